package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ParamsCreator implements Parcelable.Creator
{
    public static void writeToParcel(ServiceParams data, Parcel parcel, int i) {
        int h = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(data.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(data.api);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(data.clientVersion);
        ParcelWriter.writeString(parcel, 4, data.packageName);
        ParcelWriter.writeBinder(parcel, 5, data.client);
        ParcelWriter.writeTypedArray(parcel, 6, data.scopes, i);
        ParcelWriter.writeBundle(parcel, 7, data.extras);
        ParcelWriter.writeParcelable(parcel, 8, data.account, i);
        ParcelWriter.writeTypedArray(parcel, 10, data.features, i);
        ParcelWriter.writeTypedArray(parcel, 11, data.connections, i);
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(data.forceCheck ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(data.profileType);
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeInt(data.checkDependencies ? 1 : 0);
        ParcelWriter.writeString(parcel, 15, data.tag);
        ParcelWriter.finishObject(parcel, h);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int h = ParcelReader.validateHeader(parcel);
        int version = 0, api = 0, clientVersion = 0;
        String package_name = null;
        IBinder client = null;
        Scope[] scopes = ServiceParams.DEFAULT_SCOPES;
        Account account = null;
        Bundle extras = new Bundle();
        ApiFeature[] features = ServiceParams.DEFAULT_FEATURES;
        ApiFeature[] connections = features;
        boolean forceCheck = false;
        int profileType = 0;
        final boolean[] check_dependencies = new boolean[]{false};
        String tag = null;

        while(parcel.dataPosition() < h){
            int param = parcel.readInt();
            switch((char)param){
                case '\u0001': version = ParcelReader.readInt(parcel, param); break;
                case '\u0002': api = ParcelReader.readInt(parcel, param); break;
                case '\u0003': clientVersion = ParcelReader.readInt(parcel, param); break;
                case '\u0004': package_name = ParcelReader.readString(parcel, param); break;
                case '\u0005': client = ParcelReader.readBinder(parcel, param); break;
                case '\u0006': scopes = ParcelReader.readTypedArray(parcel, param, Scope.CREATOR); break;
                case '\u0007': extras = ParcelReader.readBundle(parcel, param); break;
                case '\b': account = ParcelReader.readParcelable(parcel, param, Account.CREATOR); break;
                case '\n': features = ParcelReader.readTypedArray(parcel, param, ApiFeature.CREATOR); break;
                case '\u000B': connections = ParcelReader.readTypedArray(parcel, param, ApiFeature.CREATOR); break;
                case '\f': forceCheck = ParcelReader.readBoolean(parcel, param); break;
                case '\r': profileType = ParcelReader.readInt(parcel, param); break;
                case '\u000E': check_dependencies[0] = ParcelReader.readBoolean(parcel, param); break;
                case '\u000F': tag = ParcelReader.readString(parcel, param); break;
                default: ParcelReader.skip(parcel, param);
            }
        }

        ParcelReader.ensureEnd(parcel, h);
        return new ServiceParams(version, api, clientVersion, package_name, client, scopes, extras, account, features, connections, forceCheck, profileType, check_dependencies[0], tag);
    }

    @Override
    public final Object[] newArray(int length) {
        return new ServiceParams[length];
    }
}
