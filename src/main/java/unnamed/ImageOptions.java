package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.os.Build;

import java.util.Arrays;

/**
 * Value object. equals compares networkCachePolicy, tags and parameters by reference (==), so two
 * equal-content Tags instances make options unequal.
 */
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
    public final Size2 precision;
    public final Scale scale;
    public final String diskCacheKey;
    public final Headers headers;
    public final Tags tags;
    public final Tags parameters;

    /**
     * z, z2 and z3 map to allowInexactSize, allowRgb565 and premultipliedAlpha in that order.
     * tags2 becomes networkCachePolicy.
     */
    public ImageOptions(Context context, Bitmap.Config config, ColorSpace colorSpace2, Size2 precision2, Scale scale2, boolean z, boolean z2, boolean z3, String str, Headers headers2, MemoryCachePolicy memoryCachePolicy2, DiskCachePolicy diskCachePolicy2, Tags tags2, Tags tags3, Tags tags4) {
        this.context = context;
        this.config = config;
        this.colorSpace = colorSpace2;
        this.precision = precision2;
        this.scale = scale2;
        this.allowInexactSize = z;
        this.allowRgb565 = z2;
        this.premultipliedAlpha = z3;
        this.diskCacheKey = str;
        this.headers = headers2;
        this.memoryCachePolicy = memoryCachePolicy2;
        this.diskCachePolicy = diskCachePolicy2;
        this.networkCachePolicy = tags2;
        this.tags = tags3;
        this.parameters = tags4;
    }

    /**
     * Copies every field and replaces only config.
     */
    public static ImageOptions withConfig(ImageOptions imageOptions, Bitmap.Config config) {
        return new ImageOptions(imageOptions.context, config, imageOptions.colorSpace, imageOptions.precision, imageOptions.scale, imageOptions.allowInexactSize, imageOptions.allowRgb565, imageOptions.premultipliedAlpha, imageOptions.diskCacheKey, imageOptions.headers, imageOptions.memoryCachePolicy, imageOptions.diskCachePolicy, imageOptions.networkCachePolicy, imageOptions.tags, imageOptions.parameters);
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
        // colorSpace is compared only on API 26 and above, where ColorSpace exists. config and
        // scale are compared by identity.
        if (Equality.equal(this.context, imageOptions.context) && this.config == imageOptions.config && ((Build.VERSION.SDK_INT < 26 || Equality.equal(this.colorSpace, imageOptions.colorSpace)) && Equality.equal(this.precision, imageOptions.precision) && this.scale == imageOptions.scale && this.allowInexactSize == imageOptions.allowInexactSize && this.allowRgb565 == imageOptions.allowRgb565 && this.premultipliedAlpha == imageOptions.premultipliedAlpha && Equality.equal(this.diskCacheKey, imageOptions.diskCacheKey) && Equality.equal(this.headers, imageOptions.headers) && Equality.equal(this.memoryCachePolicy, imageOptions.memoryCachePolicy) && Equality.equal(this.diskCachePolicy, imageOptions.diskCachePolicy) && this.networkCachePolicy == imageOptions.networkCachePolicy && this.tags == imageOptions.tags && this.parameters == imageOptions.parameters)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Only colorSpace and diskCacheKey are null-checked. context, config, precision, scale,
        // headers, both policies and all three Tags must be non-null, or hashing throws
        // NullPointerException.
        int hashCode = (this.config.hashCode() + (this.context.hashCode() * 31)) * 31;
        ColorSpace colorSpace2 = this.colorSpace;
        int hashCode2 = (this.precision.hashCode() + ((hashCode + (colorSpace2 != null ? colorSpace2.hashCode() : 0)) * 31)) * 31;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        int i = 1231;
        int m = (((((this.scale.hashCode() + hashCode2) * 31) + (this.allowInexactSize ? 1231 : 1237)) * 31) + (this.allowRgb565 ? 1231 : 1237)) * 31;
        if (!this.premultipliedAlpha) {
            i = 1237;
        }
        int i2 = (m + i) * 31;
        String str = this.diskCacheKey;
        // The memory and disk policies are hashed through their value field, and headers through
        // the contents of its values array.
        return this.parameters.hashCode() + ((this.tags.hashCode() + ((this.networkCachePolicy.hashCode() + ((this.diskCachePolicy.value.hashCode() + ((this.memoryCachePolicy.value.hashCode() + ((((i2 + (str != null ? str.hashCode() : 0)) * 31) + Arrays.hashCode(this.headers.values)) * 31)) * 31)) * 31)) * 31)) * 31);
    }
}
