package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for the camera permission before a photo is taken; the answer is whether it is granted.
 */
public final class TakePictureContract extends ActivityResultContract<Void, Boolean> {
    private final ActivityResultContracts.RequestPermission permission = new ActivityResultContracts.RequestPermission();

    @Override
    public Intent createIntent(Context context, Void input) {
        return permission.createIntent(context, Manifest.permission.CAMERA);
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, Void input) {
        return permission.getSynchronousResult(context, Manifest.permission.CAMERA);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return permission.parseResult(resultCode, intent);
    }
}
