package com.dorrania.multipassme;

import backend.BackendStandIn;
import java.net.URI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AppConfig;

/**
 * Starts the app under Robolectric, its host here, and prints what it shows. Not part of the test
 * run: the README's start command runs it by name.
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
        backend.stop();
    }
}
