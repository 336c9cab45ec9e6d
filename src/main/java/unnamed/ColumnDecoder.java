package unnamed;

/**
 * Row indicator column. isLeft shifts which of the three format fields each row carries.
 */
public final class ColumnDecoder extends CodewordColumn {

    public final boolean isLeft;

    public ColumnDecoder(ScanBounds boundingBox, boolean isLeft) {
        super(boundingBox);
        this.isLeft = isLeft;
    }

    /**
     * Rows vote on each format field and the most frequent value wins. Returns null if any field
     * got no votes, the column count is below 1, or upper plus lower row count falls outside 3 to
     * 90. Rows that disagree are then dropped.
     */
    public final RowMetadata decode() {
        CodewordCell[] allRows = (CodewordCell[]) this.codewords;
        ValueCounter est = new ValueCounter();
        ValueCounter mod43 = new ValueCounter();
        ValueCounter rem = new ValueCounter();
        ValueCounter mod9 = new ValueCounter();
        for (CodewordCell row : allRows) {
            if (row == null) {
                continue;
            }
            row.updateRowNumber();
            // Only value % 30 carries the field. The upper row count is stored as value*3+1, e.g.
            // 10 gives 31.
            int rowNumberL = row.value % 30;
            int rowIndicator = row.rowNumber;
            // The right column is offset by 2, so its row 0 carries the column count while the
            // left's row 0 carries the upper row count.
            if (!this.isLeft) {
                rowIndicator += 2;
            }
            switch (rowIndicator % 3) {
                case 0:
                    mod43.add((rowNumberL * 3) + 1);
                    break;
                case 1:
                    rem.add(rowNumberL % 3);
                    mod9.add(rowNumberL / 3);
                    break;
                case 2:
                    est.add(rowNumberL + 1);
                    break;
            }
        }
        if (est.mostFrequent().length == 0 ||
                mod43.mostFrequent().length == 0 ||
                rem.mostFrequent().length == 0 ||
                mod9.mostFrequent().length == 0 ||
                est.mostFrequent()[0] < 1 ||
                (mod43.mostFrequent()[0] + rem.mostFrequent()[0]) < 3 ||
                (mod43.mostFrequent()[0] + rem.mostFrequent()[0]) > 90) {
            return null;
        }
        RowMetadata dataColumn = new RowMetadata(est.mostFrequent()[0], mod43.mostFrequent()[0], rem.mostFrequent()[0], mod9.mostFrequent()[0]);
        filterByFormat(allRows, dataColumn);
        return dataColumn;
    }

    /**
     * Nulls, in place, every cell past rowCount and every cell that disagrees with format.
     */
    public final void filterByFormat(CodewordCell[] allRows, RowMetadata format) {
        for (int i = 0; i < allRows.length; i++) {
            CodewordCell row = allRows[i];
            if (row == null) {
                continue;
            }
            int rowNumberL = row.value % 30;
            int rowIndicator = row.rowNumber;
            if (rowIndicator > format.rowCount) {
                allRows[i] = null;
                continue;
            }
            if (!this.isLeft) {
                rowIndicator += 2;
            }
            switch (rowIndicator % 3) {
                case 0:
                    if ((rowNumberL * 3) + 1 != format.rowCountUpper) {
                        allRows[i] = null;
                    }
                    break;
                case 1:
                    if (rowNumberL / 3 != format.errorCorrectionLevel || rowNumberL % 3 != format.rowCountLower) {
                        allRows[i] = null;
                    }
                    break;
                case 2:
                    if (rowNumberL + 1 != format.columnCount) {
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
