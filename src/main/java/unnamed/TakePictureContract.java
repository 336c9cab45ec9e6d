/*
 * Wraps RequestPermission, fixed to the camera permission, and widens its Boolean result to
 * Object. When the permission is already granted, getSynchronousResult returns true at once and no
 * request is launched; null tells the caller to launch the intent. parseResult turns the system's
 * answer into the same Boolean.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for the camera permission before a photo is taken; the answer is a Boolean, whether it is
 * granted, for ObserverAdapter's activity-result callback.
 */
public final class TakePictureContract extends ActivityResultContract<Void, Object> {
    private final ActivityResultContracts.RequestPermission permission = new ActivityResultContracts.RequestPermission();

    @Override
    public Intent createIntent(Context context, Void input) {
        return permission.createIntent(context, Manifest.permission.CAMERA);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Void input) {
        SynchronousResult<Boolean> granted = permission.getSynchronousResult(context, Manifest.permission.CAMERA);
        // The result is rewrapped because a SynchronousResult of Boolean is not a
        // SynchronousResult of Object in Java generics; null passes through as null.
        return granted == null ? null : new SynchronousResult<>(granted.getValue());
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // The value is a Boolean from RequestPermission, typed here as Object.
        return permission.parseResult(resultCode, intent);
    }
}
