/*
 * Describes each Data Matrix symbol size as one DataMatrixVersion row and keeps all rows in the
 * VERSIONS table. A row's error-correction layout is an EcBlocks holding one or two BlockGroups.
 * The constructor walks those groups once to fix totalCodewords. Nothing is computed after
 * construction; callers look a version up in VERSIONS and read its public fields.
 */
package unnamed;

/**
 * Immutable table row: every field is fixed at construction, and totalCodewords is derived from
 * ecBlocks rather than passed in.
 */
public final class DataMatrixVersion {
    /**
     * Full width of the symbol. In every row of VERSIONS it is a whole multiple of
     * dataRegionSizeColumns + 2: version 10 has 32 = 2 * (14 + 2), and version 35 has 120 = 6 *
     * (18 + 2).
     */
    public final int symbolSizeColumns;
    public final EcBlocks ecBlocks;
    /**
     * Width of one data region, not of the whole symbol, so it stays small as the symbol grows:
     * version 24 is 144 wide with regions 22 wide.
     */
    public final int dataRegionSizeColumns;
    /**
     * Height of one data region. With symbolSizeRows it follows the same rule as the columns, e.g.
     * version 25 has 8 = 1 * (6 + 2).
     */
    public final int dataRegionSizeRows;
    public final int totalCodewords;
    /**
     * The 1-based position in VERSIONS, and the only thing toString shows.
     */
    public final int version;
    public final int symbolSizeRows;

    /**
     * One run of identical blocks, each with dataCodewordsPerBlock data codewords. In VERSIONS
     * only version 24 uses two runs.
     */
    public static final class BlockGroup {
        /**
         * Number of blocks with this shape; the constructor multiplies each block's codewords by
         * it.
         */
        public final int count;
        public final int dataCodewordsPerBlock;

        public BlockGroup(int count, int dataCodewordsPerBlock) {
            this.count = count;
            this.dataCodewordsPerBlock = dataCodewordsPerBlock;
        }
    }

    public static final class EcBlocks {
        /**
         * Error-correction codewords added to each block, the same in every group. The
         * constructor's total counts it once per block, not once per group.
         */
        public final int ecCodewordsPerBlock;
        public final BlockGroup[] blockGroups;

        /**
         * Single-group layout, where the caller picks the error-correction count shared by every
         * block.
         */
        public EcBlocks(int ecCodewordsPerBlock, BlockGroup blockGroup) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            // Wrapping the single group in an array lets the constructor's loop treat both layouts
            // the same way.
            this.blockGroups = new BlockGroup[]{blockGroup};
        }

        /**
         * Two-group layout, where the error-correction count is always 62 for every block in both
         * groups.
         */
        public EcBlocks(BlockGroup blockGroup1, BlockGroup blockGroup2) {
            this.ecCodewordsPerBlock = 62;
            this.blockGroups = new BlockGroup[]{blockGroup1, blockGroup2};
        }
    }

    /**
     * Takes the dimensions as given and checks nothing. Only totalCodewords is computed, from
     * ecBlocks, which must be non-null with non-null groups.
     */
    public DataMatrixVersion(int version, int symbolSizeRows, int symbolSizeColumns, int dataRegionSizeRows, int dataRegionSizeColumns, EcBlocks ecBlocks) {
        this.version = version;
        this.symbolSizeRows = symbolSizeRows;
        this.symbolSizeColumns = symbolSizeColumns;
        this.dataRegionSizeRows = dataRegionSizeRows;
        this.dataRegionSizeColumns = dataRegionSizeColumns;
        this.ecBlocks = ecBlocks;
        // Each block carries its data codewords plus the shared error-correction count. For
        // version 1 that is (3 + 5) * 1 = 8. For version 24 it is (156 + 62) * 8 + (155 + 62) * 2
        // = 1744 + 434 = 2178.
        int total = 0;
        // Another trace: version 15 has one group of 2 blocks, so (102 + 42) * 2 = 288, and
        // version 25 gives (5 + 7) * 1 = 12.
        for (BlockGroup blockGroup : ecBlocks.blockGroups) {
            total += (blockGroup.dataCodewordsPerBlock + ecBlocks.ecCodewordsPerBlock) * blockGroup.count;
        }
        this.totalCodewords = total;
    }

    @Override
    public final String toString() {
        // Prints only the version number, e.g. "24", with none of the sizes.
        return String.valueOf(this.version);
    }

    /**
     * Ordered by version, so version n sits at index n - 1. Versions 1 to 24 pass equal symbolSizeRows
     * and symbolSizeColumns, while from 25 on symbolSizeRows is the smaller of the two.
     */
    public static final DataMatrixVersion[] VERSIONS = {new DataMatrixVersion(1, 10, 10, 8, 8, new EcBlocks(5, new BlockGroup(1, 3))), new DataMatrixVersion(2, 12, 12, 10, 10, new EcBlocks(7, new BlockGroup(1, 5))), new DataMatrixVersion(3, 14, 14, 12, 12, new EcBlocks(10, new BlockGroup(1, 8))), new DataMatrixVersion(4, 16, 16, 14, 14, new EcBlocks(12, new BlockGroup(1, 12))), new DataMatrixVersion(5, 18, 18, 16, 16, new EcBlocks(14, new BlockGroup(1, 18))), new DataMatrixVersion(6, 20, 20, 18, 18, new EcBlocks(18, new BlockGroup(1, 22))), new DataMatrixVersion(7, 22, 22, 20, 20, new EcBlocks(20, new BlockGroup(1, 30))), new DataMatrixVersion(8, 24, 24, 22, 22, new EcBlocks(24, new BlockGroup(1, 36))), new DataMatrixVersion(9, 26, 26, 24, 24, new EcBlocks(28, new BlockGroup(1, 44))), new DataMatrixVersion(10, 32, 32, 14, 14, new EcBlocks(36, new BlockGroup(1, 62))), new DataMatrixVersion(11, 36, 36, 16, 16, new EcBlocks(42, new BlockGroup(1, 86))), new DataMatrixVersion(12, 40, 40, 18, 18, new EcBlocks(48, new BlockGroup(1, 114))), new DataMatrixVersion(13, 44, 44, 20, 20, new EcBlocks(56, new BlockGroup(1, 144))), new DataMatrixVersion(14, 48, 48, 22, 22, new EcBlocks(68, new BlockGroup(1, 174))), new DataMatrixVersion(15, 52, 52, 24, 24, new EcBlocks(42, new BlockGroup(2, 102))), new DataMatrixVersion(16, 64, 64, 14, 14, new EcBlocks(56, new BlockGroup(2, 140))), new DataMatrixVersion(17, 72, 72, 16, 16, new EcBlocks(36, new BlockGroup(4, 92))), new DataMatrixVersion(18, 80, 80, 18, 18, new EcBlocks(48, new BlockGroup(4, 114))), new DataMatrixVersion(19, 88, 88, 20, 20, new EcBlocks(56, new BlockGroup(4, 144))), new DataMatrixVersion(20, 96, 96, 22, 22, new EcBlocks(68, new BlockGroup(4, 174))), new DataMatrixVersion(21, 104, 104, 24, 24, new EcBlocks(56, new BlockGroup(6, 136))), new DataMatrixVersion(22, 120, 120, 18, 18, new EcBlocks(68, new BlockGroup(6, 175))), new DataMatrixVersion(23, 132, 132, 20, 20, new EcBlocks(62, new BlockGroup(8, 163))), new DataMatrixVersion(24, 144, 144, 22, 22, new EcBlocks(new BlockGroup(8, 156), new BlockGroup(2, 155))), new DataMatrixVersion(25, 8, 18, 6, 16, new EcBlocks(7, new BlockGroup(1, 5))), new DataMatrixVersion(26, 8, 32, 6, 14, new EcBlocks(11, new BlockGroup(1, 10))), new DataMatrixVersion(27, 12, 26, 10, 24, new EcBlocks(14, new BlockGroup(1, 16))), new DataMatrixVersion(28, 12, 36, 10, 16, new EcBlocks(18, new BlockGroup(1, 22))), new DataMatrixVersion(29, 16, 36, 14, 16, new EcBlocks(24, new BlockGroup(1, 32))), new DataMatrixVersion(30, 16, 48, 14, 22, new EcBlocks(28, new BlockGroup(1, 49))), new DataMatrixVersion(31, 8, 48, 6, 22, new EcBlocks(15, new BlockGroup(1, 18))), new DataMatrixVersion(32, 8, 64, 6, 14, new EcBlocks(18, new BlockGroup(1, 24))), new DataMatrixVersion(33, 8, 80, 6, 18, new EcBlocks(22, new BlockGroup(1, 32))), new DataMatrixVersion(34, 8, 96, 6, 22, new EcBlocks(28, new BlockGroup(1, 38))), new DataMatrixVersion(35, 8, 120, 6, 18, new EcBlocks(32, new BlockGroup(1, 49))), new DataMatrixVersion(36, 8, 144, 6, 22, new EcBlocks(36, new BlockGroup(1, 63))), new DataMatrixVersion(37, 12, 64, 10, 14, new EcBlocks(27, new BlockGroup(1, 43))), new DataMatrixVersion(38, 12, 88, 10, 20, new EcBlocks(36, new BlockGroup(1, 64))), new DataMatrixVersion(39, 16, 64, 14, 14, new EcBlocks(36, new BlockGroup(1, 62))), new DataMatrixVersion(40, 20, 36, 18, 16, new EcBlocks(28, new BlockGroup(1, 44))), new DataMatrixVersion(41, 20, 44, 18, 20, new EcBlocks(34, new BlockGroup(1, 56))), new DataMatrixVersion(42, 20, 64, 18, 14, new EcBlocks(42, new BlockGroup(1, 84))), new DataMatrixVersion(43, 22, 48, 20, 22, new EcBlocks(38, new BlockGroup(1, 72))), new DataMatrixVersion(44, 24, 48, 22, 22, new EcBlocks(41, new BlockGroup(1, 80))), new DataMatrixVersion(45, 24, 64, 22, 14, new EcBlocks(46, new BlockGroup(1, 108))), new DataMatrixVersion(46, 26, 40, 24, 18, new EcBlocks(38, new BlockGroup(1, 70))), new DataMatrixVersion(47, 26, 48, 24, 22, new EcBlocks(42, new BlockGroup(1, 90))), new DataMatrixVersion(48, 26, 64, 24, 14, new EcBlocks(50, new BlockGroup(1, 118)))};
}
