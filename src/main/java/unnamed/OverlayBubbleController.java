/*
 * Manages floating overlay views placed through the window manager. updateLayout sets the current
 * view's edge offsets from the visible area, gravity and orientation. onTouch follows a drag and
 * captures the view while it overlaps the remove target shown by the drag helper.
 * removeCurrentView takes a captured view out of the window. These methods share currentView, the
 * views list and the dragging flag. Drag state 0 marks a free view, 1 a view held over the target,
 * and 2 a view to be removed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Controller for {@link OverlayView}
 */
public final class OverlayBubbleController implements EdgeDetectorView.ScreenListener, View.OnTouchListener, ViewRemovalListener {

    public final Context context;
    public final Resources resources;
    public final WindowManager windowManager;
    public final DisplayMetrics metrics;
    public final OverlayListener listener;
    /**
     * onTouch sets this to the touched view, but it first reads this field's drag state.
     * updateLayout and removeCurrentView also dereference it, so it must be non-null before any of
     * the three runs.
     */
    public OverlayView currentView;
    /**
     * Reused bounds of the bubble in window coordinates, filled on each move while the target is
     * shown. While the view is captured, these bounds are also the drag origin.
     */
    public final Rect touchRect;
    /**
     * Reused rectangle holding the enlarged remove area, so move events allocate no Rect.
     */
    public final Rect dragZone;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, ACTION_CANCEL or a layout update in mode 3.
     * While it is false, onTouch ignores every action except ACTION_DOWN.
     */
    public boolean dragging;
    /**
     * Starts at 3; updateLayout does its drag handling only in mode 3.
     */
    public int mode;
    public final Rect visibleRect;
    public final ArrayList<OverlayView> views;
    public final DragHelperView dragHelper;
    public final EdgeDetectorView edgeDetector;

    public OverlayBubbleController(Context context, OverlayListener listener) {
        this.context = context;
        resources = context.getResources();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        this.listener = listener;
        touchRect = new Rect();
        dragZone = new Rect();
        dragging = false;
        mode = 3;
        visibleRect = new Rect();
        views = new ArrayList<>();
        edgeDetector = new EdgeDetectorView(this.context, this);
        dragHelper = new DragHelperView(this.context);
    }

    public final void updateLayout(int gravity, Rect visibleRect) {
        // A visible area that starts at the very top counts as docked at the top.
        boolean isDockedTop = false;
        if (visibleRect.top == 0)
            isDockedTop = true;
        boolean isDocked = false;
        // With gravity -1, the real display decides. On a 1080x2340 screen, a visible area 1080
        // wide that ends at 2340 counts as docked. Other gravities count as docked only when bit 2
        // is set: 6 does, since 6 & 2 = 2, and 4 does not.
        if (gravity == -1) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = metrics;
            display.getRealMetrics(displayMetrics);
            if (visibleRect.width() - displayMetrics.widthPixels == 0 &&
                    visibleRect.bottom - displayMetrics.heightPixels == 0) {
                isDocked = true;
            }
        } else if ((gravity & 2) == 2) {
            isDocked = true;
        }

        boolean isPortrait = resources.getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        OverlayView currentView = this.currentView;

        Rect dockRect = currentView.insets;
        // Docked at the top gives no top offset. A non-zero top inset gives none in portrait and
        // the landscape offset otherwise. With no top inset, the orientation picks the portrait or
        // the landscape offset.
        if (isDockedTop) {
            currentView.topOffset = 0;
        } else if (dockRect.top != 0) {
            currentView.topOffset = isPortrait
                    ? 0
                    : currentView.landscapeTopOffset;
        } else {
            currentView.topOffset = isPortrait
                    ? currentView.portraitTopOffset
                    : currentView.landscapeTopOffset;
        }

        int leftOffset;
        // A non-zero bottom inset makes the left offset follow the visible left edge. Otherwise
        // the left offset is the navigation bar width only when the area is undocked and starts
        // right of 0.
        if (dockRect.bottom != 0) {
            leftOffset = visibleRect.left;
        } else {
            leftOffset = (isDocked || visibleRect.left <= 0)
                    ? 0
                    : currentView.navigationBarWidth;
        }
        currentView.leftOffset = leftOffset;
        // The top inset becomes the cutout offset only in portrait.
        currentView.cutoutOffset = isPortrait ? dockRect.top : 0;
        boolean imeVisible = currentView.isImeVisible();
        DisplayMetrics screenMetrics = new DisplayMetrics();
        currentView.windowManager.getDefaultDisplay().getRealMetrics(screenMetrics);
        // The keyboard height is the gap below the visible area. On a 2340-pixel-high screen with
        // the area ending at 1500, it is 840. rightEdgeGap is the real width minus the width in
        // the view's own metrics.
        int keyboardHeight = screenMetrics.heightPixels - visibleRect.bottom;
        int rightEdgeGap =
                screenMetrics.widthPixels - currentView.displayMetrics.widthPixels;
        int navigationBarHeight = currentView.navigationBarHeight;
        int heightDiff = navigationBarHeight - keyboardHeight;

        // Undocked case, traced: with no navigation bar and a gap of 840, heightDiff is -840. The
        // offset becomes -840 when the IME is hidden and 0 when it is shown.
        if (!isDocked) {
            if ((heightDiff != 0 && navigationBarHeight == 0) ||
                    (!imeVisible && navigationBarHeight != 0)) {
                currentView.bottomOffset = imeVisible ? 0 : -keyboardHeight;
            } else {
                currentView.bottomOffset = 0;
            }
            currentView.rightOffset = 0;
        } else if (isPortrait) {
            if (!imeVisible && navigationBarHeight != 0) {
                currentView.bottomOffset = 0;
            } else {
                currentView.bottomOffset = navigationBarHeight;
            }
            currentView.rightOffset = 0;
        } else if (currentView.navigationBarAtBottom) {
            currentView.bottomOffset = currentView.navigationBarWidth;
            currentView.rightOffset = 0;
        } else {
            currentView.bottomOffset = 0;
            int navigationBarWidth = currentView.navigationBarWidth;
            if (!imeVisible && navigationBarWidth != 0) {
                currentView.rightOffset = 0;
            } else if (imeVisible && navigationBarWidth == 0) {
                currentView.rightOffset = rightEdgeGap;
            } else {
                currentView.rightOffset = navigationBarWidth;
            }
        }

        // All offset fields are assigned first and then applied in one call.
        currentView.applyOffsets();

        // Outside mode 3 the drag state is left alone and any drag in progress continues.
        if (this.mode != 3) {
            return;
        }
        dragging = false;
        OverlayView view = this.currentView;
        int dragPosition = view.dragState.state;
        DragHelperView dragHelper = this.dragHelper;
        // For a free view, every managed view is hidden while the area is docked at the top and
        // shown otherwise, and the remove target is dismissed.
        if (dragPosition == 0) {
            ArrayList<OverlayView> itemsList = this.views;
            int count = itemsList.size();
            int i = 0;
            int visibilityIfDocked = isDockedTop ? View.GONE : View.VISIBLE;
            for (; i < count; i++) {
                itemsList.get(i).setVisibility(visibilityIfDocked);
            }
            dragHelper.hideTarget();
        } else if (dragPosition == 1) {
            // Clear out the remove capture with this new layout
            if (dragPosition != 2) {
                // Inside this branch the state is 1, so changed is set as the state moves to 2.
                view.dragState.changed = true;
            }

            // The captured view is hidden and marked with state 2, which lets removeCurrentView
            // take it out of the window.
            view.dragState.state = 2;
            view.shown = false;
            view.setVisibility(View.GONE);
            dragHelper.hideTarget();
        }
    }

    public final void removeCurrentView() {
        // Only a view whose drag state is 2 is taken out of the window
        OverlayView view = currentView;
        if (view.dragState.state
                == 2) {
            // Remove the specific view
            int index = views.indexOf(view);
            // A view missing from the list gives -1, so a repeated call neither touches the window
            // nor the list.
            if (index != -1) {
                try {
                    // An IllegalArgumentException here is ignored, so the list still drops the
                    // view.
                    windowManager.removeViewImmediate(view);
                } catch (IllegalArgumentException e) {
                    // not attached to the window
                }
                views.remove(index);
            }
            // The listener is told only inside the state-2 branch, so an emptied list is reported
            // only after a removal attempt.
            if (views.isEmpty()) {
                if (listener != null)
                    listener.onAllViewsRemoved();
            }
        }
        ArrayList<OverlayView> views = this.views;
        int count = views.size();
        int i = 0;
        // Every remaining view is flagged as invalidated, whether or not anything was removed.
        for (; i < count; i++) {
            views.get(i).invalidated = true;
        }
    }

    /**
     * Tracks the drag of an overlay view and captures it while it is over the remove target.
     *
     * @param view        View that received the touch event
     * @param motionEvent MotionEvent being received
     * @see View.OnTouchListener#onTouch(View, MotionEvent)
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        // A move or up without an earlier ACTION_DOWN is ignored. The method always returns false,
        // so the event is never consumed here.
        int touchEventAction = motionEvent.getAction();
        if (touchEventAction != MotionEvent.ACTION_DOWN
                && !dragging) {
            return false;
        }
        // The state is read from the previous currentView before the touched view replaces it.
        // Later branches act on that earlier state.
        int dragPosition = currentView.dragState.state;
        OverlayView touched = (OverlayView) view;
        currentView = touched;
        Rect touchRect = this.touchRect;
        DragHelperView dragHelper = this.dragHelper;

        if (touchEventAction == MotionEvent.ACTION_DOWN) {
            dragging = true;
        } else if (touchEventAction == MotionEvent.ACTION_MOVE) {
            boolean intersectsRemove;
            // Overlap with the remove area is tested only while the target is shown.
            if (dragHelper.targetShown) {
                float paddingLeft = dragHelper.targetView.getPaddingLeft();
                float paddingTop = dragHelper.targetView.getPaddingTop();
                float effectiveWidth =
                        dragHelper.targetView.getWidth() - paddingLeft -
                                dragHelper.targetView
                                        .getPaddingRight();
                float effectiveHeight =
                        dragHelper.targetView.getHeight()
                                - paddingTop -
                                dragHelper.targetView.getPaddingBottom();
                // x is the left of the target's content. y is measured up from the root's bottom:
                // root height minus container y, minus top padding, minus content height.
                float x = (dragHelper.targetContainer.getX() + paddingLeft);
                float y = ((dragHelper.rootView.getHeight()
                        - dragHelper.targetContainer.getY()) - paddingTop) -
                        effectiveHeight;
                Rect removeRect = dragZone;
                DisplayMetrics helperMetrics = dragHelper.displayMetrics;
                // The remove area widens the content by 30 dp on each side and ends 4 dp below it.
                // At density 3, with content at x 400 and 200 wide, it spans 310 to 690.
                int removeLeft = (int) (x -
                        (helperMetrics.density * 30f));
                int removeTop = -dragHelper.rootView.getHeight();
                float density = helperMetrics.density;
                int removeRight = (int) ((30f * density) + (x + effectiveWidth));
                int removeBottom = (int) ((density * 4f) + (y + effectiveHeight));
                removeRect.set(removeLeft, removeTop, removeRight, removeBottom);
                // Prepare bubble Rect
                OverlayView bubble = this.currentView;
                int left = bubble.getWindowX();
                int top = bubble.getWindowY();
                touchRect.set(left, top,
                        bubble.getWidth() + left,
                        bubble.getHeight() + top);
                intersectsRemove = Rect.intersects(removeRect, touchRect);
            } else {
                intersectsRemove = false;
            }
            boolean capturedPreviousTouch = (dragPosition
                    == 1);
            if (intersectsRemove) {
                OverlayView overlayView = this.currentView;
                float paddingLeft1 = dragHelper.targetView.getPaddingLeft();
                // The centre of the target's content, in the same bottom-based vertical frame, is
                // stored as the captured view's target position.
                int centerX = (int) ((dragHelper.targetView.getWidth() -
                        paddingLeft1 -
                        dragHelper.targetView.getPaddingRight()) / 2f
                        + (dragHelper.targetContainer.getX() + paddingLeft1));
                float targetHeight = dragHelper.targetView.getHeight();
                float bottomPadding = dragHelper.targetView.getPaddingBottom();
                int centerY = (int) ((targetHeight -
                        dragHelper.targetView.getPaddingTop() -
                        bottomPadding) / 2f
                        + (dragHelper.rootView.getHeight() - dragHelper.targetContainer.getY() -
                        targetHeight + bottomPadding));
                OverlayView.DragState dragState = overlayView.dragState;
                // In each state update here, changed is set only when the state value actually
                // changes.
                if (dragState.state != 1) {
                    dragState.changed = true;
                }
                dragState.state = 1;
                dragState.targetX = centerX;
                dragState.targetY = centerY;
            }
            // Haptic feedback fires once, when the bubble enters the target, and not on each move
            // inside it.
            if (intersectsRemove && !capturedPreviousTouch) {
                currentView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            } else if (!intersectsRemove && capturedPreviousTouch) {
                // Released from the remove target: keep the view at its current position
                OverlayView released = this.currentView;
                OverlayView.DragState dragState = released.dragState;
                if (dragState.state != 0) {
                    dragState.changed = true;
                }
                dragState.state = 0;
                // The bubble's current window position is kept as its free position.
                float currentX = released.getWindowX();
                float currentY = released.getWindowY();
                dragState.x = currentX;
                dragState.y = currentY;
            }
        } else if (touchEventAction == MotionEvent.ACTION_UP || touchEventAction == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling while captured moves the view to state 2 and hides it.
            if (dragPosition == 1) {
                OverlayView.DragState dragState = touched.dragState;
                if (dragState.state != 2) {
                    dragState.changed = true;
                }
                dragState.state = 2;
                touched.shown = false;
                touched.setVisibility(View.GONE);
            }
            dragging = false;
            if (listener != null) {
                OverlayView ended = this.currentView;
                // currentView is the touched view here. The listener gets its last layout position
                // and whether it is closing.
                boolean isClosing = ended.dragState.state == 2;
                WindowManager.LayoutParams layoutParams = ended.layoutParams;
                listener.onDragEnded(layoutParams.x, layoutParams.y, isClosing);
            }
        }

        // While captured at the start of the event, the drag helper follows from the last measured
        // bubble corner instead of the layout position.
        if (dragPosition == 1) {
            dragHelper.onDrag(motionEvent, touchRect.left, touchRect.top);
        } else {
            WindowManager.LayoutParams layoutParams = this.currentView.layoutParams;
            dragHelper.onDrag(motionEvent, layoutParams.x, layoutParams.y);
        }
        return false;
    }


}
