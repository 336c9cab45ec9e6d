package unnamed;

/**
 * Immutable table row: every field is fixed at construction, and totalCodewords is derived from
 * ecBlocks rather than passed in.
 */
public final class QrVersionInfo {
    public final int alignment;
    public final EcBlocks ecBlocks;
    public final int ecCodewordsPerBlockHigh;
    public final int ecCodewordsPerBlockLow;
    public final int totalCodewords;
    public final int version;
    public final int dimension;

    public static final class BlockGroup {
        public final int count;
        public final int dataCodewordsPerBlock;

        public BlockGroup(int count, int dataCodewordsPerBlock) {
            this.count = count;
            this.dataCodewordsPerBlock = dataCodewordsPerBlock;
        }
    }

    public static final class EcBlocks {
        public final int ecCodewordsPerBlock;
        public final BlockGroup[] blockGroups;

        /**
         * Single-group layout, where the caller picks the error-correction count shared by every
         * block.
         */
        public EcBlocks(int ecCodewordsPerBlock, BlockGroup blockGroup) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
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

    public QrVersionInfo(int version, int dimension, int alignment, int ecCodewordsPerBlockLow, int ecCodewordsPerBlockHigh, EcBlocks ecBlocks) {
        this.version = version;
        this.dimension = dimension;
        this.alignment = alignment;
        this.ecCodewordsPerBlockLow = ecCodewordsPerBlockLow;
        this.ecCodewordsPerBlockHigh = ecCodewordsPerBlockHigh;
        this.ecBlocks = ecBlocks;
        // Each block carries its data codewords plus the shared error-correction count. For
        // version 1 that is (3 + 5) * 1 = 8. For version 24 it is (156 + 62) * 8 + (155 + 62) * 2
        // = 1744 + 434 = 2178.
        int total = 0;
        for (BlockGroup blockGroup : ecBlocks.blockGroups) {
            total += (blockGroup.dataCodewordsPerBlock + ecBlocks.ecCodewordsPerBlock) * blockGroup.count;
        }
        this.totalCodewords = total;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.version);
    }

    /**
     * Ordered by version, so version n sits at index n - 1. Versions 1 to 24 pass equal dimension
     * and alignment, while from 25 on dimension is the smaller of the two.
     */
    public static final QrVersionInfo[] VERSIONS = {new QrVersionInfo(1, 10, 10, 8, 8, new EcBlocks(5, new BlockGroup(1, 3))), new QrVersionInfo(2, 12, 12, 10, 10, new EcBlocks(7, new BlockGroup(1, 5))), new QrVersionInfo(3, 14, 14, 12, 12, new EcBlocks(10, new BlockGroup(1, 8))), new QrVersionInfo(4, 16, 16, 14, 14, new EcBlocks(12, new BlockGroup(1, 12))), new QrVersionInfo(5, 18, 18, 16, 16, new EcBlocks(14, new BlockGroup(1, 18))), new QrVersionInfo(6, 20, 20, 18, 18, new EcBlocks(18, new BlockGroup(1, 22))), new QrVersionInfo(7, 22, 22, 20, 20, new EcBlocks(20, new BlockGroup(1, 30))), new QrVersionInfo(8, 24, 24, 22, 22, new EcBlocks(24, new BlockGroup(1, 36))), new QrVersionInfo(9, 26, 26, 24, 24, new EcBlocks(28, new BlockGroup(1, 44))), new QrVersionInfo(10, 32, 32, 14, 14, new EcBlocks(36, new BlockGroup(1, 62))), new QrVersionInfo(11, 36, 36, 16, 16, new EcBlocks(42, new BlockGroup(1, 86))), new QrVersionInfo(12, 40, 40, 18, 18, new EcBlocks(48, new BlockGroup(1, 114))), new QrVersionInfo(13, 44, 44, 20, 20, new EcBlocks(56, new BlockGroup(1, 144))), new QrVersionInfo(14, 48, 48, 22, 22, new EcBlocks(68, new BlockGroup(1, 174))), new QrVersionInfo(15, 52, 52, 24, 24, new EcBlocks(42, new BlockGroup(2, 102))), new QrVersionInfo(16, 64, 64, 14, 14, new EcBlocks(56, new BlockGroup(2, 140))), new QrVersionInfo(17, 72, 72, 16, 16, new EcBlocks(36, new BlockGroup(4, 92))), new QrVersionInfo(18, 80, 80, 18, 18, new EcBlocks(48, new BlockGroup(4, 114))), new QrVersionInfo(19, 88, 88, 20, 20, new EcBlocks(56, new BlockGroup(4, 144))), new QrVersionInfo(20, 96, 96, 22, 22, new EcBlocks(68, new BlockGroup(4, 174))), new QrVersionInfo(21, 104, 104, 24, 24, new EcBlocks(56, new BlockGroup(6, 136))), new QrVersionInfo(22, 120, 120, 18, 18, new EcBlocks(68, new BlockGroup(6, 175))), new QrVersionInfo(23, 132, 132, 20, 20, new EcBlocks(62, new BlockGroup(8, 163))), new QrVersionInfo(24, 144, 144, 22, 22, new EcBlocks(new BlockGroup(8, 156), new BlockGroup(2, 155))), new QrVersionInfo(25, 8, 18, 6, 16, new EcBlocks(7, new BlockGroup(1, 5))), new QrVersionInfo(26, 8, 32, 6, 14, new EcBlocks(11, new BlockGroup(1, 10))), new QrVersionInfo(27, 12, 26, 10, 24, new EcBlocks(14, new BlockGroup(1, 16))), new QrVersionInfo(28, 12, 36, 10, 16, new EcBlocks(18, new BlockGroup(1, 22))), new QrVersionInfo(29, 16, 36, 14, 16, new EcBlocks(24, new BlockGroup(1, 32))), new QrVersionInfo(30, 16, 48, 14, 22, new EcBlocks(28, new BlockGroup(1, 49))), new QrVersionInfo(31, 8, 48, 6, 22, new EcBlocks(15, new BlockGroup(1, 18))), new QrVersionInfo(32, 8, 64, 6, 14, new EcBlocks(18, new BlockGroup(1, 24))), new QrVersionInfo(33, 8, 80, 6, 18, new EcBlocks(22, new BlockGroup(1, 32))), new QrVersionInfo(34, 8, 96, 6, 22, new EcBlocks(28, new BlockGroup(1, 38))), new QrVersionInfo(35, 8, 120, 6, 18, new EcBlocks(32, new BlockGroup(1, 49))), new QrVersionInfo(36, 8, 144, 6, 22, new EcBlocks(36, new BlockGroup(1, 63))), new QrVersionInfo(37, 12, 64, 10, 14, new EcBlocks(27, new BlockGroup(1, 43))), new QrVersionInfo(38, 12, 88, 10, 20, new EcBlocks(36, new BlockGroup(1, 64))), new QrVersionInfo(39, 16, 64, 14, 14, new EcBlocks(36, new BlockGroup(1, 62))), new QrVersionInfo(40, 20, 36, 18, 16, new EcBlocks(28, new BlockGroup(1, 44))), new QrVersionInfo(41, 20, 44, 18, 20, new EcBlocks(34, new BlockGroup(1, 56))), new QrVersionInfo(42, 20, 64, 18, 14, new EcBlocks(42, new BlockGroup(1, 84))), new QrVersionInfo(43, 22, 48, 20, 22, new EcBlocks(38, new BlockGroup(1, 72))), new QrVersionInfo(44, 24, 48, 22, 22, new EcBlocks(41, new BlockGroup(1, 80))), new QrVersionInfo(45, 24, 64, 22, 14, new EcBlocks(46, new BlockGroup(1, 108))), new QrVersionInfo(46, 26, 40, 24, 18, new EcBlocks(38, new BlockGroup(1, 70))), new QrVersionInfo(47, 26, 48, 24, 22, new EcBlocks(42, new BlockGroup(1, 90))), new QrVersionInfo(48, 26, 64, 24, 14, new EcBlocks(50, new BlockGroup(1, 118)))};
}
