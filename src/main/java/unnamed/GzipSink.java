package unnamed;

import java.io.Closeable;
import java.util.zip.Deflater;

public final class GzipSink implements Closeable {
    public final boolean nowrap;
    public final Buffer2 buffer;
    public final Deflater deflater;
    public final DeflatingSink deflaterSink;


    public GzipSink(boolean nowrap) {
        this.nowrap = nowrap;
        this.buffer = new Buffer2();
        // Level -1 is the default compression level; nowrap true makes the Deflater write raw
        // deflate data with no zlib header or checksum.
        this.deflater = new Deflater(-1, true);
        this.deflaterSink = new DeflatingSink(this.buffer, this.deflater);
    }

    @Override
    public final void close() {
        deflaterSink.close();
    }
}
