/*
 * A parcelable holder for route info, two flags and int values, written as numbered fields inside
 * one outer header so a reader can locate each field by its number.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRouteOptions extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableRouteOptions> CREATOR = new ParcelableRouteOptionsCreator();
    public final RouteInfo routeInfo;
    public final boolean enabled;
    public final boolean active;
    public final int[] intValues;
    public final int extraValue;
    public final int[] extraValues;

    public ParcelableRouteOptions(RouteInfo routeInfo, boolean enabled, boolean active, int[] intValues, int extraValue, int[] extraValues) {
        this.routeInfo = routeInfo;
        this.enabled = enabled;
        this.active = active;
        this.intValues = intValues;
        this.extraValue = extraValue;
        this.extraValues = extraValues;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here is passed to finishHeader at the end, after all six fields
        // are written.
        int startPosition = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeParcelable(dest, 1, this.routeInfo, flags);
        // A fixed-size field gets a header with length 4, followed by its value; booleans are
        // written as 1 or 0.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.active ? 1 : 0);
        int[] intValues = this.intValues;
        // A null array is left out entirely rather than written as empty, so field 4 is then
        // absent; field 6 is handled the same way.
        if (intValues != null) {
            int arrayStart = ParcelWriter.beginHeader(dest, 4);
            dest.writeIntArray(intValues);
            ParcelWriter.finishHeader(dest, arrayStart);
        }
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(this.extraValue);
        int[] extraValues = this.extraValues;
        if (extraValues != null) {
            int extraStart = ParcelWriter.beginHeader(dest, 6);
            dest.writeIntArray(extraValues);
            ParcelWriter.finishHeader(dest, extraStart);
        }
        ParcelWriter.finishHeader(dest, startPosition);
    }
}
