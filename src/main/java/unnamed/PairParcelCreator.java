/*
 * Rebuilds a Location2 from a parcel written as a header followed by numbered fields. Ids 1 and 2
 * are read as ints and ids 3 and 4 as longs; any other id is skipped. Reading stops at the end
 * position returned by readHeader, which is then passed to finish.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // Defaults for missing fields: 1 for both ints, -1 for both longs.
        int firstInt = 1;
        int secondInt = 1;
        long firstLong = -1;
        long secondLong = -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field id; for example,
            // header 0x00080003 gives id 3.
            char fieldId = (char) header;
            if (fieldId == 1) {
                firstInt = ParcelReader.readIntField(parcel, header);
            } else if (fieldId == 2) {
                secondInt = ParcelReader.readIntField(parcel, header);
            } else if (fieldId == 3) {
                firstLong = ParcelReader.readLongField(parcel, header);
            } else if (fieldId != 4) {
                ParcelReader.skipField(parcel, header);
            } else {
                secondLong = ParcelReader.readLongField(parcel, header);
            }
        }
        ParcelReader.finish(parcel, end);
        return new Location2(firstInt, secondInt, firstLong, secondLong);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Location2[size];
    }
}
