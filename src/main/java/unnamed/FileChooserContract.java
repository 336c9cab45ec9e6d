package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import java.util.Collection;

/**
 * Launches the file chooser of a WebView and returns the URIs of the chosen files.
 */
public final class FileChooserContract extends ActivityResultContract<WebChromeClient.FileChooserParams, Uri[]> {
    @Override
    public final Intent createIntent(Object input) {
        WebChromeClient.FileChooserParams params = (WebChromeClient.FileChooserParams) input;
        Intent intent = params.createIntent();
        AppLog.instance.debug("onShowFileChooser intent: " + intent);
        return intent;
    }

    /**
     * Returns the URIs of the chosen files, or null if there are none.
     */
    @Override
    public final Object parseResult(Intent result, int resultCode) {
        // Starts empty so clip items can be appended; clip data with no items yields an empty
        // array, not null.
        Collection uris = EmptyItems.INSTANCE;
        if (result != null) {
            ClipData clipData = result.getClipData();
            // Several files come back as clip data; otherwise the result is parsed from the intent.
            if ((clipData != null ? Integer.valueOf(clipData.getItemCount()) : null) == null) {
                Uri[] parseResult = WebChromeClient.FileChooserParams.parseResult(resultCode, result);
                // A null parse result makes the method return null.
                uris = parseResult != null ? ArrayUtils.toList(parseResult) : null;
            }
            else {
                ClipData imageUris = result.getClipData();
                if (imageUris != null) {
                    int size = imageUris.getItemCount();
                    for (int i = 0; i < size; i++) {
                        uris = CollectionUtils.plus(uris, imageUris.getItemAt(i).getUri());
                    }
                }
            }
            Object[] objects;
            if (uris != null) {
                objects = uris.toArray(new Uri[0]);
                return objects;
            }
        }

        // Also reached when the result intent is null.
        return null;
    }
}
