/*
 * Runs as a foreground service that streams fused location fixes into a process-wide serialized Rx
 * subject. onCreate sets up crash reporting, creates the notification channel and the foreground
 * notification, then starts high-accuracy updates on the main looper. A 30-second watchdog job
 * resubscribes when no fix arrives, and each received fix cancels it. onDestroy cancels the scope
 * and removes updates; removing the app's task records the time and stops the service.
 */
package com.dorrania.multipassme.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleService;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.AppState;
import timber.log.Timber;
import unnamed.TimerKt;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Foreground service that publishes location updates to {@link #locationSubject}.
 */
public final class LocationService extends LifecycleService {
	/**
	 * Both static fields point to the same serialized PublishSubject created in the static block,
	 * and locationStream is the raw-typed alias. A PublishSubject replays nothing, so subscribers
	 * get only the fixes emitted after they subscribe.
	 */
	public static final Subject<Location> locationSubject;
	public static final Subject locationStream;
	public FirebaseCrashlytics errorReporter;
	public AppSettings settings;
	public FusedLocationProviderClient locationClient;
	public LocationCallback locationCallback;
	public CoroutineScope scope;
	/**
	 * Watchdog job from the latest requestLocationUpdates call; it is cancelled and cleared when a
	 * fix arrives.
	 */
	public Job pendingJob;
	
	/**
	 * Each call schedules a 30 s watchdog and then requests updates every 10 s. If no fix arrives
	 * in time, the task removes the callback and calls this method again, so with no fixes the
	 * service resubscribes about every 30 s. The first fix cancels the pending watchdog.
	 */
	@SuppressLint({"MissingPermission"})
	public final void requestLocationUpdates() {
		Timber.d("requestLocationUpdates");
		// Every 10 s, at most every 5 s, high accuracy.
		LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).setMinUpdateIntervalMillis(5000L).build();
		
		final class ResubscribeTask implements Function1<Continuation<? super Unit>, Object> {
			@Override
			public final Object invoke(Continuation<? super Unit> continuation) {
				Timber.w("still no location, resubscribing");
				// checks for no location update for long.
				LocationService locationService = LocationService.this;
				locationClient.removeLocationUpdates(locationCallback);
				locationService.requestLocationUpdates();
				return Unit.INSTANCE;
			}
		}
		// Each call overwrites pendingJob. When the watchdog itself calls back in, its own job is
		// the one replaced here.
		pendingJob = TimerKt.schedule(scope, 30000L, new ResubscribeTask());
		locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
	}
	
	@Override
	public final void onCreate() {
		Timber.Forest logNode = Timber.Forest;
		logNode.d("onCreate");
		super.onCreate();
		
		AppComponent component = App.appComponent;
		errorReporter = component.errorReporter();
		settings = component.appSettings();
		scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getMain()));
		// Shared flag, set here and cleared in onDestroy.
		AppState.locationServiceRunning = Boolean.TRUE;
		String id = settings.getUserId();
		// A missing user id is reported as "unknown".
		if (id == null) id = "unknown";
		errorReporter.setUserId(id);
		
		locationClient = LocationServices.getFusedLocationProviderClient(this);
		locationCallback = new LocationCallback() {
			@Override
			public final void onLocationResult(LocationResult locationResult) {
				// Each delivered fix gets the device's current time as its timestamp before it is
				// emitted, replacing the provider's time.
				for (Location location : locationResult.getLocations()) {
					location.setTime(System.currentTimeMillis());
					locationSubject.onNext(location);
					// a location arrived, so the resubscribe timer is cancelled
					LocationService locationService = LocationService.this;
					Job job = locationService.pendingJob;
					if (job != null) {
						job.cancel(null);
					}
					locationService.pendingJob = null;
				}
			}
		};
		
		logNode.d("startForeground");
		NotificationManager notificationManager = ContextCompat.getSystemService(this, NotificationManager.class);
		if (notificationManager != null) {
			// The channel is created only when it does not exist yet; later service starts reuse
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("CHANNEL_FOREGROUND") == null) {
				notificationManager.createNotificationChannel(new NotificationChannel("CHANNEL_FOREGROUND",
						getString(com.dorrania.multipassme.R.string.foreground_channel_name), NotificationManager.IMPORTANCE_LOW));
			}
			// Notifications count as enabled only if the app-level switch is on and, from API 26,
			// the channel exists and is not blocked. The result goes to the crash report keys and
			// to AppState.
			boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = notificationManager.getNotificationChannel("CHANNEL_FOREGROUND");
				// A channel with importance IMPORTANCE_NONE is blocked and counts as disabled.
				enabled &= channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
			}
			errorReporter.setCustomKey("notificationsEnabled", enabled);
			AppState.notificationsEnabled = enabled;
			Intent intent = new Intent(this, StartActivity.class);
			// From API 31 a PendingIntent must
			// declare its mutability.
			PendingIntent activity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_FOREGROUND");
			builder.setOngoing(true);
			builder.setSmallIcon(com.dorrania.multipassme.R.drawable.ic_notif);
			builder.setContentText(getString(com.dorrania.multipassme.R.string.foreground_service_notification_text));
			builder.setContentIntent(activity);
			builder.setPriority(NotificationCompat.PRIORITY_LOW);
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			// The foreground start and its notification happen only when the NotificationManager
			// is available; location updates are requested either way.
			startForeground(3542, builder.build());
		}
		
		requestLocationUpdates();
	}
	
	@Override
	public final void onDestroy() {
		Timber.d("onDestroy");
		// Cancelling the scope stops the coroutines running in it before the updates are removed.
		CoroutineScopeKt.cancel(scope, null);
		
		locationClient.removeLocationUpdates(locationCallback);
		
		AppState.locationServiceRunning = Boolean.FALSE;
		super.onDestroy();
	}
	
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the system kills the service, it restarts it and redelivers the last intent.
		return START_REDELIVER_INTENT;
	}
	
	@Override
	public final void onTaskRemoved(Intent intent) {
		Timber.w("onTaskRemoved");
		// Records when the service was stopped because the task was removed, then stops the
		// service.
		settings.locationWasForceStopped.setValue(System.currentTimeMillis());
		AppState.taskRemoved = true;
		stopSelf();
		super.onTaskRemoved(intent);
	}
	
	static {
		// toSerialized makes onNext calls from different threads arrive one at a time; the
		// callback here runs on the main looper.
		Subject subject = PublishSubject.<Location>create().toSerialized();
		locationSubject = subject;
		locationStream = subject;
	}
}
