package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A Play services Status carried as an exception. All behaviour comes from BaseStatusException.
 */
public final class StatusApiException extends BaseStatusException {
    public StatusApiException(Status status) {
        super(status);
    }
}
