/*
 * Keeps an indeterminate spinner animating only while it is visible: setVisibility applies the new
 * state first, then starts or stops the drawable when it is Animatable.
 */
package com.dorrania.multipassme.helpers;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Starts and stops the indeterminate animation together with the view's visibility.
 */
public final class RecyclableProgressBar extends ProgressBar {
	public RecyclableProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyle);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Determinate bars are left alone; the isRunning checks keep a running animation from
		// restarting and a stopped one from being stopped again.
		if (!isIndeterminate()) return;
		
		Drawable drawable = getIndeterminateDrawable();
		Animatable animatable = null;
		if (drawable instanceof Animatable) {
			animatable = (Animatable) drawable;
		}
		if (animatable != null) {
			switch (visibility) {
				case VISIBLE:
					if (!animatable.isRunning()) animatable.start();
					break;
				case INVISIBLE:
				case GONE:
					if (animatable.isRunning()) animatable.stop();
					break;
			}
		}
	}
}
