/*
 * Holds a byte array of fixed size together with an int position that starts at zero.
 */
package unnamed;

public final class ByteSink2 {

    public final byte[] buffer;
    public int position;

    public ByteSink2(int size) {
        this.buffer = new byte[size];
        this.position = 0;
    }

}
