/*
 * Abstract fragment that owns a map embedded in a subclass layout, drives the map view through the
 * fragment lifecycle, and feeds device locations from the shared view model into the map.
 * onCreateView inflates the layout and creates the map view. onMapReady stores the map, styles it
 * and subscribes the location adapter. The adapter then hands each location to the map's location
 * layer and to subclass hooks. The marker and zoom helpers need googleMap set, so they only work
 * after onMapReady. movedToMyLocation survives recreation through saved state, so the camera jumps
 * to the user at most once per fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import timber.log.Timber;

/**
 * Base fragment that hosts a MapView from the subclass layout, which must contain
 * R.id.map_mapview. It forwards every fragment lifecycle call to the map view.
 */
public abstract class BaseMapFragment extends Fragment
        implements GoogleMap.OnMapLoadedCallback, OnMapReadyCallback {

    public static final int NONE = 0;

    /**
     * A single object serves as both the map's LocationSource and the observer of the view model's
     * locations, so the map callback and the location stream meet in it.
     */
    public final LocationListenerAdapter locationListener = new LocationListenerAdapter();
    public MainViewModel mainViewModel;
    public SettingsViewModel settingsViewModel;

    public MapView mapView;
    public GoogleMap googleMap;

    /**
     * Set to true once a location has been received while the map had a callback. It is saved and
     * restored, so recreating the fragment does not recenter the camera.
     */
    public boolean movedToMyLocation;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to the activity, so every fragment of that activity shares
        // the same instances.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);

        // On first creation there is no bundle, and the flag keeps its default of false.
        if (savedInstanceState != null) {
            movedToMyLocation = savedInstanceState.getBoolean("movedToMyLocation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        mapView = root.findViewById(R.id.map_mapview);
        // Reads back the nested bundle that onSaveInstanceState writes under this key; it is null
        // on first creation.
        Bundle mapViewSavedInstanceState =
                savedInstanceState == null
                        ? null
                        : savedInstanceState.getBundle("MapViewBundleKey");
        // Relax the thread policy while the map view is being created
        StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
        // The builder starts from the current policy, so permitAll is the only change. The finally
        // block restores the original policy even if onCreate throws.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
        try {
            mapView.onCreate(mapViewSavedInstanceState);
        } finally {
            StrictMode.setThreadPolicy(threadPolicy);
        }
        // The fragment receives the map once the map view has created it.
        mapView.getMapAsync(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Teardown calls go to the map before super, the reverse of onStart and onResume, which
        // call super first. The map view is made with the fragment's view, so it ends with it.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The map view writes its state into a bundle of its own, nested under its own key.
        Bundle mapViewSaveInstanceState = new Bundle();
        mapView.onSaveInstanceState(mapViewSaveInstanceState);
        outState.putBundle("MapViewBundleKey", mapViewSaveInstanceState);
        // Stored next to the map bundle so that onCreate can read it back.
        outState.putBoolean("movedToMyLocation", movedToMyLocation);
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public final void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap map) {
        Timber.i("onMapReady");
        googleMap = map;

        LocationListenerAdapter listener = locationListener;
        // The map pulls locations from this adapter: activate hands it a callback, and the adapter
        // pushes each observed location into that callback.
        googleMap.setLocationSource(listener);
        googleMap.setOnMapLoadedCallback(this);

        // Boolean.TRUE.equals treats a null or false value as day mode, so the default style stays
        // in place.
        if (Boolean.TRUE.equals(settingsViewModel.nightMode.getValue())) {
            boolean applied = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_night));
            if (!applied) {
                Timber.e("Map style parsing failed");
            }
        }

        AppSettings settings = App.appComponent.appSettings();
        // The setting is stored as "hidden", so it is inverted: the location layer is on unless
        // the user hid it.
        boolean myLocationEnabled = !settings.getMyLocationHidden();
        googleMap.setMyLocationEnabled(myLocationEnabled);

        // Every location the view model publishes goes to locationListener.onChanged, with this
        // fragment as the lifecycle owner.
        mainViewModel.locations.observe(this, listener);
    }

    /** The map has drawn its first frame; subclasses that wait for it override this. */
    @Override
    public void onMapLoaded() {}

    /**
     * Override this method to listen for the locations found by this superclass.
     *
     * @param location received location, may be null
     */
    public void onLocationUpdated(Location location) {}

    /** To override to perform actions immediately after a location was received */
    public void centerOnLocation(Location location) {
        // Only the first location animates the camera; later calls only keep the flag true, so the
        // user can pan away without being pulled back. For example, locations A then B move the
        // camera to A only.
        if (!movedToMyLocation) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(position));
        }
        movedToMyLocation = true;
    }

    /**
     * Bridges LiveData and LocationSource. The map calls activate and deactivate as its location
     * layer turns on and off, and observed values reach the map only while a callback is held.
     */
    public final class LocationListenerAdapter implements LocationSource, Observer<Location> {
        public LocationSource.OnLocationChangedListener callback;

        @Override
        public final void activate(LocationSource.OnLocationChangedListener listener) {
            callback = listener;
        }

        @Override
        public final void deactivate() {
            callback = null;
        }

        @Override
        public final void onChanged(Location location) {
            LocationSource.OnLocationChangedListener callback = this.callback;
            // A null location, or one that arrives while the map holds no callback, skips the map
            // and centering. onLocationUpdated is still called, possibly with null.
            if (callback != null && location != null) {
                callback.onLocationChanged(location);
                centerOnLocation(location);
            }
            onLocationUpdated(location);
        }
    }

    /**
     * Adds one marker for each stop that has a position. The last list entry gets the finish icon
     * and every other entry the intermediate icon. For example, three stops give intermediate,
     * intermediate, finish. If the last stop has no position, no finish marker appears at all.
     */
    public final void addRouteMarkers(List<Order.Stop> list) {
        for (int i = 0; i < list.size(); i++) {
            Order.Stop stop = list.get(i);
            LatLng position = stop.getLatLng();
            if (position != null) {
                int iconId = (i + 1) == list.size()
                        ? R.drawable.ic_marker_finish
                        : R.drawable.ic_marker_intermediate;
                googleMap.addMarker(new MarkerOptions().position(position)
                        .icon(BitmapDescriptorFactory.fromResource(iconId)));
            }
        }
    }

    /**
     * A null position adds nothing. Otherwise the order is set as the marker's tag, so code
     * holding the marker can get it back through getTag.
     */
    public final void addOrderMarker(LatLng position, Order order) {
        if (position != null) {
            Marker marker = googleMap.addMarker(new MarkerOptions().position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_order)));
            marker.setTag(order);
        }
    }

    /**
     * Fits the camera around the device location, the optional location and every stop that has a
     * position. If the view model has no location yet, nothing happens.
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

        // The bounds are built once to find their center, and the same builder then keeps
        // collecting points.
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
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(adjustedBounds, padding);
        // The update runs 100 ms later on the map view's thread; moveCamera jumps to the bounds
        // without animating.
        mapView.postDelayed(() -> {
            googleMap.moveCamera(update);
        }, 100);
    }

    @Override
    public final void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }
}
