/*
 * Two-label switch that chooses between deadline and distance ordering. The constructor inflates
 * the layout and looks up the toggle and both labels. If any is missing it throws a
 * NullPointerException naming the first missing id; otherwise it builds the binding, resolves the
 * primary and secondary text colours from the theme, and routes label clicks and toggle changes
 * into setSortOrder. setSortOrder is the one path that changes state: it stores the order, syncs
 * the toggle and label colours, and pushes the order into the MainViewModel reached through the
 * listener.
 */
package com.dorrania.multipassme.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.main.MainViewModel;

import unnamed.ActionHandler;
import unnamed.ClickHandler;
import unnamed.ExtensionsKt;
import timber.log.Timber;
import unnamed.SortOrder;
import unnamed.SortOrderSwitchBinding;

public final class SortOrderSwitch extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;

    public final SortOrderSwitchBinding binding;
    public final ColorStateList primaryTextColor;
    public final ColorStateList secondaryTextColor;
    /**
     * This starts as null, so the first setSortOrder call always goes through, whichever order it
     * is given.
     */
    public SortOrder sortOrder;
    public SortOrderListener listener;

    public SortOrderSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_sort_order_switch, this);

        // Bind the child views; the id of the first missing one is reported below
        int missingId = R.id.sw_sort_toggle;
        SwitchCompat toggle = findViewById(R.id.sw_sort_toggle);
        if (toggle != null) {
            missingId = R.id.tv_sort_by_deadline;
            TextView deadlineView = findViewById(R.id.tv_sort_by_deadline);
            if (deadlineView != null) {
                missingId = R.id.tv_sort_by_distance;
                TextView distanceView = findViewById(R.id.tv_sort_by_distance);
                if (distanceView != null) {
                    binding = new SortOrderSwitchBinding(this, toggle, deadlineView, distanceView);

                    primaryTextColor = ExtensionsKt.resolveColorStateList(context, android.R.attr.textColorPrimary);
                    secondaryTextColor = ExtensionsKt.resolveColorStateList(context, android.R.attr.textColorSecondary);

                    // Each label sets its own order; ClickHandler's own branch sets DEADLINE.
                    distanceView.setOnClickListener(view -> setSortOrder(SortOrder.DISTANCE));
                    deadlineView.setOnClickListener(new ClickHandler(16, this));
                    // Checked means DISTANCE and unchecked means DEADLINE, the same mapping
                    // setSortOrder uses when it sets the toggle.
                    toggle.setOnCheckedChangeListener((view, checked) -> setSortOrder(checked ? SortOrder.DISTANCE : SortOrder.DEADLINE));
                    return;
                }
            }
        }
        // missingId moves forward before each lookup. For example, if the toggle and deadline
        // label are found but the distance label is not, the exception names tv_sort_by_distance.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setSortOrder(SortOrder sortOrder) {
        // Calling setChecked below fires the toggle's listener when the checked state changes,
        // which calls this method again with the same order. This early return ends that loop.
        if (sortOrder == this.sortOrder) return;

        this.sortOrder = sortOrder;

        final boolean isDistanceOrder = sortOrder == SortOrder.DISTANCE;

        binding.toggle.setChecked(isDistanceOrder);

        // The selected label gets the primary colour and the other gets the secondary colour; for
        // DISTANCE, the deadline label is secondary and the distance label is primary.
        binding.deadlineView.setTextColor(isDistanceOrder ? secondaryTextColor : primaryTextColor);
        binding.distanceView.setTextColor(isDistanceOrder ? primaryTextColor : secondaryTextColor);

        SortOrderListener listener = this.listener;
        if (listener != null) {
            // The listener wraps the main view model, which takes the new order unless sorting is off
            MainViewModel mainViewModel = (MainViewModel) ((ActionHandler) listener).target;
            // When sortMode is NONE, the view model keeps its order and does not reload, even
            // though the switch has already changed its own toggle and colours.
            if (sortOrder != mainViewModel.sortOrder && mainViewModel.sortMode != MainViewModel.SortMode.NONE) {
                Timber.d("setSortOrder: %s", sortOrder);
                mainViewModel.sortOrder = sortOrder;
                // The mode follows the order, DISTANCE to BY_DISTANCE and DEADLINE to BY_DEADLINE,
                // so sortMode is never NONE after this point.
                mainViewModel.sortMode = sortOrder == SortOrder.DISTANCE ? MainViewModel.SortMode.BY_DISTANCE : MainViewModel.SortMode.BY_DEADLINE;
                mainViewModel.reload(0L);
            }
        }
    }

    public final SortOrderListener getListener() {
        return listener;
    }

    public final void setListener(SortOrderListener listener) {
        this.listener = listener;
    }

    /**
     * The interface declares no methods; setSortOrder reaches the view model by casting the
     * listener, not through this interface.
     */
    public interface SortOrderListener {
    }
}
