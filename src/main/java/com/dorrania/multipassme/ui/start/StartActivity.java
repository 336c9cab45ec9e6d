/*
 * Launch screen that forwards a deep-link page to the router and then picks the first fragment.
 * onCreate fetches settings and router from the app component and passes the launching intent
 * through handleIntent. It then finishes if the activity is not its task's root; otherwise, when
 * the content container is empty, it shows the setup screen if the login or token is empty and the
 * home screen if both are set. onNewIntent sends later intents down the same handleIntent path,
 * and onStart asks for the notification permission on Android 13 and later.
 */
package com.dorrania.multipassme.ui.start;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;

import unnamed.Router;
import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.HomeFragment;
import timber.log.Timber;
import unnamed.Event;
import unnamed.SetupFragment;

public class StartActivity extends BaseActivity {

    public AppSettings settings;
    public Router router;

    public FragmentManager fragmentManager;

    public final void handleIntent(Intent intent) {
        String ritmLkPage = intent.getStringExtra("com.dorrania.multipassme.RITM_LK_PAGE");
        if (ritmLkPage != null) {
            Timber.d("ritmLkPage: %s", ritmLkPage);
            // The router first switches to the screen and only then receives the page, so the page
            // is emitted after the screen change.
            router.screenSubject.onNext(new Event<>(R.id.screen_ritm_lk));
            Event page = new Event<>(ritmLkPage);
            router.ritmLkPages.tryEmit(page);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies before any views are built.
        setTheme(R.style.BaseTheme);
        super.onCreate(savedInstanceState);
        settings = App.appComponent.appSettings();
        router = App.appComponent.router();
        // This runs before the task-root check, so an intent that reaches an extra instance is
        // still forwarded before that instance finishes.
        handleIntent(getIntent());
        if (!isTaskRoot()) {
            Timber.w("Not a task root, finishing");
            finish();
            return;
        }
        fragmentManager = getFragmentStackManager();
        // After recreation, for example on rotation, the fragment manager restores the fragment
        // that was already there, so a new one is added only when nothing occupies the container.
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            if (TextUtils.isEmpty(settings.getLogin()) || TextUtils.isEmpty(settings.getToken())) {
                // If either credential is empty, all settings are wiped, so setup never starts
                // from half-filled state.
                settings.clear();
                showFragment(new SetupFragment(), false);
            } else {
                showFragment(new HomeFragment(), false);
            }
        }
    }

    /**
     * The fragment is added on top of the content container rather than replacing what is there;
     * when addToBackStack is true, Back removes it again.
     */
    public final void showFragment(Fragment fragment, boolean addToBackStack) {
        Timber.d("showFragment: %s, backStack: %s",fragment.getClass().getSimpleName(), addToBackStack);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if(addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Timber.d("onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Because the check runs on
        // every start, the request is shown again each time while the permission is denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String permission = Manifest.permission.POST_NOTIFICATIONS;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                int requestCode = 100;
                ActivityCompat.requestPermissions(this, new String[]{ permission }, requestCode);
            }
        }
    }
}
