/*
 * Builds one SurfaceCombinations per given camera id when the object is constructed and stores it
 * in the profiles map under that id. All entries share one profile provider and one camera manager
 * helper.
 */
package unnamed;

import android.content.Context;
import android.media.CamcorderProfile;

import java.util.HashMap;
import java.util.Set;

/**
 * Holds a {@link SurfaceCombinations} for each given camera id.
 */
public final class CamcorderProfileRegistry implements CameraSurfaceManager {

    public final CamcorderProfileProvider provider;
    public final HashMap profiles = new HashMap();

    public CamcorderProfileRegistry(Context context, Object cameraOrSerial,
        Set<String> availableCameraIds) throws CameraNotAvailableException {
        // The anonymous provider forwards get and hasProfile straight to the static
        // CamcorderProfile methods, so each SurfaceCombinations asks the platform for profiles
        // through this one instance.
        CamcorderProfileProvider provider = new CamcorderProfileProvider() {
            @Override
            public final CamcorderProfile get(int cameraId, int profile) {
                return CamcorderProfile.get(cameraId, profile);
            }

            @Override
            public final boolean hasProfile(int cameraId, int profile) {
                return CamcorderProfile.hasProfile(cameraId, profile);
            }
        };
        this.provider = provider;
        // A CameraManagerHelper passed in is reused as it is; any other object leads to a new
        // helper built from the context on the main handler.
        CameraManagerHelper compatCamera =
            cameraOrSerial instanceof CameraManagerHelper
                ? (CameraManagerHelper) cameraOrSerial
                : CameraManagerHelper.from(context, MainHandlers.get());
        // Calling getClass throws NullPointerException for a null context before any entry is
        // built.
        context.getClass();
        for (
            String cameraId : availableCameraIds) {
            HashMap hashmap = this.profiles;
            hashmap.put(
                cameraId, new SurfaceCombinations(context, cameraId, compatCamera, this.provider));
        }
    }
}
