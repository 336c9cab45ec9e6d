/*
 * Only kind 15 does anything: it plays one message sound on the sound player's MediaPlayer. Any
 * other kind returns at once.
 */
package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import timber.log.Timber;

/**
 * Runnable whose kind picks both the work and the types of its target and argument.
 */
public final class PlayTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public PlayTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 15: {
                // On the sound thread: plays the sound chosen for the message kind; the next one
                // starts on completion or when the timeout task runs.
                SoundPlayer player = (SoundPlayer) target;
                Uri sound = player.settings.sound((MessageType) argument);
                Timber.d("play %s: %s", argument, sound);
                try {
                    // With no sound chosen, the player is freed and the queue moves on at once.
                    if (SoundPlayer.noSound.equals(sound)) {
                        player.busy = false;
                        player.playNext();
                        return;
                    }
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    // reset returns the reused MediaPlayer to its idle state, which setDataSource
                    // needs after an earlier play.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(player.context, player.resolve(sound));
                    // prepare is synchronous, so it blocks this thread while the source loads.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    player.handler.postDelayed(player.timeoutTask, SoundPlayer.MAX_PLAYING_TIME);
                } catch (Exception e) {
                    Timber.w("play failed: %s", e.toString());
                    // On any failure the error is kept, the player is freed and the next sound is
                    // tried, so one bad sound does not stall the queue.
                    player.errors.set(e);
                    player.busy = false;
                    player.playNext();
                }
                return;
            }
        }
    }
}
