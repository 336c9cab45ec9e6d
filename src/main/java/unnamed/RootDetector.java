/*
 * Classifies the device once, lazily, as an emulator, rooted, or neither. The first getRootLevel
 * call runs RootLevelFunction, which checks build properties for emulator signs before asking
 * RootBeer about root. The Lazy caches that result for all later calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RootDetector
{
    public final RootBeer checker;
    public final Lazy<Integer> lazyRootState;

    public RootDetector(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        rootBeer.setLogging(false);
        RootLevelFunction rootState = new RootLevelFunction();
        checker = rootBeer;
        // LazyKt.lazy defaults to synchronized mode, so concurrent first calls compute the level
        // only once.
        lazyRootState = LazyKt.lazy(rootState);
    }

    /** 0: neither, 1: a rooted device, 2: an emulator. */
    public final int getRootLevel(){
        return lazyRootState.getValue();
    }

    final class RootLevelFunction extends Lambda<Integer> implements Function0<Integer> {
        @Override
        public Integer invoke() {
            // An emulator returns 2 without running the root check, so a rooted emulator still
            // reports 2.
            if (modelCheck())
                return 2;
            return checker.isRooted() ? 1 : 0;
        }
        RootLevelFunction() {
            // The 0 passed to Lambda is its arity, matching Function0's no-argument invoke.
            super(0);
        }
    }
    public boolean modelCheck(){
        String finger = Build.FINGERPRINT;
        // Any single match counts, except that brand and device must both start with generic,
        // because && binds tighter than ||.
        return finger.startsWith("generic") || finger.startsWith("unknown") ||
        Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
        Build.MODEL.contains("Android SDK built for x86") || Build.PRODUCT.contains("sdk") ||
        Objects.equals(Build.BOARD, "QC_Reference_Phone") || Build.MANUFACTURER.contains("Genymotion") ||
        Build.HOST.startsWith("Build") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
        "google_sdk".equals(Build.PRODUCT);
    }
}
