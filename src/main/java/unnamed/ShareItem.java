package unnamed;

import android.net.Uri;

/**
 * Holds a content Uri and its mime type. Neither value is null-checked.
 */
public final class ShareItem {
  public final Uri uri;
  public final String mimeType;

  public ShareItem(Uri uri, String mimeType) {
    this.uri = uri;
    this.mimeType = mimeType;
  }
}
