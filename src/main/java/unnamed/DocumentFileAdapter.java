/*
 * Answers document-file queries for one content Uri by reading columns through the Context's
 * ContentResolver; context and uri must be set before any getter is called.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public final class DocumentFileAdapter extends DocumentFileBase {
    public Context context;
    public Uri uri;

    @Override
    public final String getDisplayName() {
        return DocumentsHelper.getColumn(this.context, this.uri, "_display_name");
    }

    @Override
    public final String getMimeType() {
        final String column = DocumentsHelper.getColumn(this.context, this.uri, "mime_type");
        String mimeType;
        // Directory entries report null instead of the directory MIME type, and any other value is
        // passed through unchanged.
        if ("vnd.android.document/directory".equals(column)) {
            mimeType = null;
        } else {
            mimeType = column;
        }
        return mimeType;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final long getLength() {
        final Uri uri = this.uri;
        final ContentResolver contentResolver = this.context.getContentResolver();
        // Zero is returned when the query throws, returns no row or has a null _size; a null
        // cursor makes moveToFirst throw, and the catch turns that into zero as well.
        long length = 0L;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{"_size"}, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                length = cursor.getLong(0);
            }
        }
        catch (Exception ex) {
            Log.w("DocumentFile", "Failed query: " + ex);
        }
        finally {
            DocumentsHelper.closeQuietly(cursor);
        }
        return length;
    }
}
