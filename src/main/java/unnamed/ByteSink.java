/*
 * Declares a buffered, chainable write target that is both an okio Sink and a WritableByteChannel.
 * Each write method returns the sink so calls can be chained, and buffer() exposes the pending
 * bytes behind them.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;
import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public interface ByteSink extends Sink, WritableByteChannel {

    ByteSink emit();

    ByteSink writeByte(int b);

    ByteSink writeUtf8(String string);

    ByteSink writeDecimalLong(long v);

    ByteSink writeInt(int i);

    ByteSink write(ByteString byteString);

    ByteSink writeShort(int s);

    ByteSink write(byte[] source);

    Buffer buffer();

    @Override
    void flush();

    ByteSink write(byte[] source, int offset, int byteCount);

    long writeAll(Source source);

    ByteSink emitCompleteSegments();

    ByteSink writeLong(long v);
}
