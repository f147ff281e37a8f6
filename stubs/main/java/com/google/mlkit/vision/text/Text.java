/*
 * Stand-in for ML Kit's recognized Text, which needs a device's native code: the blocks of text
 * that the recognizer found, each with its box.
 */
package com.google.mlkit.vision.text;

import android.graphics.Rect;
import java.util.List;

/**
 * Only blocks here; ML Kit's Text also gives all its text through getText.
 */
public class Text {
  private final List<TextBlock> textBlocks;

  Text(List<TextBlock> textBlocks) {
    this.textBlocks = textBlocks;
  }

  public List<TextBlock> getTextBlocks() {
    return textBlocks;
  }

  public static class TextBlock {
    private final String text;
    private final Rect boundingBox;

    TextBlock(String text, Rect boundingBox) {
      this.text = text;
      this.boundingBox = boundingBox;
    }

    /** Lines separated by newlines. */
    public String getText() {
      return text;
    }

    public Rect getBoundingBox() {
      return boundingBox;
    }
  }
}
