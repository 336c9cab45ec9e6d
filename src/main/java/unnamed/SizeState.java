package unnamed;

import android.util.Size;

/** A size together with its state: 0 when no size is set, 1 when {@link #size} holds one. */
public final class SizeState {
    public static final SizeState EMPTY;

    public Size size;
    public int state;

    static {
        // Shared "no size" instance. Its fields are public and mutable, so a change reaches every
        // user.
        SizeState empty = new SizeState();
        empty.size = null;
        empty.state = 0;
        EMPTY = empty;
    }

    public SizeState(Size size) {
        this.size = size;
        this.state = 1;
    }

    public SizeState() {}
}
