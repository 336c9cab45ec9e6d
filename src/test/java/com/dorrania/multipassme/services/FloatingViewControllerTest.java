package com.dorrania.multipassme.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.widget.TextView;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import unnamed.AppConfig;
import unnamed.FareCalculator;
import unnamed.Order;
import unnamed.TaxiOrder;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewControllerTest {

    @After
    public void closeDatabase() {
        App.appComponent.database().close();
    }

    private static String text(FloatingViewController controller, int id) {
        return ((TextView) controller.floatingView.findViewById(id)).getText().toString();
    }

    private static int background(FloatingViewController controller) {
        return shadowOf(controller.floatingView.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bubbleShowsTheFareInThePayTypesColourAndTurnsRedAwayFromThePickup() {
        ShadowSettings.setCanDrawOverlays(true);
        FareCalculator calculator = App.appComponent.fareCalculator();
        FloatingViewController controller = App.appComponent.floatingViewController();
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();

        Order order = AppConfig.json.fromJson("{\"id\":21,\"status\":\"WAITING\",\"tariff\":\"s/2/150/0/20/5/10/30/0/0/5/0/0/0/0\","
                + "\"lat\":55.0,\"lon\":37.0}", TaxiOrder.class).toOrder(Order.Mode.MY_BOOKED);
        calculator.setOrder(order);
        Single.fromCallable(calculator::calculateCharges).subscribeOn(Schedulers.io()).blockingGet();
        shadowOf(Looper.getMainLooper()).idle();
        // the app goes to the background (after the process owner's own events have run)
        controller.onStop(ProcessLifecycleOwner.get());
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.floatingView);
        assertEquals("150", text(controller, R.id.tv_floating_cost));
        assertEquals("Ожидание", text(controller, R.id.tv_floating_status));
        assertEquals("ТАКСОМЕТР ВКЛ", text(controller, R.id.tv_floating_taxing));
        assertEquals(R.drawable.bg_floating_view_blue, background(controller));

        // a fix 1 km from the pickup, beyond the 500 m wait radius
        Location far = new Location("fused");
        far.setLatitude(55.009);
        far.setLongitude(37.0);
        LocationService.locationSubject.onNext(far);
        calculator.updateTaxingState();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.drawable.bg_floating_view_red, background(controller));
    }
}
