/*
 * Converts java.sql.Date values to and from JSON strings in the pattern "MMM d, yyyy", with JSON
 * null mapped to Java null both ways; FACTORY hands out a new adapter only for that exact type.
 */
package unnamed;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final TypeAdapterFactory FACTORY;
    public final SimpleDateFormat dateFormat;

    static {
        FACTORY = new TypeAdapterFactory() {
            @Override
            public final <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> typeToken) {
                TypeAdapter<T> typeAdapter;
                // Only the exact raw type matches, so subclasses and other types get null from
                // this factory.
                if (typeToken.rawType == Date.class) {
                    typeAdapter = (TypeAdapter<T>)new SqlDateTypeAdapter();
                }
                else {
                    typeAdapter = null;
                }
                return typeAdapter;
            }
        };
    }

    public SqlDateTypeAdapter() {
        // The month name in the pattern follows the default locale at construction, so text
        // written under one locale may not parse under another.
        this.dateFormat = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public final Date read(final JsonReader jsonReader) {
        if (jsonReader.peek() != JsonToken.NULL) {
            final String nextText = jsonReader.nextString();
            java.util.Date parsed;
            try {
                // SimpleDateFormat keeps mutable state, so each parse and format holds this
                // adapter's lock.
                synchronized (this) {
                    parsed = this.dateFormat.parse(nextText);
                }
                return new Date(parsed.getTime());
            }
            catch (ParseException ex) {
                throw new JsonParseError("Failed parsing '" + nextText + "' as SQL Date; at path " + jsonReader.getPath(), ex);
            }
        }
        jsonReader.nextNull();
        return null;
    }

    @Override
    public final void write(final JsonWriter jsonWriter, final Date date) {
        if (date == null) {
            jsonWriter.nullValue();
        }
        else {
            String text;
            synchronized (this) {
                text = this.dateFormat.format(date);
            }
            jsonWriter.value(text);
        }
    }
}
