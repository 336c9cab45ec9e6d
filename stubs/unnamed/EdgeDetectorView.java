package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Stand-in for the floating-view library (not served by Maven Central): an invisible window one
 * pixel wide and as tall as the screen, that reports the visible screen area whenever the
 * screen's layout changes (bars, keyboard, rotation).
 */
public final class EdgeDetectorView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface ScreenListener {
        /** gravity -1: tell docking from the display's real size. */
        void updateLayout(int gravity, Rect visibleRect);
    }

    public final WindowManager.LayoutParams layoutParams;
    private final ScreenListener listener;
    private final Rect visibleRect = new Rect();

    public EdgeDetectorView(Context context, ScreenListener listener) {
        super(context);
        this.listener = listener;
        layoutParams = new WindowManager.LayoutParams(1, WindowManager.LayoutParams.MATCH_PARENT, OverlayView.windowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(visibleRect);
        listener.updateLayout(-1, visibleRect);
    }
}
