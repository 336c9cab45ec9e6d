/*
 * Builds runtime instances of the Protobuf annotation from a tag and an integer encoding.
 * builder() presets the encoding to DEFAULT. The tag stays 0 unless assigned before build.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class ProtobufBuilder {

  public int tag;
  public Protobuf.IntEncoding intEncoding;

  /**
   * Hand-written annotation instance, so it must follow the annotation contracts for equals,
   * hashCode and toString.
   */
  public static final class ProtobufImpl implements Protobuf {
    public final int tag;
    public final Protobuf.IntEncoding intEncoding;

    public final Class<? extends Annotation> annotationType() {
      return Protobuf.class;
    }

    public final int tag() {
      return tag;
    }

    public final Protobuf.IntEncoding intEncoding() {
      return intEncoding;
    }

    public final boolean equals(Object other) {
      if (this == other) return true;
      // Accepts any Protobuf, not only ProtobufImpl, so it compares equal to a real annotation
      // carrying the same tag and encoding.
      if (!(other instanceof Protobuf)) return false;
      Protobuf that = (Protobuf) other;
      return (this.tag == that.tag() && this.intEncoding.equals(that.intEncoding()));
    }

    public final int hashCode() {
      // Mixes the tag and the encoding hash with fixed constants, so equal tag and encoding pairs
      // always hash the same.
      return (0xde0d66 ^ (this.tag)) + (this.intEncoding.hashCode() ^ 0x79ad669e);
    }

    public final String toString() {
      // Renders in the usual annotation form, naming the annotation type and both members.
      return "@com.google.firebase.encoders.proto.Protobuf(tag="+ this.tag+"intEncoding="+ this.intEncoding+")";
    }

    public ProtobufImpl(int tag, Protobuf.IntEncoding intEncoding) {
      this.tag = tag;
      this.intEncoding = intEncoding;
    }
  }

  public final ProtobufImpl build() {
    return new ProtobufImpl(this.tag, this.intEncoding);
  }

  public static ProtobufBuilder builder() {
    ProtobufBuilder builder = new ProtobufBuilder();
    Protobuf.IntEncoding intEncoding = Protobuf.IntEncoding.DEFAULT;
    builder.intEncoding = intEncoding;
    return builder;
  }
}
