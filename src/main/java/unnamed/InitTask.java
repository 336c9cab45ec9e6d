/*
 * Runs one of two jobs picked by kind, casting target to the type that job needs; any other kind
 * does nothing.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Runnable whose kind picks both the work and the type of its target.
 */
public final class InitTask implements Runnable {
    public final int kind;
    public final Object target;

    public InitTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case casts target to its own type, so a target of another type throws
        // ClassCastException.
        switch (kind) {
            case 15: {
                // On the sound thread: the one player, which reports each finished sound.
                SoundPlayer player = (SoundPlayer) target;
                player.mediaPlayer = new MediaPlayer();
                player.mediaPlayer.setOnCompletionListener(player);
                return;
            }
            case 19:
                // The inspection screen's send button (ViewClickHandler 5), off the main thread.
                ((InspectionViewModel) target).sendInspections();
                return;
        }
    }
}
