/*
 * Stand-in for the camera device, for runs and tests under Robolectric only: a shadow of
 * android.hardware.Camera whose takePicture hands the JPEG callback the bytes of the image file
 * that the run names in `picture`, on the main looper as a device would. Robolectric's own
 * ShadowCamera hands the callbacks empty arrays.
 */
package stubs.device;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowFileCamera extends ShadowCamera {
  /** The picture that the next takePicture returns. */
  public static File picture;

  @RealObject private Camera camera;

  @Implementation
  @Override
  protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
      Camera.PictureCallback jpeg) {
    byte[] bytes;
    try {
      bytes = Files.readAllBytes(picture.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // Only the jpeg callback is ever called; shutter and raw are ignored, though a device calls
    // those it is given.
    new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(bytes, camera));
  }
}
