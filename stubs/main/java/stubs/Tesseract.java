/*
 * Stand-in helper, not part of the library: reads the text of an image file with Debian's
 * tesseract. The on-device text recognition stand-in (com.google.mlkit) and the Cloud Vision
 * stand-in server use it.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tesseract {
  /** A box in pixels: left and top inclusive, right and bottom exclusive. */
  public static class Box {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    Box(int left, int top, int width, int height) {
      this.left = left;
      this.top = top;
      this.right = left + width;
      this.bottom = top + height;
    }
  }

  public static final class Word extends Box {
    public final int paragraph;
    public final int line;
    public final String text;

    Word(int paragraph, int line, String text, int left, int top, int width, int height) {
      super(left, top, width, height);
      this.paragraph = paragraph;
      this.line = line;
      this.text = text;
    }
  }

  public static final class Block {
    public final Box box;
    public final List<Word> words = new ArrayList<>();

    Block(Box box) {
      this.box = box;
    }

    /** Words joined by spaces, lines by newlines. */
    public String text() {
      StringBuilder text = new StringBuilder();
      Word previous = null;
      for (Word word : words) {
        if (previous != null) {
          boolean sameLine = previous.paragraph == word.paragraph && previous.line == word.line;
          text.append(sameLine ? " " : "\n");
        }
        text.append(word.text);
        previous = word;
      }
      return text.toString();
    }
  }

  private Tesseract() {
  }

  /**
   * The blocks that hold text, in reading order.
   *
   * @param languages tesseract's language names, such as "eng" or "mkd+eng"
   */
  public static List<Block> read(File image, String languages) throws IOException {
    Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", languages, "tsv")
        .redirectError(ProcessBuilder.Redirect.DISCARD)
        .start();
    String tsv = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    try {
      if (process.waitFor() != 0) {
        throw new IOException("tesseract failed on " + image);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
    // Columns: level page block paragraph line word left top width height confidence text.
    Map<Integer, Block> blocks = new LinkedHashMap<>();
    for (String row : tsv.split("\n")) {
      String[] cells = row.split("\t", -1);
      if (cells.length < 12 || !cells[0].matches("\\d+")) {
        continue;
      }
      int level = Integer.parseInt(cells[0]);
      int block = Integer.parseInt(cells[2]);
      int left = Integer.parseInt(cells[6]);
      int top = Integer.parseInt(cells[7]);
      int width = Integer.parseInt(cells[8]);
      int height = Integer.parseInt(cells[9]);
      String text = cells[11].trim();
      if (level == 2) {
        blocks.put(block, new Block(new Box(left, top, width, height)));
      } else if (level == 5 && !text.isEmpty() && blocks.containsKey(block)) {
        blocks.get(block).words.add(new Word(Integer.parseInt(cells[3]), Integer.parseInt(cells[4]),
            text, left, top, width, height));
      }
    }
    List<Block> withText = new ArrayList<>();
    for (Block block : blocks.values()) {
      if (!block.words.isEmpty()) {
        withText.add(block);
      }
    }
    return withText;
  }
}
