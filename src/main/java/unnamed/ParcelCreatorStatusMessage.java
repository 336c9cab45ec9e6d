/*
 * Rebuilds a status message from a header-prefixed parcel object. It reads field headers until the
 * end offset, keeping field 1 as the message and field 2 as the level, and skips any other field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorStatusMessage implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Fields absent from the parcel keep these defaults, so the result may have a null message
        // and level 0.
        int level = 0;
        String message = null;
        while(parcel.dataPosition() < end){
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id; for example, 0x00080002
            // becomes 2.
            char key = (char)header;
            switch(key){
                case 1: message = ParcelReader.readString(parcel, header); break;
                case 2: level = ParcelReader.readInt(parcel, header); break;
                default: ParcelReader.skip(parcel, header);
            }
        }
        ParcelReader.ensureEnd(parcel, end);
        return new StatusMessage(message, level);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusMessage[size];
    }
}
