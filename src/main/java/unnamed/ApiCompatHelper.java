/*
 * Two static pass-throughs: one builds a camera2 InputConfiguration and the other sets the
 * hyphenation frequency on a StaticLayout builder.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.text.StaticLayout;

public final class ApiCompatHelper {

   public static InputConfiguration createInputConfiguration(int width, int height, int format) {
      return new InputConfiguration(width, height, format);
   }

   public static void applyHyphenationFrequency(StaticLayout.Builder builder, int hyphenationFrequency) {
      builder.setHyphenationFrequency(hyphenationFrequency);
   }
}
