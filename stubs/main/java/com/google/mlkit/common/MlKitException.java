/*
 * Stand-in for ML Kit's exception (com.google.mlkit:common), which needs a device's native code:
 * the text recognition stand-in fails with it when tesseract can't read the image.
 */
package com.google.mlkit.common;

public class MlKitException extends Exception {
  /**
   * ML Kit's own exception also takes an error code, which this stub lacks.
   */
  public MlKitException(String message, Throwable cause) {
    super(message, cause);
  }
}
