/*
 * Stand-in for ML Kit's TextRecognition, which needs a device's native code.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
  private TextRecognition() {
  }

  public static TextRecognizer getClient(TextRecognizerOptions options) {
    return new TextRecognizer(options);
  }
}
