/*
 * Drives the overlay bubble end to end against a BackendStandIn server with a signed-in driver and
 * overlay and location permissions. MainActivity starts the FloatingViewController, a waiting
 * booked order is shown and its charges calculated, and sending the app to the background makes
 * the bubble appear with fare, status, taximeter text and a blue background. A later location
 * about 1 km from the pickup, followed by a taxing update, turns the background red. The static
 * component's database is closed after the test.
 */
package com.dorrania.multipassme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import backend.BackendStandIn;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainActivity;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import unnamed.AppConfig;
import unnamed.FareCalculator;
import unnamed.Order;
import unnamed.TaxiOrder;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewControllerTest {

    private BackendStandIn backend;

    @After
    public void closeDatabase() {
        // Both the server and the component's database would outlive the test unless closed here.
        backend.stop();
        App.appComponent.database().close();
    }

    private static String text(FloatingViewController controller, int id) {
        return ((TextView) controller.floatingView.findViewById(id)).getText().toString();
    }

    private static int background(FloatingViewController controller) {
        // Compares the background by the drawable resource it was created from, so the colour is
        // checked as bg_floating_view_blue or bg_floating_view_red rather than by pixels.
        return shadowOf(controller.floatingView.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bubbleShowsTheFareInThePayTypesColourAndTurnsRedAwayFromThePickup() throws Exception {
        backend = BackendStandIn.start(0);
        AppConfig.baseUrl = backend.baseUrl();
        App.appComponent.appSettings().setLogin("+79161234567");
        App.appComponent.appSettings().setToken("driver-uuid-1");
        // Allows the overlay window that the bubble is drawn in.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FareCalculator calculator = App.appComponent.fareCalculator();
        FloatingViewController controller = App.appComponent.floatingViewController();
        // the manifest's start-up provider, which a device starts before the app (Robolectric does not)
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // the main screen starts the controller
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits at most 500 × 20 ms, about 10 s, for the view model to finish initialising, idling
        // the main looper each round so results posted from background threads are delivered.
        for (int i = 0; i < 500 && !main.get().mainViewModel.initialized; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Order order = AppConfig.json.fromJson("{\"id\":21,\"status\":\"WAITING\",\"tariff\":\"s/2/150/0/20/5/10/30/0/0/5/0/0/0/0\","
                + "\"lat\":55.0,\"lon\":37.0}", TaxiOrder.class).toOrder(Order.Mode.MY_BOOKED);
        main.get().mainViewModel.showOrder(order);
        // Runs the fare calculation on an io thread and blocks until it ends; the idle after it
        // delivers what it posted to the main thread.
        Single.fromCallable(calculator::calculateCharges).subscribeOn(Schedulers.io()).blockingGet();
        shadowOf(Looper.getMainLooper()).idle();
        // the app goes to the background: the screen stops, and the process owner follows shortly after
        main.pause().stop();
        // Advancing the looper clock by 1 s lets the delayed process-level stop run, after which
        // the bubble is expected to exist.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertNotNull(controller.floatingView);
        assertEquals("150", text(controller, R.id.tv_floating_cost));
        assertEquals("Ожидание", text(controller, R.id.tv_floating_status));
        assertEquals("ТАКСОМЕТР ВКЛ", text(controller, R.id.tv_floating_taxing));
        assertEquals(R.drawable.bg_floating_view_blue, background(controller));

        // a fix 1 km from the pickup, beyond the 500 m wait radius
        Location far = new Location("fused");
        // 0.009° of latitude north of the pickup at 55.0 is about 0.009 × 111 km ≈ 1 km.
        far.setLatitude(55.009);
        far.setLongitude(37.0);
        LocationService.locationSubject.onNext(far);
        // Recomputes the taxing state from the location just published, so the bubble can reflect
        // the distance before its colour is read.
        calculator.updateTaxingState();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.bg_floating_view_red, background(controller));
        main.destroy();
    }
}
