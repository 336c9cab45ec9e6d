package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import timber.log.Timber;

/**
 * Launches the file chooser of a WebView and returns the URIs of the chosen files.
 */
public final class FileChooserContract extends ActivityResultContract<WebChromeClient.FileChooserParams, Uri[]> {
    @Override
    public final Intent createIntent(Context context, WebChromeClient.FileChooserParams params) {
        Intent intent = params.createIntent();
        Timber.d("onShowFileChooser intent: " + intent);
        return intent;
    }

    /**
     * Returns the URIs of the chosen files, or null if there are none or the pick was cancelled.
     */
    @Override
    public final Uri[] parseResult(int resultCode, Intent result) {
        // Starts empty so clip items can be appended; clip data with no items yields an empty
        // array, not null.
        Collection<Uri> uris = new ArrayList<>();
        if (result != null && resultCode == Activity.RESULT_OK) {
            ClipData clipData = result.getClipData();
            // Several files come back as clip data; otherwise the result is parsed from the intent.
            if (clipData == null) {
                Uri[] parseResult = WebChromeClient.FileChooserParams.parseResult(resultCode, result);
                // A null parse result makes the method return null.
                uris = parseResult != null ? Arrays.asList(parseResult) : null;
            }
            else {
                ClipData clip = result.getClipData();
                if (clip != null) {
                    int size = clip.getItemCount();
                    for (int i = 0; i < size; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            if (uris != null) {
                return uris.toArray(new Uri[0]);
            }
        }

        // Also reached when the result intent is null or the pick was cancelled.
        return null;
    }
}
