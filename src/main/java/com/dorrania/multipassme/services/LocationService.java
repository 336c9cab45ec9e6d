package com.dorrania.multipassme.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;

import unnamed.AppComponent;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.BaseLifecycleService;
import unnamed.ChannelApi;
import unnamed.ChannelLookup;
import unnamed.CleanupHandler;
import unnamed.ContextHelper;
import unnamed.CoroutineMetadata;
import unnamed.CoroutineScopeHolder;
import unnamed.ErrorReporterProvider;
import unnamed.ForegroundChannel;
import unnamed.Job2;
import unnamed.KeyUtils;
import unnamed.KotlinUtils;
import unnamed.ListenableSource;
import unnamed.LocationUpdateCallback;
import unnamed.LocationUpdatesClient;
import timber.log.Timber;
import unnamed.MainDispatcherHolder;
import unnamed.MetadataWriteTask;
import unnamed.NotificationBuilder;
import unnamed.NotificationSettings;
import unnamed.Resumable;
import unnamed.ScopeUtils;
import unnamed.SuspendBlock;
import unnamed.TimeScale;
import unnamed.TimerKt;
import unnamed.UnaryFunction;
import unnamed.UserInfoStore;
import unnamed.VoidResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Foreground service that publishes location updates to {@link #locationSubject}.
 */
public final class LocationService extends BaseLifecycleService {
	/**
	 * Serialized so onNext may be called from more than one thread. locationStream is the same
	 * subject under another field.
	 */
	public static final Subject<Location> locationSubject;
	public static final Subject locationStream;
	public FirebaseCrashlytics preferences;
	public AppSettings session;
	public LocationUpdatesClient locationClient;
	public LocationUpdateCallback locationCallback;
	public CoroutineScopeHolder scope;
	public ListenableSource pendingJob;
	
	@SuppressLint({"MissingPermission"})
	public final void requestLocationUpdates() {
		Timber.d("requestLocationUpdates");
		// Base request. The calls below adjust it before it is passed to requestUpdates.
		LocationRequest r1 = new LocationRequest(102, 3600000L, 600000L, false, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0f, 0L, true);
		r1.b(10000L);
		r1.d = true;
		r1.c = 5000L;
		r1.c(100);
		CoroutineScopeHolder scope = this.scope;
		if (scope == null) {
			scope = null;
		}
		
		@CoroutineMetadata(c = "com.dorrania.multipassme.services.LocationService$requestLocationUpdates$1", f = "LocationService.kt", l = {}, m = "invokeSuspend")
		final class ResubscribeTask extends SuspendBlock implements UnaryFunction {
			public ResubscribeTask(Resumable<? super ResubscribeTask> continuation) {
				super(1, (Resumable) continuation);
			}
			
			@Override
			public final Object invoke(Object obj) {
				Resumable continuation = (Resumable) obj;
				return new ResubscribeTask(continuation).invokeSuspend(VoidResult.INSTANCE);
			}
			
			@Override
			public final Object invokeSuspend(Object obj) {
				KotlinUtils.checkResult(obj);
				Timber.w("still no location, resubscribing");
				// checks for no location update for long.
				LocationService locationService = LocationService.this;
				LocationUpdatesClient locationClient = locationService.locationClient;
				if (locationClient == null) {
					locationClient = null;
				}
				LocationUpdateCallback locationCallback = locationService.locationCallback;
				if (locationCallback == null) {
					locationCallback = null;
				}
				locationClient.removeUpdates(locationCallback);
				locationService.requestLocationUpdates();
				return VoidResult.INSTANCE;
			}
		}
		pendingJob = TimerKt.schedule(scope, 0L, KotlinUtils.duration(30, TimeScale.SECONDS), new ResubscribeTask(null), 5);
		LocationUpdatesClient locationClient = this.locationClient;
		if (locationClient == null) {
			locationClient = null;
		}
		LocationUpdateCallback locationCallback = this.locationCallback;
		if (locationCallback == null) {
			locationCallback = null;
		}
		locationClient.requestUpdates(r1, locationCallback, Looper.getMainLooper());
	}
	
	@Override
	public final void onCreate() {
		Timber.Forest logNode = Timber.Forest;
		logNode.d("onCreate");
		super.onCreate();
		
		AppComponent component = App.appComponent;
		preferences = ErrorReporterProvider.get(component.appModule);
		session = component.settingsProvider.get();
		scope = ScopeUtils.create(CleanupHandler.INSTANCE.combine((Job2) KotlinUtils.createJob(), MainDispatcherHolder.main));
		AppState.locationServiceRunning = Boolean.TRUE;
		FirebaseCrashlytics errorReporter = preferences;
		if (errorReporter == null) {
			errorReporter = null;
		}
		AppSettings session = this.session;
		if (session == null) {
			session = null;
		}
		String id = session.getUserId();
		// A missing user id is reported as "unknown" and cut to at most 1024 characters.
		if (id == null) id = "unknown";
		UserInfoStore userInfo = errorReporter.core.controller.userData;
		String sId = KeyUtils.truncate(1024, id);
		AtomicMarkableReference<String> atomicMarkableReference = userInfo.userId;
		boolean changed = false;
		// The compare-and-set runs under the reference's lock and treats null explicitly. The
		// metadata write is queued only when the value actually changed.
		synchronized (atomicMarkableReference) {
			String reference = atomicMarkableReference.getReference();
			if (sId == null ? reference != null : !sId.equals(reference)) {
				atomicMarkableReference.set(sId, true);
				changed = true;
			}
		}
		if (changed) {
			userInfo.worker.submit(new MetadataWriteTask(0, userInfo));
		}
		
		locationClient = new LocationUpdatesClient(this);
		locationCallback = new LocationUpdateCallback() {
			@Override
			public final void onLocationResult(LocationResult locationResult) {
				for (Location location : (List<Location>) locationResult.a) {
					// The fix time is replaced with the device clock at delivery, so subscribers
					// see the time of receipt.
					location.setTime(System.currentTimeMillis());
					locationSubject.onNext(location);
					// a location arrived, so the resubscribe timer is cancelled
					LocationService locationService = LocationService.this;
					ListenableSource listenableSource = locationService.pendingJob;
					if (listenableSource != null) {
						listenableSource.cancel(null);
					}
					locationService.pendingJob = null;
				}
			}
		};
		
		logNode.d("startForeground");
		NotificationManager notificationManager = ContextHelper.getSystemService(this, NotificationManager.class);
		if (notificationManager != null) {
			// Notification channels exist from API 26. The foreground channel is created only if
			// it is not already there.
			if (Build.VERSION.SDK_INT >= 26 && ChannelLookup.getForegroundChannel(notificationManager) == null) {
				ChannelApi.prepare();
				notificationManager.createNotificationChannel(ForegroundChannel.create());
			}
			boolean enabled = new NotificationSettings(this).areEnabled();
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationChannel channel = ChannelLookup.getForegroundChannel(notificationManager);
				// A channel with importance 0 (IMPORTANCE_NONE) is blocked and counts as disabled.
				enabled &= channel != null && channel.getImportance() != 0;
			}
			FirebaseCrashlytics preferences = this.preferences;
			if (preferences == null) preferences = null;
			preferences.setCustomKey("notificationsEnabled", enabled);
			AppState.notificationsEnabled = enabled;
			Intent intent = new Intent(this, StartActivity.class);
			// 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. From API 31 a PendingIntent must
			// declare its mutability.
			PendingIntent activity = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(this, 0, intent, 201326592) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationBuilder builder = new NotificationBuilder(getApplicationContext(), "CHANNEL_FOREGROUND");
			builder.setFlag(2, true);
			builder.notification.icon = com.dorrania.multipassme.R.drawable.ic_notif;
			builder.contentText = NotificationBuilder.limitText(getString(com.dorrania.multipassme.R.string.foreground_service_notification_text));
			builder.contentIntent = activity;
			builder.priority = -1;
			builder.visibility = 1;
			// startForeground runs only if NotificationManager was found. The notification id
			// passed to it must be non-zero.
			startForeground(3542, builder.build());
		}
		
		// This must run after locationClient and locationCallback are assigned above.
		requestLocationUpdates();
	}
	
	@Override
	public final void onDestroy() {
		Timber.d("onDestroy");
		CoroutineScopeHolder coroutineScopeHolder = this.scope;
		if (coroutineScopeHolder == null) coroutineScopeHolder = null;
		// The scope is cancelled before updates are removed, so a pending resubscribe cannot
		// register the callback again afterwards.
		ScopeUtils.cancel(coroutineScopeHolder);
		
		LocationUpdatesClient client = locationClient;
		if (client == null) client = null;
		LocationUpdateCallback locationCallback = this.locationCallback;
		if (locationCallback == null) locationCallback = null;
		client.removeUpdates(locationCallback);
		
		AppState.locationServiceRunning = Boolean.FALSE;
		super.onDestroy();
	}
	
	@Override
	public final int onStartCommand(Intent intent, int i, int i1) {
		super.onStartCommand(intent, i, i1);
		// 3 is START_REDELIVER_INTENT.
		return 3;
	}
	
	@Override
	public final void onTaskRemoved(Intent intent) {
		Timber.w("onTaskRemoved");
		AppSettings session = this.session;
		if (session == null) session = null;
		// Records that the service was stopped because the task was removed, then stops the
		// service.
		session.locationWasForceStopped.setValue(0L);
		AppState.taskRemoved = true;
		stopSelf();
		super.onTaskRemoved(intent);
	}
	
	static {
		Subject subject = PublishSubject.<Location>create().toSerialized();
		locationSubject = subject;
		locationStream = subject;
	}
}
