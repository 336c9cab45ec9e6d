/*
 * Holds one untyped value whose meaning depends on an integer kind. Each method casts the value to
 * what it needs: a list of device quirks for the lookups, a large-JPEG quirk for end-of-image
 * detection, a settings source for settings parsing, and a bundle target for bundle callbacks. The
 * constructors fill the value according to kind. accept uses kind 5 to choose a raw binder
 * transaction over a query call. Calling a method whose cast does not match the stored value fails
 * with a ClassCastException.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class Holder
        implements ClientCall, BundleSaver {
    /**
     * Fixed at construction; it decides how value was filled and which branch accept takes.
     */
    public final int kind;
    /**
     * Untyped payload that each method casts to its own expected type.
     */
    public Object value;

    public Holder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Joins the simple class names of the quirks in the holder's list, with " | " only between
     * names. For example, quirks A and B give "A | B", and an empty list gives an empty string.
     */
    public static String describeItems(Holder holder) {
        ArrayList arrayList = new ArrayList();
        for (DeviceQuirk quirk : (List<DeviceQuirk>) holder.value) {
            arrayList.add(quirk.getClass().getSimpleName());
        }
        StringBuilder sb = new StringBuilder();
        Iterator iterator = arrayList.iterator();
        if (iterator.hasNext()) {
            while (true) {
                sb.append((CharSequence) iterator.next());
                // The separator is appended only after checking that another name follows, so
                // there is no trailing separator.
                if (!iterator.hasNext()) {
                    break;
                }
                sb.append((CharSequence) " | ");
            }
        }
        return sb.toString();
    }

    /**
     * Starts a remote call whose outcome reaches taskSource through the callback or the result
     * setter. Any throwable, checked ones included, is rethrown unwrapped through rethrow.
     */
    @Override
    public final void accept(ApiSpec.Client client, Object taskObject) {
        try {
            int kind = this.kind;
            // Every kind except 5 takes the query path; kind 5 sends a hand-built binder
            // transaction.
            if (kind != 5) {
                QueryClient queryClient = (QueryClient) client;
                TaskSource taskSource = (TaskSource) taskObject;
                QueryRequest request = new QueryRequest(0, Long.MAX_VALUE, false);
                QueryCallback callback = new QueryCallback(taskSource);
                // getClass() is called only to force a NullPointerException when the client is
                // null.
                queryClient.getClass();
                // If the service lacks the query feature, its cached result is passed to
                // Checks.setResultOrError with Status.f and taskSource instead of making the query
                // call.
                if (queryClient.hasFeature(ClientFeatures.QUERY)) {
                    ((QueryService) queryClient.getService()).query(request, callback);
                } else {
                    Checks.setResultOrError(Status.f, ((QueryService) queryClient.getService()).getCachedResult(), taskSource);
                }
                return;
            }
            BaseClient binderClient = (BinderClient) client;
            TaskSource taskSource = (TaskSource) taskObject;
            ServiceProxy proxy = (ServiceProxy) binderClient.getService();
            CallRequest request = new CallRequest(null, null);
            TaskCallbackBinder callbackBinder = new TaskCallbackBinder(taskSource);
            // A Parcel is read back in the order it was written, so the token, the int, the
            // request and the callback binder must keep this sequence.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(proxy.descriptor);
            int i2 = ParcelHelper.DEFAULT;
            data.writeInt(1);
            request.writeToParcel(data, 0);
            data.writeStrongBinder(callbackBinder);
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make this a blocking call, and readException rethrows any exception the
                // remote side wrote into the reply.
                proxy.remote.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Forwards to the BundleTarget held in value; the bundle itself is not passed on.
     */
    @Override
    public final void onBundle(Bundle bundle) {
        ((BundleTarget) this.value).onBundleReceived();
    }

    /**
     * True if any quirk in the list is an instance of cls or of a subclass; an empty list gives
     * false.
     */
    public final boolean containsType(Class cls) {
        for (DeviceQuirk quirk : (List<DeviceQuirk>) this.value) {
            if (cls.isAssignableFrom(quirk.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike containsType, matches only the exact class and returns the first such quirk, or null
     * if none matches.
     */
    public final DeviceQuirk findType(Class cls) {
        for (DeviceQuirk quirk : (List<DeviceQuirk>) this.value) {
            if (quirk.getClass() == cls) {
                return quirk;
            }
        }
        return null;
    }

    /**
     * Returns how many leading bytes form the JPEG. Trailing data is trimmed only when the
     * large-JPEG quirk is present and one condition holds: the device is a listed Samsung model,
     * LargeJpegImageQuirk.b() is true, or the data exceeds 10,000,000 bytes. In every other case
     * the result is bytes.length.
     */
    public final int findEndOfImage(byte[] bytes) {
        LargeJpegImageQuirk largeJpegImageQuirk = (LargeJpegImageQuirk) this.value;
        if (largeJpegImageQuirk != null && (("Samsung".equalsIgnoreCase(Build.BRAND) && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US))) || LargeJpegImageQuirk.b() || bytes.length > 10000000)) {
            // Starts at index 2, past the two-byte start-of-image marker, and walks the segments.
            // Each segment is 0xFF, a marker byte, then a big-endian length that counts its own
            // two bytes but not the marker.
            int i = 2;
            while (i + 4 <= bytes.length) {
                byte b = bytes[i];
                // A non-0xFF byte where a marker should be stops the walk, and the full length is
                // returned.
                if (b != -1) {
                    break;
                }
                byte b2 = bytes[i + 1];
                // For example, length bytes 0x00 0x10 give 16, so the next marker is at i + 18.
                int segmentLength = ((bytes[i + 2] & 255) << 8) | (bytes[i + 3] & 255);
                if (b2 == -38) {
                    // start of scan: the image ends right after the next 0xFFD9 marker
                    for (int i4 = i + 2; i4 + 2 <= bytes.length; i4++) {
                        // Returning i4 + 2 counts both end-marker bytes, and the loop bound keeps
                        // i4 + 1 inside the array.
                        if (bytes[i4] == -1 && bytes[i4 + 1] == -39) {
                            return i4 + 2;
                        }
                    }
                    return bytes.length;
                }
                i += segmentLength + 2;
            }
        }
        return bytes.length;
    }

    /**
     * Uses the version-3 transform only when settings_version is 3; any other version is logged
     * and parsed with the default transform. A missing or non-integer settings_version makes
     * getInt throw a JSONException, which is rethrown unwrapped.
     */
    public final Settings parseSettings(JSONObject json) {
        try {
            int settingsVersion = json.getInt("settings_version");
            SettingsTransform transform;
            if (settingsVersion != 3) {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
                transform = new DefaultSettingsTransform();
            } else {
                transform = new SettingsV3Transform();
            }
            return transform.parse((SettingsSource) this.value, json);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect this holder; kind is
     * fixed at 1.
     */
    public Holder(List list) {
        kind = 1;
        value = new ArrayList(list);
    }

    /**
     * Fills value by kind: 2 looks up the large-JPEG quirk, 3 gets an empty HashMap, 8 leaves
     * value null, 10 uses InitialState.EMPTY, and every other kind looks up the small-display
     * quirk.
     */
    public Holder(int kind) {
        this.kind = kind;
        if (kind != 2) {
            if (kind != 3) {
                if (kind != 8) {
                    if (kind != 10) {
                        value = (SmallDisplaySizeQuirk) Camera2DeviceQuirks.QUIRKS.get(SmallDisplaySizeQuirk.class);
                        return;
                    }
                    value = InitialState.EMPTY;
                    return;
                }
                return;
            }
            value = new HashMap();
            return;
        }
        value = (LargeJpegImageQuirk) CoreDeviceQuirks.QUIRKS.get(LargeJpegImageQuirk.class);
    }

    // rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The declared RuntimeException return only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
