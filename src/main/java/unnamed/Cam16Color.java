/*
 * Converts colors between packed ARGB ints and a CAM16-style appearance model. fromColor sends
 * linearized RGB through rgbToXyz, xyzToCone, white-point scaling and a compressive response to
 * get hue, chroma and lightness, then derives the uniform coordinates jStar, aStar and bStar.
 * fromJch fills the same fields directly from lightness, chroma and hue. toColor runs the
 * fromColor chain backwards from hue, chroma and lightness alone. Both factories use
 * ViewingConditions.DEFAULT, while toColor takes the conditions as an argument, so callers pass
 * DEFAULT to invert under the conditions the factories used.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
  /**
   * jStar, aStar and bStar are derived from lightness and from the log-compressed colorfulness,
   * and toColor never reads them.
   */
  public final float aStar;
  public final float bStar;
  public final float jStar;
  public final float chroma;
  public final float hue;
  public final float lightness;

  /**
   * The argument order is hue, chroma, lightness, jStar, aStar, bStar, which differs from the
   * order of the field declarations.
   */
  public Cam16Color(float hue, float chroma, float lightness, float jStar, float aStar, float bStar) {
    this.hue = hue;
    this.chroma = chroma;
    this.lightness = lightness;
    this.jStar = jStar;
    this.aStar = aStar;
    this.bStar = bStar;
  }

  // Converts an ARGB color to CAM16 under the default viewing conditions.
  public static Cam16Color fromColor(int argb) {
    ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
    // Each channel, 0 to 255 from Color.red, green and blue, goes through CamMatrices.linearize
    // before the two 3x3 matrix products below.
    float linearize = CamMatrices.linearize(Color.red(argb));
    float linearize2 = CamMatrices.linearize(Color.green(argb));
    float linearize3 = CamMatrices.linearize(Color.blue(argb));
    float[][] fArr = CamMatrices.rgbToXyz;
    float f = (fArr[0][0] * linearize) + (fArr[0][1] * linearize2) + (fArr[0][2] * linearize3);
    float f2 = (fArr[1][0] * linearize) + (fArr[1][1] * linearize2) + (fArr[1][2] * linearize3);
    float f3 = (fArr[2][0] * linearize) + (fArr[2][1] * linearize2) + (fArr[2][2] * linearize3);
    float[][] fArr2 = CamMatrices.xyzToCone;
    float f4 = (fArr2[0][0] * f) + (fArr2[0][1] * f2) + (fArr2[0][2] * f3);
    float f5 = (fArr2[1][0] * f) + (fArr2[1][1] * f2) + (fArr2[1][2] * f3);
    float f6 = (fArr2[2][0] * f) + (fArr2[2][1] * f2) + (fArr2[2][2] * f3);
    float[] fArr3 = viewingConditions.whitePoint;
    // The cone responses are scaled by the white point, then compressed as 400·p/(p+27.13), where
    // p = (|x|·luminanceAdaptation/100)^0.42, and signum restores the sign, so each response stays
    // strictly inside (-400, 400).
    float f7 = fArr3[0] * f4;
    float f8 = fArr3[1] * f5;
    float f9 = fArr3[2] * f6;
    float abs = Math.abs(f7);
    float f10 = viewingConditions.luminanceAdaptation;
    float pow = (float) Math.pow((abs * f10) / 100.0d, 0.42d);
    float pow2 = (float) Math.pow((Math.abs(f8) * f10) / 100.0d, 0.42d);
    float pow3 = (float) Math.pow((Math.abs(f9) * f10) / 100.0d, 0.42d);
    float signum = (Math.signum(f7) * 400.0f * pow) / (pow + 27.13f);
    float signum2 = (Math.signum(f8) * 400.0f * pow2) / (pow2 + 27.13f);
    float signum3 = (Math.signum(f9) * 400.0f * pow3) / (pow3 + 27.13f);
    // f11 and f12 are the two opponent axes that give hue and chroma magnitude, f13 feeds the
    // chroma denominator, and f14 is the achromatic response used for lightness.
    float f11 = ((float) ((signum2 * -12.0d) + (signum * 11.0d) + signum3)) / 11.0f;
    float f12 = ((float) (signum + signum2 - (signum3 * 2.0d))) / 9.0f;
    float f13 = ((signum * 20.0f) + (signum2 * 20.0f) + (signum3 * 21.0f)) / 20.0f;
    float f14 = ((signum * 40.0f) + (signum2 * 20.0f) + signum3) / 20.0f;
    // atan2 returns degrees in [-180, 180], and negative results are moved into range: -30 becomes
    // 330.
    float degrees = ((float) Math.atan2(f12, f11)) * 180.0f / 3.1415927f;
    if (degrees < 0.0f) {
      degrees += 360.0f;
    } else {
      if (degrees >= 360.0f) {
        degrees -= 360.0f;
      }
    }
    float radians = 3.1415927f * degrees / 180.0f;
    float f15 = viewingConditions.achromaticWhite;
    // Lightness is 100·(f14·normalizer/achromaticWhite)^(surroundExponent·baseExponent), so when
    // f14·normalizer equals achromaticWhite the ratio is 1 and lightness is exactly 100.
    float pow4 = (float) Math.pow((f14 * viewingConditions.normalizer) / f15, (double) (viewingConditions.surroundExponent * viewingConditions.baseExponent));
    float f17 = pow4 * 100.0f;
    Math.sqrt(f17 / 100.0f);
    float f16 = f15 + 4.0f;
    float f19 = ((float) (Math.cos(((degrees < 20.14d ? degrees + 360.0f : degrees) * Math.PI / 180.0d) + 2.0d) + 3.8d)) * 0.25f * 3846.1538f * viewingConditions.discountFactor * viewingConditions.surroundFactor * ((float) Math.sqrt((f12 * f12) + (f11 * f11))) / (f13 + 0.305f);
    // Chroma is f19^0.9, scaled by a background-ratio term and by sqrt(lightness/100), and toColor
    // undoes the 0.9 with exponent 1/0.9.
    float f23 = ((float) Math.pow(1.64d - Math.pow(0.29d, (double) viewingConditions.backgroundRatio), 0.73d)) * ((float) Math.pow(f19, 0.9d));
    float sqrt3 = f23 * ((float) Math.sqrt(f17 / 100.0d));
    float pow7 = viewingConditions.colorfulnessScale * sqrt3;
    Math.sqrt(f23 * viewingConditions.baseExponent / f16);
    // Colorfulness M = colorfulnessScale·chroma is log-compressed to 43.85965·ln(1+0.0228·M), so a
    // grey with M = 0 gets aStar = bStar = 0.
    float f24 = ((float) Math.log((pow7 * 0.0228f) + 1.0f)) * 43.85965f;
    double d2 = (double) radians;
    // jStar = 1.7J/(1+0.007J): J = 100 gives 170/1.7 = 100, and J = 50 gives 85/1.35 ≈ 62.96.
    return new Cam16Color(degrees, sqrt3, f17, (1.7f * f17) / ((0.007f * f17) + 1.0f), f24 * ((float) Math.cos(d2)), f24 * ((float) Math.sin(d2)));
  }

  // Builds a color from lightness, chroma and hue in degrees.
  public static Cam16Color fromJch(float lightness, float chroma, float hue) {
    // Nothing is inverted here: hue, chroma and lightness are stored as given, without wrapping
    // hue into [0, 360), and only the uniform coordinates are computed, with fromColor's closing
    // formulas.
    ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
    float baseExponent = viewingConditions.baseExponent;
    double d = lightness / 100.0d;
    Math.sqrt(d);
    float f4 = viewingConditions.achromaticWhite + 4.0f;
    float f5 = viewingConditions.colorfulnessScale * chroma;
    Math.sqrt(chroma / ((float) Math.sqrt(d)) * viewingConditions.baseExponent / f4);
    float f7 = ((float) Math.log((f5 * 0.0228d) + 1.0d)) * 43.85965f;
    // Hue is converted to radians for the a/b projection, so hue 90 gives aStar ≈ 0 and bStar
    // equal to the compressed colorfulness.
    double d2 = 3.1415927f * hue / 180.0f;
    return new Cam16Color(hue, chroma, lightness, (1.7f * lightness) / ((0.007f * lightness) + 1.0f), f7 * ((float) Math.cos(d2)), f7 * ((float) Math.sin(d2)));
  }

  // Converts back to an ARGB color under the given viewing conditions.
  public final int toColor(ViewingConditions viewingConditions) {
    float f;
    // Zero chroma or zero lightness forces t to 0, which avoids dividing by sqrt(0) and makes f4,
    // and with it both opponent components, zero: a grey.
    if (this.chroma == 0.0f || this.lightness == 0.0f) {
      f = 0.0f;
    } else {
      f = this.chroma / ((float) Math.sqrt(((double) this.lightness) / 100.0d));
    }
    float pow = (float) Math.pow(((double) f) / Math.pow(1.64d - Math.pow(0.29d, (double) viewingConditions.backgroundRatio), 0.73d), 1.1111111111111112d);
    double d = (this.hue * 3.1415927f) / 180.0f;
    float cos = ((float) (Math.cos(2.0d + d) + 3.8d)) * 0.25f;
    // This rebuilds the achromatic response from lightness by inverting the exponent used in
    // fromColor.
    float pow2 = viewingConditions.achromaticWhite * ((float) Math.pow(((double) this.lightness) / 100.0d, 1.0d / viewingConditions.baseExponent / viewingConditions.surroundExponent));
    float f2 = cos * 3846.1538f * viewingConditions.discountFactor * viewingConditions.surroundFactor;
    float f3 = pow2 / viewingConditions.normalizer;
    float sin = (float) Math.sin(d);
    float cos2 = (float) Math.cos(d);
    // This solves for the magnitude along the hue direction, and a and b are then its cosine and
    // sine parts.
    float f4 = (0.305f + f3) * 23.0f * pow / ((pow * 108.0f * sin) + ((11.0f * pow * cos2) + (f2 * 23.0f)));
    float f5 = cos2 * f4;
    float f6 = f4 * sin;
    float f7 = f3 * 460.0f;
    // The achromatic term f7 = 460·f3 is mixed with a and b to recover the three compressed cone
    // responses.
    float f8 = ((288.0f * f6) + ((451.0f * f5) + f7)) / 1403.0f;
    float f9 = ((f7 - (891.0f * f5)) - (261.0f * f6)) / 1403.0f;
    float f10 = ((f7 - (f5 * 220.0f)) - (f6 * 6300.0f)) / 1403.0f;
    // This inverts the compression as |x|·27.13/(400−|x|) raised to 1/0.42. A value of |x| at or
    // above 400 makes the fraction zero or negative, and max clamps it to 0.
    float f11 = (float) Math.max(0.0d, (Math.abs(f8) * 27.13d) / (400.0d - Math.abs(f8)));
    float scale = 100.0f / viewingConditions.luminanceAdaptation;
    float max = Math.signum(f8) * scale * ((float) Math.pow((double) f11, 2.380952380952381d));
    float f12 = (float) Math.max(0.0d, (Math.abs(f9) * 27.13d) / (400.0d - Math.abs(f9)));
    float pow4 = Math.signum(f9) * scale * ((float) Math.pow((double) f12, 2.380952380952381d));
    float f13 = (float) Math.max(0.0d, (Math.abs(f10) * 27.13d) / (400.0d - Math.abs(f10)));
    float pow5 = Math.signum(f10) * scale * ((float) Math.pow((double) f13, 2.380952380952381d));
    float[] fArr = viewingConditions.whitePoint;
    // Dividing by the white point undoes the forward scaling before coneToXyz and xyzToArgb
    // produce the packed color.
    float f14 = max / fArr[0];
    float f15 = pow4 / fArr[1];
    float f16 = pow5 / fArr[2];
    float[][] fArr2 = CamMatrices.coneToXyz;
    return ColorConverter.xyzToArgb((fArr2[0][0] * f14) + (fArr2[0][1] * f15) + (fArr2[0][2] * f16), (fArr2[1][0] * f14) + (fArr2[1][1] * f15) + (fArr2[1][2] * f16), (fArr2[2][0] * f14) + (fArr2[2][1] * f15) + (fArr2[2][2] * f16));
  }
}
