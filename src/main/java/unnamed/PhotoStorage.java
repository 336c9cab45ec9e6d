/*
 * Puts photos into a "photos" directory under the app's files directory. It can copy raw bytes
 * from a content URI, decode a downscaled and upright JPEG from one, or download a URL into a
 * file. The download uses an OkHttp call and suspends the coroutine until the call's callback
 * resumes it. The URI methods rethrow checked exceptions unchecked through sneakyThrow, and they
 * delete any partial output file on failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PhotoStorage {
  public final Context context;
  public final FirebaseCrashlytics errorReporter;
  public final OkHttpClient client;

  public PhotoStorage(Context context, OkHttpClient client, FirebaseCrashlytics errorReporter) {
    this.context = context;
    this.client = client;
    this.errorReporter = errorReporter;
  }

  /**
   * Suspends until PhotoDownloadCallback resumes the continuation. It returns COROUTINE_SUSPENDED
   * while the call is still pending and Unit if the result is already there.
   */
  public final Object downloadToFile(String url, File file, Continuation<? super Unit> continuation) {
    Call call = client.newCall(new Request.Builder().url(url).build());
    CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
    // Links the continuation to its parent job's cancellation; this is done before the
    // cancellation handler is registered and before the call is enqueued.
    cancellable.initCancellability();
    // Cancelling the coroutine runs a handler built around the same call.
    cancellable.invokeOnCancellation(new CallCancellationHandler(call));
    call.enqueue(new PhotoDownloadCallback(cancellable, url, file, this));

    // Yields COROUTINE_SUSPENDED unless the callback has already resumed the continuation; a
    // failed resume is thrown from here.
    Object result = cancellable.getResult();

    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    if (result == suspended) {
      return result;
    }
    return Unit.INSTANCE;
  }

  public final File getPhotoFile(String filename) {
    File photoDirectory = new File(context.getFilesDir(), "photos");
    // The result of mkdirs is ignored, so an existing directory is fine, and a directory that
    // fails to appear only shows up later, when the file is opened.
    photoDirectory.mkdirs();
    return new File(photoDirectory, filename);
  }

  public final InputStream openInputStream(Uri uri) throws IOException {
    InputStream stream;
    stream = context.getContentResolver().openInputStream(uri);
    // ContentResolver.openInputStream can return null, and that case is turned into an IOException
    // so callers deal with a single failure type.
    if (stream == null) {
      throw new IOException("inputStream is null");
    }
    return stream;
  }

  public final File copyToPhotoFile(Uri uri) {
    try {
      InputStream inputStream = this.openInputStream(uri);
      File file;
      try {
        // The copy is named by a random UUID with no extension.
        file = getPhotoFile(ExtensionsKt.randomUuid());
        try {
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          try {
            byte buffer[] = new byte[8192];
            int read = inputStream.read(buffer);
            // read returns -1 only at end of stream, so a zero-byte read just loops again.
            while (read >= 0) {
              fileOutputStream.write(buffer, 0, read);
              read = inputStream.read(buffer);
            }
            fileOutputStream.flush();
            // Syncs the descriptor so the data is on disk before the file is returned.
            fileOutputStream.getFD().sync();
          } catch (Throwable e) {
            CloseableKt.closeFinally(fileOutputStream, e);
            throw e;
          }
          CloseableKt.closeFinally(fileOutputStream, null);
        } catch (Exception e) {
          // Only Exceptions reach this delete; an Error skips it and leaves the partial file
          // behind.
          file.delete();
          throw e;
        }
      } catch (Throwable e) {
        CloseableKt.closeFinally(inputStream, e);
        throw e;
      }
      CloseableKt.closeFinally(inputStream, null);
      return file;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Opens the URI three times, for a bounds-only decode, the real decode and the EXIF read. For a
   * 4000x3000 photo, the 5000 diagonal gives a ratio of 3.906 and a sample size of 2. That decodes
   * to 2000x1500, with diagonal 2500 and scale 1.953125, which is then resized to 1024x768.
   */
  public final ImageScaleResult decodeScaledPhoto(Uri uri) {
    try {
      InputStream photoInputStream = this.openInputStream(uri);
      Bitmap bitmap;
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream boundsInputStream = this.openInputStream(uri);
        float maxDiagonal;
        float diagonalRatio;
        int sampleSize;
        try {
          BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
          boundsOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeStream(boundsInputStream, null, boundsOptions);
          float width = boundsOptions.outWidth;
          float height = boundsOptions.outHeight;
          // If the bounds decode fails, outWidth and outHeight are -1, so the ratio is tiny and
          // the sample size stays 1; the full decode then returns null and throws.
          double diagonal = Math.sqrt(height * height + width * width);
          maxDiagonal = 1280;
          diagonalRatio = (float) diagonal / maxDiagonal;
          sampleSize = 1;
        } catch (Throwable e) {
          CloseableKt.closeFinally(boundsInputStream, e);
          throw e;
        }
        // largest power-of-two sample size that keeps the diagonal at or above the limit
        while (sampleSize * 2 < diagonalRatio) {
          sampleSize = sampleSize * 2;
        }
        CloseableKt.closeFinally(boundsInputStream, null);
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeStream(photoInputStream, null, options);
        if (bitmap == null) {
          throw new IOException("decoded bitmap is null");
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale = (float) Math.sqrt(height * height + width * width) / maxDiagonal;
        // Only shrinks the image: a bitmap whose diagonal is already at or under 1280 keeps its
        // size.
        if (scale > 1.0f) {
          float scaledWidth = bitmap.getWidth() / scale;
          if (Float.isNaN(scaledWidth)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
          }
          int roundedWidth = Math.round(scaledWidth);
          float scaledHeight = bitmap.getHeight() / scale;
          if (Float.isNaN(scaledHeight)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
          }
          bitmap = Bitmap.createScaledBitmap(bitmap, roundedWidth, Math.round(scaledHeight), true);
        }
        InputStream exifInputStream = this.openInputStream(uri);
        int orientation;
        try {
          orientation = new ExifInterface(exifInputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Throwable e) {
          CloseableKt.closeFinally(exifInputStream, e);
          throw e;
        }
        // Maps ROTATE_90, ROTATE_180 and ROTATE_270 to those degrees; every other orientation,
        // mirrored ones included, gives 0 and the bitmap is left unrotated.
        int rotation = orientation != ExifInterface.ORIENTATION_ROTATE_180 ? orientation != ExifInterface.ORIENTATION_ROTATE_90 ? orientation != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270 : 90 : 180;
        CloseableKt.closeFinally(exifInputStream, null);
        if (rotation != 0) {
          Matrix matrix = new Matrix();
          matrix.preRotate(rotation);
          // Rotating comes after scaling, so the returned dimensions are the rotated ones; for
          // example, 1024x768 at 90 degrees becomes 768x1024.
          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
              true);
        }
      } catch (Throwable e) {
        CloseableKt.closeFinally(photoInputStream, e);
        throw e;
      }
      CloseableKt.closeFinally(photoInputStream, null);
      File photoFile = this
          .getPhotoFile(ExtensionsKt.randomUuid().concat(".jpg"));
      try {
        FileOutputStream photoOutputStream = new FileOutputStream(photoFile);
        try {
          // Encodes the bitmap as JPEG at quality 70 into the file just created.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 70, photoOutputStream);
          photoOutputStream.flush();
          photoOutputStream.getFD().sync();
        } catch (Throwable e) {
          CloseableKt.closeFinally(photoOutputStream, e);
          throw e;
        }
        CloseableKt.closeFinally(photoOutputStream, null);
      } catch (Exception e) {
        photoFile.delete();
        throw e;
      }
      return new ImageScaleResult(photoFile, bitmap.getWidth(), bitmap.getHeight());
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged; the RuntimeException
    // return type is never produced and only lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
