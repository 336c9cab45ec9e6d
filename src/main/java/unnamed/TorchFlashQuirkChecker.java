/*
 * Reads once, at construction, whether the quirk holder contains UseTorchAsFlashQuirk, and keeps
 * the answer.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;

public final class TorchFlashQuirkChecker {

    public final boolean useTorchAsFlash;

    public TorchFlashQuirkChecker(Holder quirks) {
        this.useTorchAsFlash = quirks.containsType(UseTorchAsFlashQuirk.class);
    }
}
