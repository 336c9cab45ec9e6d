/*
 * Builds a width × height grid of bytes from single bits of the text's characters. setSurrounding
 * puts all eight bits of one character into a fixed block of cells, and isEmpty tells placed cells
 * from unset ones.
 */
package unnamed;

import java.util.Arrays;

public final class ModuleMatrix {
  public final CharSequence text;
  public final int width;
  public final int height;
  // -1 marks a module that has not been placed yet
  public final byte[] modules;

  public ModuleMatrix(String text, int width, int height) {
    this.text = text;
    this.width = width;
    this.height = height;

    modules = new byte[width * height];
    Arrays.fill(modules, (byte) -1);
  }

  public final void setBit(int row, int column, int charIndex, int bitShift) {
    if (row < 0) {
      row += height;
      // Example: height 10 and row -1 give row 9, with the column shifted by 4 - 14 % 8 = -2. A
      // column that is still negative is then wrapped by the next check.
      column += 4 - (height + 4) % 8;
    }
    if (column < 0) {
      column += width;
      row += 4 - (width + 4) % 8;
    }

    // bitShift 1 tests the highest bit (1 << 7) and bitShift 8 the lowest. For 'A' (65), bitShift
    // 2 tests 64 and yields 1.
    int bit = (text.charAt(charIndex) & (1 << (8 - bitShift))) == 0 ? 0 : 1;

    int index = row * this.width + column;
    modules[index] = (byte) bit;
  }

  public final boolean isEmpty(int x, int y) {
    int index = y * this.width + x;
    return this.modules[index] < 0;
  }

  public final void setSurrounding(int column, int row, int charIndex) {
    setBit(column - 2, row - 2, charIndex, 1);
    setBit(column - 2, row - 1, charIndex, 2);
    setBit(column - 1, row - 2, charIndex, 3);

    setBit(column - 1, row - 1, charIndex, 4);
    setBit(column - 1, row, charIndex, 5);
    setBit(column, row - 2, charIndex, 6);
    setBit(column, row - 1, charIndex, 7);
    setBit(column, row, charIndex, 8);
  }
}
