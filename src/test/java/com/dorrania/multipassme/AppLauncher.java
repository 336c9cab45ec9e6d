package com.dorrania.multipassme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStandIn;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.RegisterRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here, and prints what it shows. Not part of the test
 * run: the README's start command runs it by name. With -Dlauncher.phone=+7... the driver of that
 * phone number is signed in first (registered with the backend as the setup screen would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The app's backend here: the stand-in, on the port of AppConfig.baseUrl (localhost:8080).
        BackendStandIn backend = BackendStandIn.start(URI.create(AppConfig.baseUrl).getPort());
        App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName()
                + ", component: " + (App.appComponent != null ? "ready" : "missing")
                + ", backend: " + backend.baseUrl());
        String phone = System.getProperty("launcher.phone");
        if (phone != null) {
            AppSettings settings = App.appComponent.appSettings();
            settings.setUuid(App.appComponent.api().register(new RegisterRequest(null, phone)).blockingGet().getUuid());
            settings.setLogin(phone);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The launcher's activity, then the screen it leads to, as the system would start it
        Activity activity = Robolectric.buildActivity(Class.forName("com.dorrania.multipassme.ui.start.StartActivity")
                .asSubclass(Activity.class)).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // A few seconds for the backend's answers
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    /** The texts on screen, in layout order. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
