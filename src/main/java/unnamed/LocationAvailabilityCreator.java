/*
 * Rebuilds a LocationAvailability from a parcel laid out as tagged fields. It reads the end
 * position, then loops over field headers, decoding ids 1 to 5 into locals and skipping the rest.
 * Finally it checks that reading stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readEndPosition(parcel);
        Location2[] locationArray = null;
        // These are the values used when a field is absent from the parcel: 1, 1, 0 and 1000, and
        // no array.
        int minutesToEndOfDay = 1;
        int maxSatelliteCount = 1;
        long dataSize = 0;
        int arraySize = 1000;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id; the full header
            // is still passed to each reader.
            switch ((char) field) {
                case 1: {
                    minutesToEndOfDay = ParcelReader.readIntField(parcel, field);
                    break;
                }
                case 2: {
                    maxSatelliteCount = ParcelReader.readIntField(parcel, field);
                    break;
                }
                case 3: {
                    dataSize = ParcelReader.readLongField(parcel, field);
                    break;
                }
                case 4: {
                    arraySize = ParcelReader.readIntField(parcel, field);
                    break;
                }
                case 5: {
                    locationArray = ParcelReader.readTypedArrayField(parcel, field, Location2.CREATOR);
                    break;
                }
                case 6: {
                    // Field 6 is consumed without being kept.
                    ParcelReader.skipField(parcel, field);
                    break;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, field);
                    break;
                }
            }
        }
        ParcelReader.checkEndPosition(parcel, end);
        // The constructor takes arraySize first, not in the order the fields are read.
        return new LocationAvailability(arraySize, minutesToEndOfDay, maxSatelliteCount, dataSize, locationArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationAvailability[size];
    }
}
