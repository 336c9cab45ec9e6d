/*
 * Formats timestamps, decimals and phone numbers as display strings for the Russian locale. Each
 * ThreadLocal builds its own formatter per thread on first get, because the JDK formatters keep
 * mutable state and are not safe to share. A null timestamp becomes the fixed label "СРОЧНО"
 * instead of a formatted date.
 */
package unnamed;

import android.text.format.DateUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatter {

  public static final Locale locale = new Locale("ru", "RU");

  public static final class NumberFormatThreadLocal extends ThreadLocal {

    public final Object initialValue() {
      NumberFormat instance = NumberFormat.getInstance(DateFormatter.locale);
      // Rounds to at most two fraction digits, so 0.567 is shown as 0,57 with the locale's comma
      // separator.
      instance.setMaximumFractionDigits(2);
      return instance;
    }
  }

  public static final NumberFormatThreadLocal numberFormat = new NumberFormatThreadLocal();

  public static final class PatternFormat extends ThreadLocal {

    public final String pattern;

    public final Object initialValue() {
      return new SimpleDateFormat(this.pattern, DateFormatter.locale);
    }

    public PatternFormat(String pattern) {
      this.pattern = pattern;
    }
  }

  public static final PatternFormat isoFormat = new PatternFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  public static final PatternFormat dateTimeFormat = new PatternFormat("yyyy.MM.dd HH:mm:ss");
  public static final PatternFormat shortDateTimeFormat = new PatternFormat("dd.MM.yyyy HH:mm");
  public static final PatternFormat shortDateFormat = new PatternFormat("dd.MM.yy");
  public static final PatternFormat timeFormat = new PatternFormat("HH:mm");

  /**
   * Returns the label for null and "Сегодня" for a timestamp on the current day. Any other
   * timestamp gets the two-digit day.month.year form.
   */
  public static String formatDate(Long timestamp) {
    if (timestamp == null) return "СРОЧНО";
    boolean today = DateUtils.isToday(timestamp);
    return today ? "Сегодня" : ((DateFormat) shortDateFormat.get()).format(timestamp);
  }

  public static String formatDecimal(BigDecimal value) {
    if (value == null) return null;
    return ((NumberFormat) numberFormat.get()).format(value);
  }

  /**
   * Fills each underscore of the mask with the next phone character and copies every other mask
   * character. For example, "123456789012" becomes "12 (345) 678 90 12". Characters past the
   * twelfth are dropped, and shorter input leaves trailing underscores.
   */
  public static String formatPhone(String phone) {
    if (phone == null) return null;
    StringBuilder formatted = new StringBuilder();
    int phonePos = 0;
    for (int formatPos = 0; formatPos < "__ (___) ___ __ __".length(); formatPos++) {
      char formatChar = "__ (___) ___ __ __".charAt(formatPos);
      if (formatChar == '_' && phonePos < phone.length()) {
        formatted.append(phone.charAt(phonePos));
        phonePos++;
      } else {
        formatted.append(formatChar);
        if (formatChar == '*') {
          phonePos++;
        }
      }
    }
    return formatted.toString();
  }

  public static String formatDateTime(Long timestamp, Boolean isUrgent) {
    if (timestamp == null) return "СРОЧНО";
    // isUrgent is unboxed here, so it must be non-null whenever timestamp is.
    String prefix = isUrgent.booleanValue() ? "СРОЧНО " : "";
    return prefix + ((DateFormat) timeFormat.get()).format(timestamp);
  }

  public static String formatFullDate(long timestamp) {
    return ((DateFormat) dateTimeFormat.get()).format(Long.valueOf(timestamp));
  }
}
