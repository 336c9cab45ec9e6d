/*
 * Plays a short bundled beep at low volume, using a new MediaPlayer for each call. The constructor
 * routes the activity's volume keys to the music stream and keeps the application context.
 * playBeep later uses that context to open the raw beep resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dorrania.multipassme.R;

import java.io.IOException;

public final class BeepPlayer {
    public final Context context;
    public boolean enabled = true;

    /**
     * Keeping the application context rather than the activity means this object holds no
     * reference to the activity after construction.
     */
    public BeepPlayer(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.context = activity.getApplicationContext();
    }

    public final void playBeep() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener());
        mediaPlayer.setOnErrorListener(new BeepErrorListener());
        try {
            AssetFileDescriptor file = this.context.getResources().openRawResourceFd(R.raw.zxing_beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                // Closing in finally releases the descriptor even when setDataSource throws.
                file.close();
            }
            mediaPlayer.setVolume(0.1f, 0.1f);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.w("lf", e);
            // A failed load or prepare leaves the player unusable, so it is reset and released
            // here rather than left allocated.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }
}
