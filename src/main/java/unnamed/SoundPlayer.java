/*
 * Queues message types and plays their sounds one at a time on a dedicated handler thread. enqueue
 * adds a type to a concurrent queue and calls playNext. When busy is clear, playNext takes the
 * head under the object lock and posts a PlayTask to the handler. Either onCompletion or
 * TimeoutRunnable clears busy again and then calls playNext, so the queue keeps draining. The
 * constructor posts an InitTask before any play can be posted, so it runs first on the handler's
 * looper.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Plays message sounds one after another on a background handler thread.
 */
public final class SoundPlayer implements MediaPlayer.OnCompletionListener {

	/**
	 * The raw scheme names a bundled raw resource, found through resolve; noSound uses another
	 * scheme, so resolve returns it unchanged.
	 */
	public static final Uri
			noSound = Uri.parse("no://noSound"),
			headRush = Uri.parse("raw://headrush"),
			gnatAlarm = Uri.parse("raw://gnatAlarm"),
			sfxPhone = Uri.parse("raw://sfxPhone"),
			sciFi = Uri.parse("raw://sciFi"),
			hollow = Uri.parse("raw://hollow"),
			fairy = Uri.parse("raw://fairy"),
			order = Uri.parse("raw://order"),
			newOrder = Uri.parse("raw://newOrder"),
			urgentOrder = Uri.parse("raw://urgentOrder");

	public final MutableState<Exception> errors = new MutableState<>();
	/** How long one sound may play before the next one starts, in ms. */
	public static final long MAX_PLAYING_TIME = 10000;

	public final EnumMap<MessageType, Integer> messageCounts = new EnumMap<>(MessageType.class);
	public final HashMap<String, Object> extras = new HashMap<>();
	public final Context context;
	public final FirebaseCrashlytics reporter;
	public MediaPlayer mediaPlayer;
	public final ConcurrentLinkedQueue<MessageType> pendingMessages =
			new ConcurrentLinkedQueue<>();
	public int pendingCount = 0;
	public long lastCompletionTime;
	public int shortIntervalCount;
	public volatile boolean busy;
	public final TimeoutRunnable timeoutTask = new TimeoutRunnable();
	public final Handler handler;
	public final AppSettings settings;

	public SoundPlayer(Context context, FirebaseCrashlytics reporter, AppSettings settings) {
		this.context = context;
		this.reporter = reporter;
		this.settings = settings;

		String threadName = SoundPlayer.class.getSimpleName() + "_handlerThread";
		HandlerThread handlerThread = new HandlerThread(threadName);
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		handler.post(new InitTask(15, this));
	}

	public void enqueue(MessageType messageType) {
		Timber.d("play, messageType: %s", messageType);
		pendingMessages.add(messageType);
		playNext();
	}

	/**
	 * Synchronized so two threads cannot both see busy as false and start two sounds; busy is set
	 * before posting, so later calls return early until it is cleared.
	 */
	public synchronized void playNext() {
		if (busy || pendingMessages.isEmpty()) {
			return;
		}

		busy = true;
		MessageType messageType = pendingMessages.remove();
		handler.post(new PlayTask(this, 15, messageType));
	}

	/**
	 * A raw:// sound is the raw resource of that name in snake case (raw://newOrder is
	 * R.raw.new_order); any other URI, such as a picked ringtone, is played as it is.
	 */
	public Uri resolve(Uri sound) {
		if (!"raw".equals(sound.getScheme())) {
			return sound;
		}
		// Puts an underscore before each capital letter and lowercases with the root locale, so
		// the name does not depend on the device locale: gnatAlarm becomes gnat_alarm.
		String name = sound.getHost().replaceAll("([A-Z])", "_$1").toLowerCase(java.util.Locale.ROOT);
		return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Timber.d("onCompletion");
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// Cancels the pending timeout so it cannot stop the next sound or call playNext a second
		// time.
		handler.removeCallbacks(timeoutTask);
		long now = System.currentTimeMillis();
		long interval = now - lastCompletionTime;
		// Completions less than 100 ms apart are counted; the report is sent only when the count
		// reaches exactly five, not on later ones.
		if (interval < 100) {
			Timber.w("onCompletion interval too short: %s ms", interval);
			++shortIntervalCount;
			if (shortIntervalCount == 5) {
				Timber.w("reporting onCompletion interval too short");
				Exception e = new Exception("onCompletion interval too short");
				reporter.recordException(e);
			}
		}

		lastCompletionTime = now;
		busy = false;
		playNext();
	}

	/**
	 * Ends a sound that runs too long, so a player that never completes cannot hold busy and stall
	 * the queue.
	 */
	public final class TimeoutRunnable implements Runnable {

		@Override
		public void run() {
			Timber.d("max playing time elapsed");
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			busy = false;
			playNext();
		}
	}
}
