/*
 * Holds the paints, gradient colors, stops and path for drawing a shadow that fades from a tinted
 * start color through a fainter middle to fully transparent. The constructor sets black as the
 * default shadow color.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints
{
	public static final int[] shadowColors = new int[3];
	public static final float[] shadowStops = {0.0F, 0.5F, 1.0F};
	public static final int[] spotColors = new int[4];
	/**
	 * Stop 0.0 appears twice, so the first two of the four spot colors start at the same position.
	 */
	public static final float[] spotStops = {0.0F, 0.0F, 0.5F, 1.0F};
	public int shadowStartColor;
	public int shadowMiddleColor;
	public int shadowEndColor;
	public final Paint transparentPaint = new Paint();
	public final Paint shadowPaint = new Paint();
	public final Paint fillPaint;
	public final Paint erasePaint;
	public final Path shadowPath = new Path();

	public ShadowPaints()
	{
		setShadowColor(Color.BLACK);
		transparentPaint.setColor(Color.TRANSPARENT);
		Paint paint;
		this.fillPaint = paint = new Paint(Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.FILL);
	
		// The copy takes fillPaint's dither flag and fill style as they are now; later changes to
		// fillPaint do not reach it.
		this.erasePaint = new Paint(paint);
	}

	public final void setShadowColor(int color)
	{
		// Alpha 68 of 255 at the start, 20 in the middle and 0 at the end; e.g. black gives
		// 0x44000000, 0x14000000 and 0x00000000.
		shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
		shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
		shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
		shadowPaint.setColor(shadowStartColor);
	}
}
