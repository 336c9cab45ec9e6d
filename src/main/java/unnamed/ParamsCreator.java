package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ParamsCreator implements Parcelable.Creator
{
    public static void writeToParcel(ServiceParams data, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(data.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(data.api);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(data.clientVersion);
        ParcelWriter.writeString(parcel, 4, data.packageName);
        ParcelWriter.writeBinder(parcel, 5, data.client);
        ParcelWriter.writeTypedArray(parcel, 6, data.scopes, flags);
        ParcelWriter.writeBundle(parcel, 7, data.extras);
        ParcelWriter.writeParcelable(parcel, 8, data.account, flags);
        ParcelWriter.writeTypedArray(parcel, 10, data.features, flags);
        ParcelWriter.writeTypedArray(parcel, 11, data.connections, flags);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(data.forceCheck ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(data.profileType);
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeInt(data.checkDependencies ? 1 : 0);
        ParcelWriter.writeString(parcel, 15, data.tag);
        ParcelWriter.finishObject(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int version = 0, api = 0, clientVersion = 0;
        String packageName = null;
        IBinder client = null;
        Scope[] scopes = ServiceParams.DEFAULT_SCOPES;
        Account account = null;
        Bundle extras = new Bundle();
        ApiFeature[] features = ServiceParams.DEFAULT_FEATURES;
        ApiFeature[] connections = features;
        boolean forceCheck = false;
        int profileType = 0;
        final boolean[] checkDependencies = new boolean[]{false};
        String tag = null;

        while(parcel.dataPosition() < end){
            int header = parcel.readInt();
            switch((char)header){
                case '\u0001': version = ParcelReader.readInt(parcel, header); break;
                case '\u0002': api = ParcelReader.readInt(parcel, header); break;
                case '\u0003': clientVersion = ParcelReader.readInt(parcel, header); break;
                case '\u0004': packageName = ParcelReader.readString(parcel, header); break;
                case '\u0005': client = ParcelReader.readBinder(parcel, header); break;
                case '\u0006': scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR); break;
                case '\u0007': extras = ParcelReader.readBundle(parcel, header); break;
                case '\b': account = ParcelReader.readParcelable(parcel, header, Account.CREATOR); break;
                case '\n': features = ParcelReader.readTypedArray(parcel, header, ApiFeature.CREATOR); break;
                case '\u000B': connections = ParcelReader.readTypedArray(parcel, header, ApiFeature.CREATOR); break;
                case '\f': forceCheck = ParcelReader.readBoolean(parcel, header); break;
                case '\r': profileType = ParcelReader.readInt(parcel, header); break;
                case '\u000E': checkDependencies[0] = ParcelReader.readBoolean(parcel, header); break;
                case '\u000F': tag = ParcelReader.readString(parcel, header); break;
                default: ParcelReader.skip(parcel, header);
            }
        }

        ParcelReader.ensureEnd(parcel, end);
        return new ServiceParams(version, api, clientVersion, packageName, client, scopes, extras, account, features, connections, forceCheck, profileType, checkDependencies[0], tag);
    }

    @Override
    public final Object[] newArray(int length) {
        return new ServiceParams[length];
    }
}
