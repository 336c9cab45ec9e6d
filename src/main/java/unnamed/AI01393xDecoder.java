/*
 * Builds a bracketed element string from a bit field. It writes the compressed GTIN decoded from
 * bit 8, then "(393" with a 2-bit digit and ")". Next comes a zero-padded 10-bit number read from
 * bit 50, and last the general-purpose text from bit 60.
 */
package unnamed;

public final class AI01393xDecoder extends ExpandedDecoderBase {
    public AI01393xDecoder(BitField information) {
        super(information);
    }

    @Override
    public final String parseInformation() throws NotFoundException, FormatException {
        // Fewer than 48 bits is reported as not found rather than as a format error.
        if (this.information.size < 48) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder resultBuilder = new StringBuilder();
        appendCompressedGtin(8, resultBuilder);
        // This 2-bit value is appended directly after "(393".
        int lastAIdigit = this.generalDecoder.extractNumericValue(48, 2);
        // Example: a 2-bit value of 2 followed by 978 at bit 50 yields "(3932)978" after the GTIN.
        resultBuilder.append("(393");
        resultBuilder.append(lastAIdigit);
        resultBuilder.append(')');
        int firstThreeDigits = this.generalDecoder.extractNumericValue(50, 10);
        // Left-pads firstThreeDigits to three digits, for example 7 becomes "007" and 42 becomes "042".
        if (firstThreeDigits / 100 == 0) {
            resultBuilder.append('0');
        }
        if (firstThreeDigits / 10 == 0) {
            resultBuilder.append('0');
        }
        resultBuilder.append(firstThreeDigits);
        // Whatever general-purpose text starts at bit 60 is appended last.
        String generalInformation = this.generalDecoder.decodeGeneralField(60, null).text;
        resultBuilder.append(generalInformation);
        return resultBuilder.toString();
    }
}
