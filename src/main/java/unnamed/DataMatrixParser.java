/*
 * Prepares a Data Matrix symbol, held in ZXing's BitMatrix, for codeword reading. The constructor
 * matches the grid's size to a version, then copies each data region's interior into
 * codewordMatrix with the borders dropped. readModule and readModuleBits read modules from that
 * matrix by row and column, wrap negative coordinates, and record each read in copyMatrix.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;

/**
 * Reads a module grid whose data regions are each framed by a one-module border. The borders are
 * removed into codewordMatrix.
 */
public final class DataMatrixParser {

  public final DataMatrixVersion version;
  public final BitMatrix copyMatrix;
  public final BitMatrix codewordMatrix;

  public DataMatrixParser(BitMatrix bitMatrix) throws FormatException {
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
        // Takes the first version in VERSIONS whose rows and columns both equal the grid's; if
        // none matches, the loop ends and FormatException is thrown.
        for (DataMatrixVersion versionInfo : DataMatrixVersion.VERSIONS) {
          int symbolSizeRows = versionInfo.symbolSizeRows;
          if (symbolSizeRows == numRows) {
            int symbolSizeColumns = versionInfo.symbolSizeColumns;
            if (symbolSizeColumns == numColumns) {
              this.version = versionInfo;
              if (bitMatrix.getHeight() != symbolSizeRows) {
                throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
              }
              int regionHeight = this.version.dataRegionSizeRows;
              // Example: 18 rows with regions of 16 rows gives 18 / 16 = 1 vertical region;
              // integer division drops the border rows.
              int verticalRegions = symbolSizeRows / regionHeight;
              int regionWidth = this.version.dataRegionSizeColumns;
              int horizontalRegions = symbolSizeColumns / regionWidth;
              // Width and height are regions times region size, so e.g. a 32 × 32 grid with
              // regions of 14 gives 2 × 2 regions and a 28 × 28 matrix, the grid minus four border
              // rows and columns.
              BitMatrix matrix = new BitMatrix(horizontalRegions * regionWidth, verticalRegions * regionHeight);

              for (int y = 0; y < verticalRegions; ++y) {
                int rowOffset = y * regionHeight;

                for (int x = 0; x < horizontalRegions; ++x) {
                  int columnOffset = x * regionWidth;

                  for (int i = 0; i < regionHeight; ++i) {
                    // Region strides include the two border modules. Example: a region height of 8
                    // places region row y at source row 10y + 1 + i.
                    int sourceRow = (regionHeight + 2) * y + 1 + i;
                    int targetRow = rowOffset + i;

                    for (int j = 0; j < regionWidth; ++j) {
                      // Columns skip borders the same way as rows: with regionWidth 14, region x =
                      // 1 starts at source column 16 + 1 = 17.
                      if (bitMatrix.get((regionWidth + 2) * x + 1 + j, sourceRow)) {
                        // Only set modules are written, since the new matrix starts all clear.
                        matrix.set(columnOffset + j, targetRow);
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

    // After a column wrap has shifted the row, it may lie past the last row, and this brings it
    // back by one numRows.
    if(row >= numRows) {
      row -= numRows;
    }

      // Marks the module in copyMatrix before returning its value, so copyMatrix ends up as a map
      // of every position read.
      copyMatrix.set(column, row);
      return this.codewordMatrix.get(column, row);
  }

  /**
   * Packs eight modules into one value from 0 to 255. The first read becomes the most significant
   * bit, so the call order is fixed.
   */
  public final int readModuleBits(int row, int column, int numRows, int numColumns) {
    // Reading order fixes the bit weights: (row - 2, column - 2) becomes value 128 and (row,
    // column) value 1, so only those two set gives 129.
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
    // Each shift comes before the next OR, so after eight reads the value spans exactly eight
    // bits.
    return bit;
  }

}
