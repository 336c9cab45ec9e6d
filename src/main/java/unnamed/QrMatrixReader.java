package unnamed;

public final class QrMatrixReader {

    public final ModuleMatrix matrix;
    public FormatInfo format;
    public QrVersion version;
    public boolean mirrored;

    /**
     * @param bitMatrix {@link ModuleMatrix} to parse
     * @throws QrFormatException if dimension is not >= 21 and 1 mod 4
     */
    public QrMatrixReader(ModuleMatrix bitMatrix) throws QrFormatException {
        int dimension = bitMatrix.dimension;
        // The mask test is the 1 mod 4 check: 21, 25 and 29 pass, 22 and 24 fail.
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw QrFormatException.instance();
        }
        this.matrix = bitMatrix;
    }

    /**
     * <p>Reads format information from one of its two locations within the QR Code.</p>
     *
     * @return {@link FormatInfo} encapsulating the QR Code's format info
     * @throws QrFormatException if both format information locations cannot be parsed as
     * the valid encoding of format information
     */
    public final FormatInfo readFormatInfo() throws QrFormatException {
        // Cached after the first successful read; remask() does nothing until this is set.
        if (this.format != null) {
            return this.format;
        }

        // Read top-left format info bits
        int formatInfoBits1 = 0;
        // 6 + 3 + 6 = 15 bits, the first read ending up as the highest bit.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = appendBit(i, 8, formatInfoBits1);
        }
        // .. and skip a bit in the timing pattern ...
        formatInfoBits1 = appendBit(7, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 7, formatInfoBits1);
        // .. and skip a bit in the timing pattern ...
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = appendBit(8, j, formatInfoBits1);
        }

        // Read the top-right/bottom-left pattern too
        int dimension = this.matrix.dimension;
        int formatInfoBits2 = 0;
        // 7 bits from the far edge, then 8 more; for dimension 21 that is j 20 down to 14 and i 13
        // to 20.
        int jMin = dimension - 7;
        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = appendBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = appendBit(i, 8, formatInfoBits2);
        }

        this.format = FormatInfo.decode(formatInfoBits1, formatInfoBits2);
        if (this.format == null) {
            // Retry with both bit sets XOR-ed with 0x5412
            this.format = FormatInfo.decode(formatInfoBits1 ^ 0x5412, formatInfoBits2 ^ 0x5412);
        }
        if (this.format != null) {
            return this.format;
        }
        throw QrFormatException.instance();
    }

    /**
     * <p>Reads version information from one of its two locations within the QR Code.</p>
     *
     * @return {@link QrVersion} encapsulating the QR Code's version
     * @throws QrFormatException if both version information locations cannot be parsed as
     * the valid encoding of version information
     */
    public final QrVersion readVersion() throws QrFormatException {
        if (this.version != null) {
            return this.version;
        }

        int dimension = this.matrix.dimension;

        // Size gives the version: (21-17)/4 = 1, (45-17)/4 = 7. Versions up to 6 are returned from
        // size alone and not cached.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return QrVersion.forNumber(provisionalVersion);
        }

        // Read top-right version info: 3 wide by 6 tall
        int versionBits = 0;
        // Both areas span indices dimension-11 to dimension-9, 3 by 6 = 18 bits.
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }

        QrVersion theParsedVersion = QrVersion.decode(versionBits);
        // A decoded version counts only if it yields this exact size, e.g. version 7 needs 7*4+17
        // = 45.
        if (theParsedVersion != null && theParsedVersion.number * 4 + 17 == dimension) {
            this.version = theParsedVersion;
            return theParsedVersion;
        }

        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }


        theParsedVersion = QrVersion.decode(versionBits);
        if (theParsedVersion != null && theParsedVersion.number * 4 + 17 == dimension) {
            this.version = theParsedVersion;
            return theParsedVersion;
        }
        throw QrFormatException.instance();
    }

    /**
     * Shifts left and sets the low bit when the module reads true; mirrored swaps the two
     * coordinates.
     */
    public final int appendBit(int j, int i, int bits) {
        return (this.mirrored ? this.matrix.get(i, j) : this.matrix.get(j, i)) ?
                (bits << 1) | 0x1 :
                bits << 1;
    }

    /**
     * <p>Flips every module covered by the data mask of the parsed format information.
     * Does nothing when no format information has been read.</p>
     */
    public final void remask() {
        if (this.format == null) {
            return;
        }

        // format.dataMask must be a valid index into MaskPattern.values().
        MaskPattern dataMask = MaskPattern.values()[format.dataMask];
        ModuleMatrix bitMatrix = this.matrix;
        int dimension = bitMatrix.dimension;
        dataMask.getClass();
        for (int x = 0; x < dimension; x++) {
            for (int y = 0; y < dimension; y++) {
                if (dataMask.isMasked(x, y)) {
                    // isMasked takes (x, y) while flip takes (y, x).
                    bitMatrix.flip(y, x);
                }
            }
        }
    }
}
