/*
 * Builds PayloadDecoder instances only for encodings found in the set given at construction. Every
 * decoder it makes shares the same reader and options.
 */
package unnamed;

import java.util.Set;

public final class CharsetDecoderFactory implements DecoderFactory {

    public final Set<PayloadEncoding> supportedCharsets;
    public final DecoderContext reader;
    public final DecoderOptions options;

    public CharsetDecoderFactory(Set set, RuntimeDecoderContext context, DecoderOptions options) {
        this.supportedCharsets = set;
        this.reader = context;
        this.options = options;
    }

    @Override
    public final PayloadDecoder create(String name, PayloadEncoding encoding, PayloadTransformer transformer) {
        // Membership uses the set's contains. Any other encoding throws IllegalArgumentException,
        // naming it and the supported set.
        if (this.supportedCharsets.contains(encoding)) {
            return new PayloadDecoder(this.reader, name, encoding, transformer, this.options);
        }
        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", new Object[]{encoding, this.supportedCharsets}));
    }
}
