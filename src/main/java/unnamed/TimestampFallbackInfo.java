/*
 * Answers image info queries from a delegate when one is given. With no delegate, it reports the
 * stored timestamp and UNKNOWN for the focus, exposure, white-balance and flash states. The tag
 * bundle always comes from the constructor argument, and the capture result is always null.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

/**
 * Image info that delegates to another one when present, and otherwise reports the given
 * timestamp and unknown capture states.
 */
public final class TimestampFallbackInfo implements ImageInfo {
    public final ImageInfo mDelegate;
    public final TagBundle mTagBundle;
    public final long mTimestamp;

    public TimestampFallbackInfo(ImageInfo info, TagBundle tagBundle, long timestamp) {
        mDelegate = info;
        mTagBundle = tagBundle;
        mTimestamp = timestamp;
    }

    @Override
    public final TagBundle getTagBundle() {
        return mTagBundle;
    }

    @Override
    public final long getTimestamp() {
        // A delegate's timestamp wins even when a timestamp was passed in; without a delegate, -1
        // marks a missing timestamp and the call throws IllegalStateException.
        if (mDelegate != null) {
            return mDelegate.getTimestamp();
        } else if (mTimestamp != -1L) {
            return mTimestamp;
        }
        throw new IllegalStateException("No timestamp is available.");
    }

    @Override
    public final CaptureResult getCaptureResult() {
        return null;
    }

    @Override
    public final AfState getAfState() {
        return mDelegate != null
                ? mDelegate.getAfState() : AfState.UNKNOWN;
    }

    @Override
    public final AeState getAeState() {
        return mDelegate != null
                ? mDelegate.getAeState() : AeState.UNKNOWN;
    }

    @Override
    public final AwbState getAwbState() {
        return mDelegate != null
                ? mDelegate.getAwbState() : AwbState.UNKNOWN;
    }

    @Override
    public final FlashState getFlashState() {
        return mDelegate != null
                ? mDelegate.getFlashState() : FlashState.UNKNOWN;
    }
}
