package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import timber.log.Timber;

/**
 * Base fragment that hosts a MapView from the subclass layout, which must contain
 * R.id.map_mapview. It forwards every fragment lifecycle call to the map view's lifecycle helper.
 */
public abstract class BaseMapFragment extends Fragment
        implements MapCallbacks, RouteOverlay.OnMapReadyListener {

    public static final int NONE = 0;

    public final LocationListenerAdapter locationListener = new LocationListenerAdapter();
    public MainViewModel mainViewModel;
    public SettingsViewModel settingsViewModel;

    public MapView mapView;
    public RouteOverlay routeOverlay;

    public boolean movedToMyLocation;

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to the activity, so they are shared with other fragments of
        // the same activity.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);

        if (savedInstanceState != null) {
            // Restoring the flag keeps centerOnLocation from moving the camera again after the
            // fragment is recreated.
            movedToMyLocation = savedInstanceState.getBoolean("movedToMyLocation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        MapView view = root.findViewById(R.id.map_mapview);
        mapView = view;
        // The map view's own state is nested under its own key, written by onSaveInstanceState.
        Bundle mapViewSavedInstanceState =
                savedInstanceState == null
                        ? null
                        : savedInstanceState.getBundle("MapViewBundleKey");
        MapViewLifecycleHelper helper = view.a;
        // Relax the thread policy while the map view is being created
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            helper.startLifecycle(mapViewSavedInstanceState,
                    new CreateAction(helper, mapViewSavedInstanceState));
            // If no delegate exists after creation, the map view shows an unavailable message
            // instead of a map.
            if (helper.delegate == null) {
                LifecycleHelper.showUnavailableMessage(view);
            }
        } finally {
            // Restored in finally so the relaxed policy never outlives this call, even if creation
            // throws.
            StrictMode.setThreadPolicy(threadPolicy);
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        MapViewLifecycleHelper mapHelper = mapView.a;
        MapViewDelegateHolder holder = mapHelper.delegate;
        // With a delegate the map is requested now. Otherwise this fragment is queued and receives
        // the map once the delegate is created.
        if (holder != null) {
            try {
                holder.mapViewDelegate.getMapAsync(new MapReadyCallbackWrapper(this));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            mapHelper.pendingCallbacks.add(this);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // Teardown calls go to the map before super, the reverse of onStart and onResume, which
        // call super first. Without a delegate, queued states from the given one onward are
        // dropped instead.
        LifecycleHelper helper = mapView.a;
        MapViewDelegateHolder holder = helper.delegate;
        if (holder != null) {
            try {
                holder.mapViewDelegate.onDestroy();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            helper.removeStatesFrom(1);
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        LifecycleHelper helper = mapView.a;
        MapViewDelegateHolder holder = helper.delegate;
        if (holder != null) {
            try {
                holder.mapViewDelegate.onPause();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            helper.removeStatesFrom(5);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MapViewLifecycleHelper helper = mapView.a;
        helper.startLifecycle(null, new ResumeAction(helper));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveInstanceState = new Bundle();
        LifecycleHelper helper = mapView.a;
        MapViewDelegateHolder holder = helper.delegate;
        if (holder != null) {
            try {
                // The delegate writes into a separate bundle, whose contents are then copied back
                // into the bundle that gets saved.
                Bundle copy = new Bundle();
                BundleUtils.copy(mapViewSaveInstanceState, copy);
                holder.mapViewDelegate.onSaveInstanceState(copy);
                BundleUtils.copy(copy, mapViewSaveInstanceState);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            // Without a delegate, the state kept from creation is saved again so it is not lost.
            Bundle savedState = helper.savedState;
            if (savedState != null) {
                mapViewSaveInstanceState.putAll(savedState);
            }
        }
        outState.putBundle("MapViewBundleKey", mapViewSaveInstanceState);
        outState.putBoolean("movedToMyLocation", movedToMyLocation);
    }

    @Override
    public final void onStart() {
        super.onStart();
        MapViewLifecycleHelper helper = mapView.a;
        helper.startLifecycle(null, new StartAction(helper));
    }

    @Override
    public final void onStop() {
        LifecycleHelper helper = mapView.a;
        MapViewDelegateHolder holder = helper.delegate;
        if (holder != null) {
            try {
                holder.mapViewDelegate.onStop();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        } else {
            helper.removeStatesFrom(4);
        }
        super.onStop();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(RouteOverlay overlay) {
        Timber.i("onMapReady");
        routeOverlay = overlay;

        UiSettingsWrapper uiSettings;
        try {
            // UI settings are fetched once and cached on the overlay.
            if (overlay.uiSettings == null) {
                overlay.uiSettings = new UiSettingsWrapper(overlay.delegate.getUiSettings());
            }
            uiSettings = overlay.uiSettings;
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        try {
            ((UiSettingsDelegate) uiSettings.delegate).initialize();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }

        MapDelegate mapDelegate = routeOverlay.delegate;
        LocationListenerAdapter listener = locationListener;
        try {
            if (listener == null) {
                mapDelegate.setLocationSource(null);
            } else {
                // Location fixes reach the map's my-location layer through locationListener and
                // not through the platform provider.
                mapDelegate.setLocationSource(new LocationSourceWrapper(listener));
            }
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        try {
            routeOverlay.delegate.setup();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        try {
            routeOverlay.delegate.setOnMapLoadedCallback(new MapLoadedCallbackWrapper(this));
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }

        if (settingsViewModel.nightMode) {
            RouteOverlay styledOverlay = routeOverlay;
            InputStream stream = requireContext().getResources().openRawResource(R.raw.map_night);
            MapStyle style;
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int read = stream.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                } finally {
                    StreamUtils.closeQuietly(stream);
                    StreamUtils.closeQuietly(output);
                }
                byte[] bytes = output.toByteArray();
                String json = new String(bytes, "UTF-8");
                style = new MapStyle(json);
            } catch (IOException e) {
                // A read failure surfaces as a resource error, with the IOException text appended.
                throw new Resources.NotFoundException(
                        StringHelper.concat("Failed to read resource 2131623941: ", e.toString()));
            }
            boolean applied;
            try {
                applied = styledOverlay.delegate.setMapStyle(style);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            // A rejected style is only logged, and the map keeps its default style.
            if (!applied) {
                Timber.e("Map style parsing failed");
            }
        }

        AppSettings settings = App.appComponent.appSettings();
        PropertyRef<Object> property = AppSettings.properties[19];
        // The my-location layer is shown unless the user setting hides it.
        boolean myLocationEnabled = !settings.getMyLocationHidden();
        try {
            routeOverlay.delegate.setMyLocationEnabled(myLocationEnabled);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }

        // Every location the view model publishes goes to locationListener.accept, with this
        // fragment as the lifecycle owner.
        mainViewModel.locations.observe(this, listener);
    }

    /**
     * Override this method to listen for the locations found by this superclass.
     *
     * @param location received location, may be null
     */
    public void onLocationUpdated(Location location) {}

    /** To override to perform actions immediately after a location was received */
    public void centerOnLocation(Location location) {
        // Only the first fix animates the camera. Later fixes leave the user's own panning alone.
        // location must be non-null here.
        if (!movedToMyLocation) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            RouteOverlay overlay = routeOverlay;
            CameraUpdateHandle update;
            try {
                CameraUpdateFactoryDelegate factory = CameraFactoryHolder.delegate;
                Checks.notNull(factory, "CameraUpdateFactory is not initialized");
                update = factory.newLatLng(position);
                if (update == null) {
                    throw new NullPointerException("null reference");
                }
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
            try {
                overlay.delegate.animateCamera(update, null);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        // Set on every call, so once any fix has arrived the camera never re-centers, including
        // after recreation.
        movedToMyLocation = true;
    }

    /**
     * Bridges view model locations to the map's location source and to the subclass hooks.
     */
    public final class LocationListenerAdapter implements LocationSink, ActionConsumer {
        public LocationSink.Callback callback;

        @Override
        public final void accept(Object o) {
            Location location = (Location) o;
            LocationSink.Callback callback = this.callback;
            // The map is fed only after it has activated the source and set callback. Null
            // locations skip the map and centering.
            if (callback != null && location != null) {
                LocationCallbackWrapper wrapper = (LocationCallbackWrapper) callback;
                try {
                    wrapper.listener.onLocationChanged(location);
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
                centerOnLocation(location);
            }
            // Runs for every update, including null ones.
            onLocationUpdated(location);
        }
    }

    /**
     * Stops without a position are skipped but still count for the index. If the last stop has no
     * position, no finish marker is drawn.
     */
    public final void addRouteMarkers(List<Order.Stop> list) {
        for (int i = 0; i < list.size(); i++) {
            Order.Stop stop = list.get(i);
            LatLng position = stop.getLatLng();
            if (position != null) {
                int iconId = (i + 1) == list.size()
                        ? R.drawable.ic_marker_finish
                        : R.drawable.ic_marker_intermediate;
                MarkerSpec options = new MarkerSpec();
                options.position = position;
                options.icon = MarkerIcons.fromResource(iconId);
                routeOverlay.addMarker(options);
            }
        }
    }

    public final void addOrderMarker(LatLng position, Order order) {
        if (position != null) {
            MarkerSpec options = new MarkerSpec();
            options.position = position;
            options.icon = MarkerIcons.fromResource(R.drawable.ic_marker_order);
            MarkerHandle m = routeOverlay.addMarker(options);
            try {
                // The order is stored as the marker's tag so a marker can be mapped back to its
                // order.
                m.delegate.setTag(new ValueWrapper<>(order));
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    /**
     * Does nothing until the view model holds a current location. The bounds cover that location,
     * the optional location and every stop that has a position.
     */
    public final void zoomToFit(LatLng location, List<Order.Stop> stops) {
        Location myLocation = mainViewModel.locations.getValue();
        if (myLocation == null) {
            return;
        }

        LatLng myPosition = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        builder.include(myPosition);

        if (location != null) {
            builder.include(location);
        }

        for (Order.Stop stop : stops) {
            LatLng destination = stop.getLatLng();
            if (destination != null) {
                builder.include(destination);
            }
        }

        LatLngBounds preBounds = builder.build();
        LatLng preBoundsMidPoint = preBounds.getCenter();

        // Extend the bounds by a small offset around their center
        double offset = 0.001f;
        LatLng south = new LatLng(preBoundsMidPoint.latitude - offset,
                preBoundsMidPoint.longitude - offset);
        LatLng north = new LatLng(preBoundsMidPoint.latitude + offset,
                preBoundsMidPoint.longitude + offset);
        builder.include(south);
        builder.include(north);
        LatLngBounds adjustedBounds = builder.build();

        // Leave a bit of space around the bounds
        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.map_inset_margin);
        CameraChange update;
        try {
            CameraUpdateFactoryDelegate factory = CameraFactoryHolder.delegate;
            Checks.notNull(factory, "CameraUpdateFactory is not initialized");
            CameraUpdateHandle handle = factory.newLatLngBounds(adjustedBounds, padding);
            update = new CameraChange(handle);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        // The update is built now but applied 100 ms later on the map view's message queue.
        mapView.postDelayed(() -> {
            routeOverlay.moveCamera(update);
        }, 100);
    }

    @Override
    public final void onLowMemory() {
        // Forwarded only when a delegate exists. Nothing is queued otherwise.
        MapViewDelegateHolder holder = mapView.a.delegate;
        if (holder != null) {
            try {
                holder.mapViewDelegate.onLowMemory();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        super.onLowMemory();
    }
}
