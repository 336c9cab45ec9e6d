/*
 * Wraps a locale list whose backing depends on the API level: the platform LocaleList on API 24
 * and newer, an array-based list before that. Lists are built from Locale values or from a
 * comma-separated tag string. Equality, hashing and text all defer to the backing list.
 * LocaleHelper decides whether two locales count as equivalent by language, pseudo-locale, script
 * and country.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
   /**
    * Built with no locales; returned for null or empty tag strings, so those all share one
    * instance.
    */
   public static final LocaleListCompat EMPTY = forLocales();
   public final LocaleListImpl impl;

   public LocaleListCompat(LocaleListImpl impl) {
      this.impl = impl;
   }

   public static LocaleListCompat forLocales(Locale... list) {
      if (Build.VERSION.SDK_INT >= 24) {
         // The platform LocaleList constructor throws on a null entry or a repeated locale, so
         // forLanguageTags("en,en") fails here on API 24 and newer.
         LocaleList localeList = LocaleListCompat.LocaleListApi24.create(list);
         return new LocaleListCompat(new PlatformLocaleList(localeList));
      } else {
         return new LocaleListCompat(new ArrayLocaleList(list));
      }
   }

   public static LocaleListCompat forLanguageTags(String list) {
      if (list != null && !list.isEmpty()) {
         // A limit of -1 keeps trailing empty pieces, so "en,fr," yields three tags; pieces are
         // not trimmed.
         String[] tags = list.split(",", -1);
         int count = tags.length;
         Locale[] locales = new Locale[count];

         for(int i = 0; i < count; ++i) {
            locales[i] = LocaleListCompat.LocaleHelper.forLanguageTag(tags[i]);
         }

         return forLocales(locales);
      } else {
         return EMPTY;
      }
   }

   @Override
   public final boolean equals(Object object) {
      // Equal only to another LocaleListCompat whose backing list equals this one; hashCode uses
      // the same backing list, which keeps the two consistent.
      return object instanceof LocaleListCompat && this.impl.equals(((LocaleListCompat)object).impl);
   }

   @Override
   public final int hashCode() {
      return this.impl.hashCode();
   }

   @Override
   public final String toString() {
      return this.impl.toString();
   }

   public static final class LocaleHelper {
      /**
       * en-XA and ar-XB are never equivalent to any locale other than themselves.
       */
      public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

      public static Locale forLanguageTag(String tag) {
         return Locale.forLanguageTag(tag);
      }

      public static boolean isEquivalent(Locale locale, Locale locale2) {
         if (locale.equals(locale2)) {
            return true;
         }
         if (!locale.getLanguage().equals(locale2.getLanguage())) {
            return false;
         }
         Locale[] pseudoLocales = PSEUDO_LOCALES;
         for (Locale pseudoLocale : pseudoLocales) {
            if (pseudoLocale.equals(locale)) {
               return false;
            }
         }
         for (Locale pseudoLocale : pseudoLocales) {
            if (pseudoLocale.equals(locale2)) {
               return false;
            }
         }
         String scriptFromLocale = ScriptHelper.getScript(locale);
         // With no script on the first locale, it matches when it has no country or the same
         // country. Example: en vs en-GB gives true, but en-GB vs en gives false, so the test is
         // not symmetric.
         if (scriptFromLocale.isEmpty()) {
            String country = locale.getCountry();
            return country.isEmpty() || country.equals(locale2.getCountry());
         }
         // With a script, only the scripts are compared and countries are ignored.
         return scriptFromLocale.equals(ScriptHelper.getScript(locale2));
      }
   }

   public static final class LocaleListApi24 {
      public static LocaleList create(Locale... list) {
         return new LocaleList(list);
      }

      public static LocaleList getAdjustedDefault() {
         return LocaleList.getAdjustedDefault();
      }

      public static LocaleList getDefault() {
         return LocaleList.getDefault();
      }
   }
}
