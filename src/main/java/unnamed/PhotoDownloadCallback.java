/*
 * OkHttp calls onFailure when the request itself fails and onResponse when any answer arrives,
 * both off the main thread. Each path ends by resuming the coroutine, with Unit on success or with
 * the IOException as a failure.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Writes a downloaded body to the file and resumes the waiting coroutine; an HTTP error or a
 * failed write resumes it with an IOException, and the partial file is deleted.
 */
public final class PhotoDownloadCallback implements Callback {
    public final CancellableContinuation<Unit> continuation;
    public final String url;
    public final File file;
    public final PhotoStorage storage;

    public PhotoDownloadCallback(CancellableContinuation<Unit> continuation, String url, File file, PhotoStorage storage) {
        this.continuation = continuation;
        this.url = url;
        this.file = file;
        this.storage = storage;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Timber.w("download %s failed: %s", url, e.toString());
        continuation.resumeWith(ResultKt.createFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, the thrown error included.
        try (ResponseBody body = response.body()) {
            // An HTTP error such as 404 becomes an IOException, so it shares the catch path: the
            // file is deleted and the failure is reported.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download " + url + ": " + response.code() + " " + response.message());
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                for (int read; (read = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            // Resumed only after the output stream is closed, so the file is complete when the
            // coroutine goes on.
            continuation.resumeWith(Unit.INSTANCE);
        } catch (IOException e) {
            file.delete();
            storage.errorReporter.recordException(e);
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }
}
