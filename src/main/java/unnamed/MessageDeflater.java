/*
 * Holds a Deflater that compresses into an in-memory okio Buffer through a DeflaterSink; closing
 * this object closes the sink.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;
import okio.Buffer;
import okio.DeflaterSink;

public final class MessageDeflater implements Closeable {
    public final boolean nowrap;
    public final Buffer buffer;
    public final Deflater deflater;
    public final DeflaterSink deflaterSink;


    public MessageDeflater(boolean nowrap) {
        this.nowrap = nowrap;
        this.buffer = new Buffer();
        // Level -1 is the default compression level; nowrap true makes the Deflater write raw
        // deflate data with no zlib header or checksum.
        this.deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, nowrap);
        // Bytes written to deflaterSink arrive in buffer compressed.
        this.deflaterSink = new DeflaterSink(this.buffer, this.deflater);
    }

    @Override
    public final void close() throws IOException {
        // Closing the sink finishes the deflate stream and ends the Deflater, so neither can be
        // used afterwards.
        deflaterSink.close();
    }
}
