package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorStatusMessage implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateHeader returns the end position of this object, and fields are read until the
        // parcel reaches it.
        int objectEndPos = ParcelReader.validateHeader(parcel);
        int internal_level = 0;
        String error_msg = null;
        while(parcel.dataPosition() < objectEndPos){
            int param = parcel.readInt();
            // The low 16 bits of each header are the field id. Unknown ids are skipped, and
            // missing fields stay null and 0.
            char key = (char)param;
            switch(key){
                case 1: error_msg = ParcelReader.readString(parcel, param); break;
                case 2: internal_level = ParcelReader.readInt(parcel, param); break;
                default: ParcelReader.skip(parcel, param);
            }
        }
        ParcelReader.ensureEnd(parcel, objectEndPos);
        return new StatusMessage(error_msg, internal_level);
    }

    @Override
    public final Object[] newArray(int param1) {
        return new StatusMessage[param1];
    }
}
