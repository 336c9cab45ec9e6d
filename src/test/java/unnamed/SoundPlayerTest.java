package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import com.dorrania.multipassme.App;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    @Test
    public void playsQueuedKindsOneAfterAnotherAndSkipsNoSound() {
        Context context = RuntimeEnvironment.getApplication();
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // Stored under sound_ORDER_UPDATED, this makes the second of the three queued kinds
        // silent.
        App.appComponent.appSettings().getPreferences().edit().putString("sound_ORDER_UPDATED", "no://noSound").apply();
        SoundPlayer player = App.appComponent.soundPlayer();
        // Playback runs on the player's handler looper, so that looper is driven here, not the
        // main one.
        ShadowLooper soundThread = shadowOf(player.handler.getLooper());

        player.enqueue(MessageType.NEW_URGENT_ORDER);
        player.enqueue(MessageType.ORDER_UPDATED);
        player.enqueue(MessageType.YOUR_NEW_ORDER);
        soundThread.idle();
        // After one idle only the first kind has opened a source, and it is still playing.
        assertEquals(List.of(raw(context, "urgent_order")), played);
        assertTrue(player.mediaPlayer.isPlaying());

        // The next sound starts when the first one completes; the silent kind plays nothing.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        soundThread.idle();
        // The ORDER_UPDATED kind opens no source, so new_order follows urgent_order directly and
        // the queue ends empty.
        assertEquals(List.of(raw(context, "urgent_order"), raw(context, "new_order")), played);
        assertTrue(player.pendingMessages.isEmpty());
    }

    private static DataSource raw(Context context, String name) {
        // Raw sounds are matched by their android.resource URI in the app's package.
        return DataSource.toDataSource(context, Uri.parse("android.resource://com.dorrania.multipassme/raw/" + name));
    }
}
