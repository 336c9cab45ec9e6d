package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the floating-view library (not served by Maven Central): a full-screen window that
 * takes no touches and, while a bubble is dragged, shows a removal target at the bottom centre.
 * When the drag ends it hides the target and tells the listener.
 */
public final class DragHelperView extends FrameLayout {
    public final WindowManager.LayoutParams layoutParams;
    public final DisplayMetrics displayMetrics;
    public final FrameLayout rootView;
    public final FrameLayout targetContainer;
    public final TextView targetView;
    public ViewRemovalListener listener;
    public boolean enabled = true;
    public boolean targetShown;

    public DragHelperView(Context context) {
        super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                OverlayView.windowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        rootView = new FrameLayout(context);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int padding = (int) (8 * displayMetrics.density);
        targetView = new TextView(context);
        targetView.setText("X");
        targetView.setTextColor(Color.WHITE);
        targetView.setBackgroundColor(Color.DKGRAY);
        targetView.setPadding(padding, padding, padding, padding);
        targetContainer = new FrameLayout(context);
        targetContainer.addView(targetView);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        containerParams.bottomMargin = padding * 4;
        rootView.addView(targetContainer, containerParams);
        targetContainer.setVisibility(View.GONE);
    }

    /** Turning it off hides the target, so nothing can be dropped on it. */
    public void applyEnabled() {
        if (!enabled) {
            hideTarget();
        }
    }

    public void hideTarget() {
        targetShown = false;
        targetContainer.setVisibility(View.GONE);
    }

    /** x, y: the dragged view's window position, which the target does not follow. */
    public void onDrag(MotionEvent event, int x, int y) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && enabled) {
            targetShown = true;
            targetContainer.setVisibility(View.VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hideTarget();
            if (listener != null) {
                listener.removeCurrentView();
            }
        }
    }
}
