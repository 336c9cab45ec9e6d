package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

/**
 * Reads a module grid whose data regions are each framed by a one-module border. The borders are
 * removed into codewordMatrix.
 */
public final class QrMatrixParser {

  public final QrVersionInfo version;
  public final BitMatrix copyMatrix;
  public final BitMatrix codewordMatrix;

  public QrMatrixParser(BitMatrix bitMatrix) throws FormatException {
    int numRows = bitMatrix.getHeight();
    // Accepts 8 to 144 rows, both row and column counts even. Anything else, or no matching
    // version, throws FormatException.
    if (numRows >= 8 && numRows <= 144) {
      int remainder = numRows & 1;
      if (remainder == 0) {
        int numColumns = bitMatrix.getWidth();
        if (remainder != 0 || (numColumns & 1) != 0) {
          throw FormatException.getFormatInstance();
        }
        for (QrVersionInfo versionInfo : QrVersionInfo.VERSIONS) {
          int dimension = versionInfo.dimension;
          if (dimension == numRows) {
            int alignment = versionInfo.alignment;
            if (alignment == numColumns) {
              this.version = versionInfo;
              if (bitMatrix.getHeight() != dimension) {
                throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
              }
              int height2 = this.version.ecCodewordsPerBlockLow;
              int rows = dimension / height2;
              int cols = this.version.ecCodewordsPerBlockHigh;
              int rows1 = alignment / cols;
              BitMatrix matrix = new BitMatrix(rows1 * cols, rows * height2);

              for (int y = 0; y < rows; ++y) {
                int size = y * height2;

                for (int x = 0; x < rows1; ++x) {
                  int size2 = x * cols;

                  for (int i = 0; i < height2; ++i) {
                    // Region strides include the two border modules. Example: a region height of 8
                    // places region row y at source row 10y + 1 + i.
                    int offset = (height2 + 2) * y + 1 + i;
                    int offset2 = size + i;

                    for (int j = 0; j < cols; ++j) {
                      if (bitMatrix.get((cols + 2) * x + 1 + j, offset)) {
                        matrix.set(size2 + j, offset2);
                      }
                    }
                  }
                }
              }

              this.codewordMatrix = matrix;
              // Marks every module that has been read, at the same size as codewordMatrix.
              this.copyMatrix = new BitMatrix(this.codewordMatrix.getWidth(), this.codewordMatrix.getHeight());
              return;
            }
          }
        }
        throw FormatException.getFormatInstance();
      }
    }
    throw FormatException.getFormatInstance();
  }

  /**
   * Wraps negative coordinates and shifts the other axis. Example: numRows 10 gives (14 & 7) = 6,
   * so the column moves by -2.
   */
  public final boolean readModule(int row, int column, int numRows, int numColumns) {
    if(row < 0) {
      row += numRows;
      column += 4 - (numRows + 4 & 7);
    }

    if(column < 0) {
      column += numColumns;
      row += 4 - (numColumns + 4 & 7);
    }

    if(row >= numRows) {
      row -= numRows;
    }

      copyMatrix.set(column, row);
      return this.codewordMatrix.get(column, row);
  }

  /**
   * Packs eight modules into one value from 0 to 255. The first read becomes the most significant
   * bit, so the call order is fixed.
   */
  public final int readModuleBits(int row, int column, int numRows, int numColumns) {
    int bit = !this.readModule(row - 2, column - 2, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row - 2, column - 1, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row - 1, column - 2, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row - 1, column - 1, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row - 1, column, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row, column - 2, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row, column - 1, numRows, numColumns)?0:1;
    bit <<= 1;
    bit |= !this.readModule(row, column, numRows, numColumns)?0:1;
    return bit;
  }

}
