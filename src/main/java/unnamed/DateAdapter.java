/*
 * Reads and writes java.util.Date as text in a Gson-style adapter. FACTORY hands out this adapter
 * only for the raw Date type and returns null for every other type. Reading tries a list of date
 * formats and then DateParser, while writing always uses the first format.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DateAdapter extends TypeAdapter {
   public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
      public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         return type.rawType == Date.class ? (TypeAdapter<T>) new DateAdapter() : null;
      }
   };
   /**
    * Formats are tried in this order: US medium date-time first, then the default locale's medium
    * style when the default is not US, then an explicit US pattern on Java 9 or later.
    */
   public final ArrayList formats = new ArrayList<>();

   public DateAdapter() {
      this.formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US));
      if (!Locale.getDefault().equals(Locale.US)) {
         this.formats.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
      }

      if (JavaVersion.majorJavaVersion >= 9) {
         this.formats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US));
      }

   }

   @Override
   public final Object read(JsonReader in) {
      if (in.peek() == JsonToken.NULL) {
         in.nextNull();
         return null;
      } else {
         String json = in.nextString();
         // DateFormat objects keep mutable state, so parsing and formatting share this lock; the
         // first format that parses the text wins.
         synchronized (this.formats) {
            for (DateFormat format : (ArrayList<DateFormat>) this.formats) {
               try {
                  return format.parse(json);
               } catch (ParseException e) {
                  // try the next format
               }
            }
         }

         try {
            // This fallback parser starts at position 0. If it fails, the error becomes a
            // JsonParseError that carries the reader's path.
            return DateParser.parse(json, new ParsePosition(0));
         } catch (ParseException e) {
            throw new JsonParseError(StringUtil.builderOf("Failed parsing '", json, "' as Date; at path ")
                  .append(in.getPath()).toString(), e);
         }
      }
   }

   @Override
   public final void write(JsonWriter out, Object value) {
      Date date = (Date) value;
      if (date == null) {
         out.nullValue();
      } else {
         DateFormat dateFormat = (DateFormat) this.formats.get(0);
         String formatted;
         synchronized (this.formats) {
            formatted = dateFormat.format(date);
         }
         out.value(formatted);
      }
   }
}
