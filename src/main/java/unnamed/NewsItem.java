/*
 * Data holder for a news entry with an id, title, text, source name, cdat timestamp and read flag.
 * toModel turns it into a NewsMessage with placeholders for missing text. equals, hashCode and
 * toString cover all six fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NewsItem {
    private long cdat;
    private long id;
    private boolean read;
    private String sourceName;
    private String text;
    private String title;

    public final NewsMessage toModel() {
        long id = this.id;
        String displayTitle = this.title;
        // Blank means null, empty or whitespace only. Such a title is replaced by a fixed
        // placeholder, and blank text is handled the same way below.
        if (displayTitle == null || StringsKt.isBlank(displayTitle)) {
            displayTitle = "[Заголовок не задан]";
        }
        String displayText = this.text;
        if (displayText == null || StringsKt.isBlank(displayText)) {
            displayText = "[Текст не задан]";
        }
        // sourceName is passed through unchanged and may be null.
        return new NewsMessage(id, displayTitle, displayText, this.sourceName, this.cdat, this.read, this.read);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewsItem)) {
            return false;
        }
        NewsItem item = (NewsItem) other;
        if (this.id != item.id) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal.
        if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, item.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceName, item.sourceName)) {
            return false;
        }
        if (this.cdat != item.cdat) {
            return false;
        }
        return this.read == item.read;
    }

    public final int hashCode() {
        long id = this.id;
        // Longs are folded to int by XOR of their high and low halves, and each step then
        // multiplies by 31. For example, id 1 gives 31 before the title is added.
        int idHash = ((int) (id ^ (id >>> 32))) * 31;
        String title = this.title;
        int sourceNameHash = 0;
        // Null strings contribute 0.
        int titleHash = (idHash + (title == null ? 0 : title.hashCode())) * 31;
        String text = this.text;
        int textHash = (titleHash + (text == null ? 0 : text.hashCode())) * 31;
        String sourceName = this.sourceName;
        if (sourceName != null) {
            sourceNameHash = sourceName.hashCode();
        }
        long cdat = this.cdat;
        int result = (((textHash + sourceNameHash) * 31) + ((int) (cdat ^ (cdat >>> 32)))) * 31;
        boolean read = this.read;
        if (read) {
            read = true;
        }
        // As the last term, read adds 1 when true and 0 otherwise.
        return (read ? 1 : 0) + result;
    }

    public final String toString() {
        // Prints every field in declaration order as name=value pairs.
        StringBuilder builder = new StringBuilder();
        builder.append("NewsItemTO(");
        builder.append("id=");
        builder.append(this.id);
        builder.append(", ");
        builder.append("title=");
        builder.append(this.title);
        builder.append(", ");
        builder.append("text=");
        builder.append(this.text);
        builder.append(", ");
        builder.append("sourceName=");
        builder.append(this.sourceName);
        builder.append(", ");
        builder.append("cdat=");
        builder.append(this.cdat);
        builder.append(", ");
        builder.append("read=");
        builder.append(this.read);
        builder.append(")");
        return builder.toString();
    }
}
