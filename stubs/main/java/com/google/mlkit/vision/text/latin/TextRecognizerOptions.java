/*
 * Stand-in for ML Kit's Latin text recognizer options, which need a device's native code.
 */
package com.google.mlkit.vision.text.latin;

/**
 * Reads with tesseract's English data only, where ML Kit's Latin recognizer reads any Latin-script
 * language.
 */
public class TextRecognizerOptions {
  public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions("eng");

  /** The tesseract languages that read this script. */
  public final String tesseractLanguages;

  private TextRecognizerOptions(String tesseractLanguages) {
    this.tesseractLanguages = tesseractLanguages;
  }
}
