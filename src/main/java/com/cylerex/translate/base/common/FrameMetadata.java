/*
 * Carries the width, height, rotation, facing and format of one picture as an immutable object.
 * Values are set on the Builder, and each build() copies them into a new instance. So one builder
 * can produce several objects, and later setter calls leave earlier objects unchanged. Fields that
 * are never set keep the Builder's defaults: zero size, zero rotation, back facing and JPEG.
 */
package com.cylerex.translate.base.common;

import com.cylerex.translate.camera.view.controls.Facing;
import com.cylerex.translate.camera.view.controls.PictureFormat;

/**
 * Size, rotation, facing and format of one camera frame or loaded picture. Built with Builder.
 */
public class FrameMetadata {
  private final int width;
  private final int height;
  private final int rotation;
  private final Facing cameraFacing;
  private final PictureFormat pictureFormat;

  private FrameMetadata(int width, int height, int rotation, Facing cameraFacing,
      PictureFormat pictureFormat) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
    this.cameraFacing = cameraFacing;
    this.pictureFormat = pictureFormat;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Degrees, clockwise, that turn the frame upright.
   */
  public int getRotation() {
    return rotation;
  }

  public static class Builder {
    private int width;
    private int height;
    /**
     * Rotation is stored as given, with no range check, so 450 stays 450 rather than becoming 90.
     */
    private int rotation;
    /**
     * Each enum has a single constant, so apart from null these defaults are the only values the
     * fields can hold.
     */
    private Facing cameraFacing = Facing.BACK;
    private PictureFormat pictureFormat = PictureFormat.JPEG;

    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setRotation(int rotation) {
      this.rotation = rotation;
      return this;
    }

    public Builder setCameraFacing(Facing cameraFacing) {
      this.cameraFacing = cameraFacing;
      return this;
    }

    public Builder setPictureFormat(PictureFormat pictureFormat) {
      this.pictureFormat = pictureFormat;
      return this;
    }

    public FrameMetadata build() {
      return new FrameMetadata(width, height, rotation, cameraFacing, pictureFormat);
    }
  }
}
