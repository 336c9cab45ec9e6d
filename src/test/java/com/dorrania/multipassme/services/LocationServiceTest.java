/*
 * Creates LocationService under Robolectric and checks that onCreate puts it in the foreground
 * with notification id 3542 on CHANNEL_FOREGROUND, registers that channel and sets
 * AppState.locationServiceRunning. It then checks that a location result handed to the service's
 * callback is published on the static locationSubject.
 */
package com.dorrania.multipassme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.location.Location;
import com.google.android.gms.location.LocationResult;
import io.reactivex.observers.TestObserver;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void startsInForegroundAndPublishesFixes() {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();

        ShadowService shadow = shadowOf(service);
        assertEquals(3542, shadow.getLastForegroundNotificationId());
        assertEquals("CHANNEL_FOREGROUND", shadow.getLastForegroundNotification().getChannelId());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("CHANNEL_FOREGROUND"));
        assertEquals(Boolean.TRUE, AppState.locationServiceRunning);

        // Subscribing before the result is delivered lets the observer see the location as it is
        // emitted.
        TestObserver<Location> fixes = LocationService.locationSubject.test();
        Location fix = new Location("fused");
        fix.setLatitude(55.75);
        fix.setLongitude(37.61);
        // Calls the callback directly, the way the fused provider would, so no real provider is
        // needed.
        service.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));

        fixes.assertValue(fix);
    }
}
