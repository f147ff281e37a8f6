/*
 * Stand-in for ML Kit's on-device text recognizer, which needs a device's native code: it hands
 * the upright picture to Debian's tesseract on a background thread and answers with a Task from
 * the real play-services-tasks.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import stubs.Tesseract;

public class TextRecognizer {
  private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
  private final TextRecognizerOptions options;

  TextRecognizer(TextRecognizerOptions options) {
    this.options = options;
  }

  public Task<Text> process(InputImage image) {
    TaskCompletionSource<Text> result = new TaskCompletionSource<>();
    EXECUTOR.execute(() -> {
      File file = null;
      try {
        file = File.createTempFile("recognize", ".png");
        Bitmap upright = image.getUprightBitmap();
        try (OutputStream out = new FileOutputStream(file)) {
          upright.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        for (Tesseract.Block block : Tesseract.read(file, options.tesseractLanguages)) {
          Rect box = new Rect(block.box.left, block.box.top, block.box.right, block.box.bottom);
          // Only text and box; ML Kit's blocks also have lines, corner points and a recognized
          // language.
          blocks.add(new Text.TextBlock(block.text(), box));
        }
        result.setResult(new Text(blocks));
      } catch (Exception e) {
        result.setException(new MlKitException("Text recognition failed", e));
      } finally {
        if (file != null) {
          file.delete();
        }
      }
    });
    return result.getTask();
  }

  /** Holds nothing of its own: the tesseract runs end with each process call. */
  public void close() {
  }
}
