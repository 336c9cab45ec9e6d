/*
 * Reads and writes java.sql.Time as a 12-hour "hh:mm:ss a" string, with JSON null mapping to null
 * in both directions. The factory supplies a new adapter only when the requested raw type is
 * exactly Time. For any other type it returns null, leaving that type to other factories.
 */
package unnamed;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.rawType == Time.class) {
                return (TypeAdapter<T>) new SqlTimeTypeAdapter();
            }
            return null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, so every use below holds this adapter's lock; the AM/PM
     * marker follows the default locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader in) {
        if (in.peek() != JsonToken.NULL) {
            String text = in.nextString();
            try {
                synchronized (this) {
                    return new Time(format.parse(text).getTime());
                }
            } catch (ParseException e) {
                StringBuilder message = StringBuilders.concat("Failed parsing '", text, "' as SQL Time; at path ");
                message.append(in.currentPath());
                // Text that does not fit the pattern fails with the reader's JSON path added to
                // the message.
                throw new JsonParseError(message.toString(), e);
            }
        }
        in.nextNull();
        return null;
    }

    @Override
    public void write(JsonWriter out, Time value) {
        if (value == null) {
            out.nullValue();
            return;
        }
        String timeString;
        synchronized (this) {
            timeString = format.format(value);
        }
        out.value(timeString);
    }
}
