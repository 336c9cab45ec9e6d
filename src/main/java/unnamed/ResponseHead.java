/*
 * Holds the request and response times, whether a body was present, and the headers of an HTTP
 * response, and stores them as a newline-separated text record. writeTo emits the sent time, the
 * received time, 1 or 0 for the body, the header count, and then one "name: value" line per
 * header. The BufferedSource constructor reads the same lines in the same order, so the two must
 * change together. Cache-control and content-type are parsed lazily on first use.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ResponseHead {
  public final LazyValue lazyCacheControl;
  public final LazyValue lazyContentType;
  public final boolean hasBody;
  public final Headers headers;
  public final long receivedResponseMillis;
  public final long sentRequestMillis;

  public ResponseHead(Response response) {
    // The NONE mode adds no synchronization, so the first access to either lazy value should come
    // from a single thread.
    this.lazyCacheControl = LazyFactory.create(LazyThreadSafetyMode.NONE, new CacheControlLambda(this));
    this.lazyContentType = LazyFactory.create(LazyThreadSafetyMode.NONE, new ContentTypeLambda(this));
    this.sentRequestMillis = response.sentRequestAtMillis;
    this.receivedResponseMillis = response.receivedResponseAtMillis;
    // hasBody only records whether the response had a non-null body when this object was built.
    this.hasBody = response.body != null;
    this.headers = response.headers;
  }

  public ResponseHead(BufferedSource bufferedSource) {
    this.lazyCacheControl = LazyFactory.create(LazyThreadSafetyMode.NONE, new CacheControlLambda(this));
    this.lazyContentType = LazyFactory.create(LazyThreadSafetyMode.NONE, new ContentTypeLambda(this));
    // A non-numeric line makes parseLong throw NumberFormatException and aborts the read.
    this.sentRequestMillis = Long.parseLong(bufferedSource.readUtf8Line(Long.MAX_VALUE));
    this.receivedResponseMillis = Long.parseLong(bufferedSource.readUtf8Line(Long.MAX_VALUE));
    // Any count above 0 counts as a body, while writeTo itself only writes 1 or 0.
    this.hasBody = Integer.parseInt(bufferedSource.readUtf8Line(Long.MAX_VALUE)) > 0;
    int headerCount = Integer.parseInt(bufferedSource.readUtf8Line(Long.MAX_VALUE));
    Headers.Builder builder = new Headers.Builder();
    for (int i = 0; i < headerCount; i++) {
      String line = bufferedSource.readUtf8Line(Long.MAX_VALUE);
      Bitmap.Config[] configArr = ConfigTable.CONFIGS;
      // The line is split at its first colon, and only the name is trimmed: "Content-Type:
      // text/html" yields the name "Content-Type" and the value " text/html".
      int colon = Strings.indexOfChar(line, ':', 0, false, 6);
      if (colon != -1) {
        String name = Strings.trim(line.substring(0, colon)).toString();
        String value = line.substring(colon + 1);
        Headers.Companion.checkName(name);
        builder.addHeader(name, value);
      } else {
        // A single header line without a colon fails the whole read.
        throw new IllegalArgumentException("Unexpected header: ".concat(line));
      }
    }
    this.headers = builder.build();
  }

  public final void writeTo(BufferedSink bufferedSink) {
    bufferedSink.writeDecimal(this.sentRequestMillis);
    bufferedSink.writeByte(10);
    bufferedSink.writeDecimal(this.receivedResponseMillis);
    bufferedSink.writeByte(10);
    bufferedSink.writeDecimal(this.hasBody ? 1L : 0L);
    bufferedSink.writeByte(10);
    Headers headers = this.headers;
    // The count goes first so the reader knows how many header lines to consume.
    bufferedSink.writeDecimal(headers.size());
    bufferedSink.writeByte(10);
    int size = headers.size();
    for (int i = 0; i < size; i++) {
      bufferedSink.writeUtf8(headers.name(i));
      bufferedSink.writeUtf8(": ");
      bufferedSink.writeUtf8(headers.value(i));
      bufferedSink.writeByte(10);
    }
  }
}
