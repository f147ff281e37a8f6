/*
 * Stand-in for ML Kit's InputImage, which needs a device's native code: a bitmap and the rotation
 * that turns it upright.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
  final Bitmap bitmap;
  final int rotationDegrees;

  private InputImage(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.rotationDegrees = rotationDegrees;
  }

  /**
   * Any rotation is accepted here, whereas ML Kit's fromBitmap rejects values other than 0, 90,
   * 180 and 270.
   */
  public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
    return new InputImage(bitmap, rotationDegrees);
  }

  /** The picture turned upright, as the recognizer reads it. */
  public Bitmap getUprightBitmap() {
    if (rotationDegrees % 360 == 0) {
      return bitmap;
    }
    android.graphics.Matrix matrix = new android.graphics.Matrix();
    matrix.setRotate(rotationDegrees);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }
}
