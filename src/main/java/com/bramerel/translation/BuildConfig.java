package com.bramerel.translation;

/**
 * Build constants of the library.
 */
public final class BuildConfig {
  /**
   * Not the key that sealed the Vision key shipped in TranslationController: that key is not part
   * of this project. This one was chosen only because the shipped ciphertext still unpads under it
   * (AES/ECB/PKCS5) to fewer than 117 UTF-8 bytes, so TranslationController can start. The Vision
   * key that it yields is meaningless; the stand-in Vision server does not check keys.
   */
  public static final byte[] AES_KEY = {
      110, 92, 31, -48, 26, 119, -53, -3, 125, -45, -60, -60, 22, -72, -9, -52
  };

  private BuildConfig() {
  }
}
