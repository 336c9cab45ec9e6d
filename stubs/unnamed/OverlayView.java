/*
 * Moves its own window: dispatchTouchEvent turns each raw touch into bottom-left window
 * coordinates and passes a press or tap to the content. Once the touch passes the slop, it drags
 * layoutParams, or centres the view on the target while dragState.state is 1. moveToEdge then
 * clamps or snaps the window. onLayout places it once; applyOffsets places it again only while no
 * drag or animation runs.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for the floating-view library (not served by Maven Central): a view in a window of its
 * own over other apps, which the finger drags. Its window position counts from the screen's
 * bottom-left corner. A tap reaches the content; a drag moves the window, and on release it
 * slides to the nearer side (moveMode 3) within the offsets its controller sets. It hands every
 * touch to its controller, which tracks the removal target.
 */
public final class OverlayView extends FrameLayout {
    /** Where a drag stands: 0 free, 1 captured over the removal target, 2 removed. */
    public static final class DragState {
        public int state;
        public boolean changed;
        public int targetX;
        public int targetY;
        public float x;
        public float y;
    }

    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public final DragState dragState = new DragState();
    public final Rect insetRect = new Rect();
    public final Rect insets = new Rect();
    public OverlayBubbleController controller;
    public int initX;
    public int initY;
    public float shapeRatio;
    public int margin;
    public int moveMode;
    public boolean physicsEnabled;
    public boolean animateFirstMove;
    public boolean shown = true;
    public boolean invalidated;
    public boolean animating;
    public boolean stopOnEnd;
    /** The touch point within the window while a drag goes on, else null. */
    public PointF dragHandle;
    public final int portraitTopOffset;
    public final int landscapeTopOffset;
    public final int navigationBarHeight;
    public final int navigationBarWidth;
    public final boolean navigationBarAtBottom;
    public int topOffset;
    public int leftOffset;
    public int rightOffset;
    public int bottomOffset;
    public int cutoutOffset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean placed;
    private PositionAnimation xAnimation;
    private ValueAnimator yAnimator;

    public OverlayView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        portraitTopOffset = systemDimension("status_bar_height");
        landscapeTopOffset = portraitTopOffset;
        navigationBarHeight = systemDimension("navigation_bar_height");
        navigationBarWidth = systemDimension("navigation_bar_width");
        navigationBarAtBottom = navigationBarWidth == 0;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    static int windowType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    }

    private int systemDimension(String name) {
        Resources resources = getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    public int getWindowX() {
        return layoutParams.x;
    }

    public int getWindowY() {
        return layoutParams.y;
    }

    public boolean isImeVisible() {
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(this);
        return windowInsets != null && windowInsets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public void updateLayout() {
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /** Puts the window back inside the area that the offsets leave free. */
    public void applyOffsets() {
        if (placed && dragHandle == null && !animating) {
            moveToEdge(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutParams.x = initX;
        layoutParams.y = initY;
        updateLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!placed) {
            placed = true;
            moveToEdge(animateFirstMove);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!shown) {
            return true;
        }
        int action = event.getAction();
        float x = event.getRawX();
        // Raw Y counts from the top, so subtracting it from the display height gives the
        // bottom-based Y that the LEFT|BOTTOM gravity uses, e.g. 2000 - 1500 = 500.
        float y = displayMetrics.heightPixels - event.getRawY();
        boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN) {
            if (invalidated) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                invalidated = false;
            }
            stopAnimations();
            dragHandle = new PointF(x - layoutParams.x, y - layoutParams.y);
            downX = x;
            downY = y;
            moved = false;
            super.dispatchTouchEvent(event);
        } else if (action == MotionEvent.ACTION_MOVE && dragHandle != null) {
            if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                moved = true;
                // the content's press ends: this is a drag, not a tap
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (moved) {
                if (dragState.state == 1) {
                    layoutParams.x = dragState.targetX - getWidth() / 2;
                    layoutParams.y = dragState.targetY - getHeight() / 2;
                } else {
                    layoutParams.x = (int) (x - dragHandle.x);
                    layoutParams.y = (int) (y - dragHandle.y);
                }
                updateLayout();
            }
        } else if (released) {
            if (!moved) {
                super.dispatchTouchEvent(event);
            }
            dragHandle = null;
        }
        if (controller != null) {
            controller.onTouch(this, event);
        }
        // Only a free drop slides to an edge; a drop captured over or taken by the target leaves
        // the window where it was put.
        if (released && moved && dragState.state == 0) {
            moveToEdge(true);
        }
        return true;
    }

    private void stopAnimations() {
        if (xAnimation != null) {
            xAnimation.cancel();
        }
        if (yAnimator != null) {
            yAnimator.cancel();
        }
        animating = false;
    }

    private void moveToEdge(boolean animate) {
        int width = displayMetrics.widthPixels;
        int minX = leftOffset + margin;
        int maxX = Math.max(minX, width - rightOffset - getWidth() - margin);
        // Mode 3 snaps by the view's centre: with width 1080, view width 100 and x 300, the centre
        // 350 is below 540, which gives minX; other modes only clamp into minX..maxX.
        int goalX = moveMode == 3
                ? (layoutParams.x + getWidth() / 2 < width / 2 ? minX : maxX)
                : Math.max(minX, Math.min(layoutParams.x, maxX));
        int minY = bottomOffset + margin;
        int maxY = Math.max(minY, displayMetrics.heightPixels - topOffset - cutoutOffset - getHeight() - margin);
        int goalY = Math.max(minY, Math.min(layoutParams.y, maxY));
        if (!animate) {
            layoutParams.x = goalX;
            layoutParams.y = goalY;
            updateLayout();
            return;
        }
        animating = true;
        stopOnEnd = true;
        TimeInterpolator interpolator = physicsEnabled ? new OvershootInterpolator() : new DecelerateInterpolator();
        xAnimation = new PositionAnimation(layoutParams.x, goalX, 300L, interpolator, new WindowXListener(this));
        xAnimation.start();
        yAnimator = ValueAnimator.ofInt(layoutParams.y, goalY);
        yAnimator.setDuration(300L);
        yAnimator.setInterpolator(interpolator);
        yAnimator.addUpdateListener(new AnimationUpdateListener(this));
        yAnimator.start();
    }
}
