/*
 * Holds the settings of one image request in final fields. These are the target context, bitmap
 * config, color space, size, scale, three decoding flags, a disk cache key, headers, memory and
 * disk cache policies and three Tags values. equals and hashCode let two separately built
 * instances with matching settings compare equal. withConfig derives a variant that differs only
 * in its bitmap config.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.os.Build;

import java.util.Arrays;

public final class ImageOptions {
    public final boolean allowInexactSize;
    public final boolean allowRgb565;
    public final boolean premultipliedAlpha;
    public final MemoryCachePolicy memoryCachePolicy;
    public final DiskCachePolicy diskCachePolicy;
    public final Tags networkCachePolicy;

    public final Context context;
    public final Bitmap.Config config;
    public final ColorSpace colorSpace;
    public final Size size;
    public final Scale scale;
    public final String diskCacheKey;
    public final Headers headers;
    public final Tags tags;
    public final Tags parameters;

    /**
     * The three booleans map to allowInexactSize, allowRgb565 and premultipliedAlpha in that order.
     * The first Tags becomes networkCachePolicy.
     */
    public ImageOptions(Context context, Bitmap.Config config, ColorSpace colorSpace, Size size, Scale scale, boolean allowInexactSize, boolean allowRgb565, boolean premultipliedAlpha, String diskCacheKey, Headers headers, MemoryCachePolicy memoryCachePolicy, DiskCachePolicy diskCachePolicy, Tags networkCachePolicy, Tags tags, Tags parameters) {
        this.context = context;
        this.config = config;
        this.colorSpace = colorSpace;
        this.size = size;
        this.scale = scale;
        this.allowInexactSize = allowInexactSize;
        this.allowRgb565 = allowRgb565;
        this.premultipliedAlpha = premultipliedAlpha;
        this.diskCacheKey = diskCacheKey;
        this.headers = headers;
        this.memoryCachePolicy = memoryCachePolicy;
        this.diskCachePolicy = diskCachePolicy;
        this.networkCachePolicy = networkCachePolicy;
        this.tags = tags;
        this.parameters = parameters;
    }

    /**
     * Builds a new instance that shares every field with imageOptions except config, which is
     * replaced; the source instance is not modified.
     */
    public static ImageOptions withConfig(ImageOptions imageOptions, Bitmap.Config config) {
        return new ImageOptions(imageOptions.context, config, imageOptions.colorSpace, imageOptions.size, imageOptions.scale, imageOptions.allowInexactSize, imageOptions.allowRgb565, imageOptions.premultipliedAlpha, imageOptions.diskCacheKey, imageOptions.headers, imageOptions.memoryCachePolicy, imageOptions.diskCachePolicy, imageOptions.networkCachePolicy, imageOptions.tags, imageOptions.parameters);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageOptions)) {
            return false;
        }
        ImageOptions imageOptions = (ImageOptions) obj;
        // config, scale and the three Tags, including networkCachePolicy, are compared with ==,
        // and the other object fields go through Equality.equal. colorSpace is checked only on API
        // level 26 and above, where the ColorSpace class exists; below that it takes no part in
        // equality.
        if (Equality.equal(this.context, imageOptions.context) && this.config == imageOptions.config && ((Build.VERSION.SDK_INT < 26 || Equality.equal(this.colorSpace, imageOptions.colorSpace)) && Equality.equal(this.size, imageOptions.size) && this.scale == imageOptions.scale && this.allowInexactSize == imageOptions.allowInexactSize && this.allowRgb565 == imageOptions.allowRgb565 && this.premultipliedAlpha == imageOptions.premultipliedAlpha && Equality.equal(this.diskCacheKey, imageOptions.diskCacheKey) && Equality.equal(this.headers, imageOptions.headers) && Equality.equal(this.memoryCachePolicy, imageOptions.memoryCachePolicy) && Equality.equal(this.diskCachePolicy, imageOptions.diskCachePolicy) && this.networkCachePolicy == imageOptions.networkCachePolicy && this.tags == imageOptions.tags && this.parameters == imageOptions.parameters)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only colorSpace and diskCacheKey are null-checked. context, config, size, scale,
        // headers, both policies and all three Tags must be non-null, or hashing throws
        // NullPointerException.
        int hashCode = (this.config.hashCode() + (this.context.hashCode() * 31)) * 31;
        ColorSpace colorSpace = this.colorSpace;
        // Each step multiplies the running total by 31 and adds the next field's hash, and a null
        // colorSpace contributes 0. For example, a context hash of 2 and a config hash of 5 give
        // (5 + 2·31)·31 = 67·31 = 2077 after the first step.
        int hashCode2 = (this.size.hashCode() + ((hashCode + (colorSpace != null ? colorSpace.hashCode() : 0)) * 31)) * 31;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false. i starts at
        // the true value and switches to 1237 below when premultipliedAlpha is false, matching the
        // ternaries used for the other two flags.
        int i = 1231;
        int m = (((((this.scale.hashCode() + hashCode2) * 31) + (this.allowInexactSize ? 1231 : 1237)) * 31) + (this.allowRgb565 ? 1231 : 1237)) * 31;
        if (!this.premultipliedAlpha) {
            i = 1237;
        }
        int i2 = (m + i) * 31;
        String diskCacheKey = this.diskCacheKey;
        // The two cache policies contribute the hash of their value field, and headers contributes
        // the content hash of its values array rather than its own hashCode. A null diskCacheKey
        // adds 0 before the final multiplications.
        return this.parameters.hashCode() + ((this.tags.hashCode() + ((this.networkCachePolicy.hashCode() + ((this.diskCachePolicy.value.hashCode() + ((this.memoryCachePolicy.value.hashCode() + ((((i2 + (diskCacheKey != null ? diskCacheKey.hashCode() : 0)) * 31) + Arrays.hashCode(this.headers.values)) * 31)) * 31)) * 31)) * 31)) * 31);
    }
}
