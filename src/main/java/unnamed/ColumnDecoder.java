/*
 * Derives format metadata from the row-indicator codewords of one side column, then discards
 * codewords that disagree with it. For each non-null cell, the value modulo 30 is taken. The
 * cell's row number, shifted by 2 for the right column, is then reduced modulo 3 to decide which
 * counter receives that value. The first entry of each counter's mostFrequent gives the metadata.
 * filterByFormat nulls cells in the column's own codewords array, so decode changes the column in
 * place.
 */
package unnamed;

public final class ColumnDecoder extends CodewordColumn {

    public final boolean isLeft;

    public ColumnDecoder(ScanBounds boundingBox, boolean isLeft) {
        super(boundingBox);
        this.isLeft = isLeft;
    }

    public final RowMetadata decode() {
        CodewordCell[] allRows = (CodewordCell[]) this.codewords;
        ValueCounter columnCount = new ValueCounter();
        ValueCounter rowCountUpper = new ValueCounter();
        ValueCounter rowCountLower = new ValueCounter();
        ValueCounter errorCorrectionLevel = new ValueCounter();
        for (CodewordCell row : allRows) {
            if (row == null) {
                continue;
            }
            // updateRowNumber is called before rowNumber is read below.
            row.updateRowNumber();
            // Example: a value of 100 gives 10. With case 0 this adds 31 to rowCountUpper. With
            // case 1 it adds 1 to rowCountLower and 3 to the error-correction level. With case 2
            // it adds 11 to columnCount.
            int rowIndicatorValue = row.value % 30;
            int rowNumber = row.rowNumber;
            // The shift makes the right column's rows land on different cases. Right-side row 0
            // counts as case 2 (column count) where left-side row 0 counts as case 0.
            if (!this.isLeft) {
                rowNumber += 2;
            }
            switch (rowNumber % 3) {
                case 0:
                    rowCountUpper.add((rowIndicatorValue * 3) + 1);
                    break;
                case 1:
                    rowCountLower.add(rowIndicatorValue % 3);
                    errorCorrectionLevel.add(rowIndicatorValue / 3);
                    break;
                case 2:
                    columnCount.add(rowIndicatorValue + 1);
                    break;
            }
        }
        // Null is returned when any counter is empty, when the column count is under 1, or when
        // upper plus lower row count falls outside 3 to 90.
        if (columnCount.mostFrequent().length == 0 ||
                rowCountUpper.mostFrequent().length == 0 ||
                rowCountLower.mostFrequent().length == 0 ||
                errorCorrectionLevel.mostFrequent().length == 0 ||
                columnCount.mostFrequent()[0] < 1 ||
                (rowCountUpper.mostFrequent()[0] + rowCountLower.mostFrequent()[0]) < 3 ||
                (rowCountUpper.mostFrequent()[0] + rowCountLower.mostFrequent()[0]) > 90) {
            return null;
        }
        RowMetadata metadata = new RowMetadata(columnCount.mostFrequent()[0], rowCountUpper.mostFrequent()[0], rowCountLower.mostFrequent()[0], errorCorrectionLevel.mostFrequent()[0]);
        filterByFormat(allRows, metadata);
        return metadata;
    }

    public final void filterByFormat(CodewordCell[] allRows, RowMetadata format) {
        for (int i = 0; i < allRows.length; i++) {
            CodewordCell row = allRows[i];
            if (row == null) {
                continue;
            }
            int rowIndicatorValue = row.value % 30;
            int rowNumber = row.rowNumber;
            // Rows numbered above format.rowCount are dropped before the right-column shift is
            // applied.
            if (rowNumber > format.rowCount) {
                allRows[i] = null;
                continue;
            }
            if (!this.isLeft) {
                rowNumber += 2;
            }
            // Each case re-derives the same field that the row voted for in decode, and it clears
            // the cell if that field differs from the chosen metadata.
            switch (rowNumber % 3) {
                case 0:
                    if ((rowIndicatorValue * 3) + 1 != format.rowCountUpper) {
                        allRows[i] = null;
                    }
                    break;
                case 1:
                    if (rowIndicatorValue / 3 != format.errorCorrectionLevel || rowIndicatorValue % 3 != format.rowCountLower) {
                        allRows[i] = null;
                    }
                    break;
                case 2:
                    if (rowIndicatorValue + 1 != format.columnCount) {
                        allRows[i] = null;
                    }
                    break;
            }
        }
    }

    @Override
    public final String toString() {
        return "IsLeft: " + this.isLeft + "\n" + super.toString();
    }

}
