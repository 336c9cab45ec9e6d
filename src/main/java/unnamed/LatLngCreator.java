/*
 * Parcelable creator that rebuilds a LatLng from a parcel in field-header format. It validates the
 * object header to find where the data ends, reads tagged fields up to that point and builds the
 * LatLng from the two doubles.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator<LatLng> {
  @Override
  public final LatLng createFromParcel(Parcel parcel) {
    double latitude = 0.0d;
    double longitude = 0.0d;
    // end is the parcel position where this object's data stops, and the loop reads only up to it.
    int end = ParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id
      switch ((char) header) {
        // Field 2 is latitude and field 3 is longitude, each checked as 8 bytes; a field absent
        // from the parcel leaves its value at 0.0.
        case 2:
          ParcelReader.ensureSize(parcel, header, 8);
          latitude = parcel.readDouble();
          break;
        case 3:
          ParcelReader.ensureSize(parcel, header, 8);
          longitude = parcel.readDouble();
          break;
        default:
          // Any field other than 2 and 3 is passed over by its size, so reading stays aligned with
          // the next header.
          ParcelReader.skipField(parcel, header);
          break;
      }
    }
    // Checks that reading stopped exactly at end.
    ParcelReader.ensureAtEnd(parcel, end);
    return new LatLng(latitude, longitude);
  }

  @Override
  public final LatLng[] newArray(int size) {
    return new LatLng[size];
  }
}
