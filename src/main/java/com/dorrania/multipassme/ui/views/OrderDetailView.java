/*
 * Shows one order in a panel inflated from a layout. The constructor looks up each child widget
 * once and connects the take and close buttons to the accept and cancel listeners. setOrder copies
 * the order's fields into texts, colors and icon visibility. setState switches between the offer
 * layout (take and close buttons) and the driving layout (cancel and driving buttons). setOrder
 * must run before setState(DRIVING) or a take tap, since both read the stored order.
 */
package com.dorrania.multipassme.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrania.multipassme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import unnamed.DateFormatter;
import unnamed.DispatchingClickListener;
import unnamed.ExtensionsKt;
import unnamed.Order;
import unnamed.SettingsViewModel;
import unnamed.ViewClickHandler;

public class OrderDetailView extends ConstraintLayout {
    public final FloatingActionButton takeFab;
    public final FloatingActionButton closeFab;

    public final View headerBackground;
    public final View detailsPanel;

    public final TextView dateText;
    public final TextView timeText;
    public final TextView sourceText;
    public final TextView commissionText;
    public final TextView tariffLevelText;
    public final TextView idText;
    public final TextView payTypeText;
    public final TextView fromText;
    public final TextView viaLabel;
    /**
     * Five fixed rows for intermediate stops. setOrder fills them in order and hides the ones it
     * does not use, so stops past the fifth are not shown.
     */
    public final TextView[] viaTexts;
    public final TextView toText;
    public final TextView priceText;
    public final TextView currencyText;
    public final TextView commentText;
    public final TextView commentLabel;

    public final Button cancelButton;
    public final Button drivingButton;

    public final ImageView paidParkingIcon;
    public final ImageView paidRoadIcon;
    public final ImageView animalsIcon;
    public final ImageView courierIcon;
    public final ImageView nameplateIcon;
    public final ImageView baggageIcon;
    public final ImageView childrenIcon;
    public final ImageView universalIcon;
    public final ImageView increasedCostIcon;

    /**
     * Set by setOrder and passed unchanged to the accept listener; it is null until the first
     * setOrder call.
     */
    public Order order;
    public AcceptListener acceptListener;
    public CancelListener cancelListener;
    public StartDrivingListener startDrivingListener;
    public CancelDrivingListener cancelDrivingListener;

    public OrderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attaching to this view adds the inflated layout as a child, so every lookup below
        // searches under the first child.
        LayoutInflater.from(context).inflate(R.layout.view_details_panel, this, true);

        ViewGroup group = (ViewGroup)getChildAt(0);
        headerBackground = group.findViewById(R.id.v_detail_header_background);
        detailsPanel = group.findViewById(R.id.details_panel);
        dateText = group.findViewById(R.id.tv_detail_date);
        timeText = group.findViewById(R.id.tv_detail_time);
        sourceText = group.findViewById(R.id.tv_detail_source);
        commissionText = group.findViewById(R.id.tv_detail_commission);
        tariffLevelText = group.findViewById(R.id.tv_detail_tariff_level);
        idText = group.findViewById(R.id.tv_detail_id);
        payTypeText = group.findViewById(R.id.tv_detail_pay_type);
        fromText = group.findViewById(R.id.tv_detail_from);

        viaLabel = group.findViewById(R.id.tv_detail_via_label);
        viaTexts = new TextView[] {
                group.findViewById(R.id.tv_detail_via_1),
                group.findViewById(R.id.tv_detail_via_2),
                group.findViewById(R.id.tv_detail_via_3),
                group.findViewById(R.id.tv_detail_via_4),
                group.findViewById(R.id.tv_detail_via_5)
        };

        toText = group.findViewById(R.id.tv_detail_to);
        priceText = group.findViewById(R.id.tv_detail_price);
        currencyText = group.findViewById(R.id.tv_order_price_currency);
        commentText = group.findViewById(R.id.tv_detail_comment);
        commentLabel = group.findViewById(R.id.tv_detail_comment_label);

        closeFab = group.findViewById(R.id.fab_detail_close);
        // CENTER draws the icon at its own size in the middle of the button, without scaling.
        closeFab.setScaleType(ImageView.ScaleType.CENTER);
        takeFab = group.findViewById(R.id.fab_detail_take);
        takeFab.setScaleType(ImageView.ScaleType.CENTER);
        cancelButton = group.findViewById(R.id.btn_detail_cancel);
        drivingButton = group.findViewById(R.id.btn_detail_driving);

        paidParkingIcon = group.findViewById(R.id.iv_paid_parking);
        paidRoadIcon = group.findViewById(R.id.iv_paid_road);
        animalsIcon = group.findViewById(R.id.iv_animals_option);
        courierIcon = group.findViewById(R.id.iv_courier_option);
        nameplateIcon = group.findViewById(R.id.iv_meet_with_nameplate);
        baggageIcon = group.findViewById(R.id.iv_baggage_assist);
        childrenIcon = group.findViewById(R.id.iv_children);
        universalIcon = group.findViewById(R.id.iv_universal);
        increasedCostIcon = group.findViewById(R.id.iv_increased_cost);

        closeFab.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });

        // After notifying the listener, all four controls are disabled so a second tap cannot
        // accept the same order again; enableButtons or the per-button setters turn them back on.
        // With no listener set, a tap does nothing and nothing is disabled.
        takeFab.setOnClickListener(view -> {
            if (acceptListener != null) {
                acceptListener.onAccept(order);
                disableButtons();
            }
        });

        // Start driving sends DRIVING for a booked order; cancel asks for confirmation first.
        drivingButton.setOnClickListener(new DispatchingClickListener(-1, this));
        cancelButton.setOnClickListener(new ViewClickHandler(11, this));
    }

    private void setButtonsEnabled(boolean enable) {
        cancelButton.setEnabled(enable);
        drivingButton.setEnabled(enable);
        closeFab.setEnabled(enable);
        takeFab.setEnabled(enable);
    }

    public void setOrder(Order order) {
        this.order = order;

        // The header color is reset from the theme attribute on every call, so a view reused for
        // another order starts from the same color.
        final ColorStateList defaultColor = ExtensionsKt.resolveColorStateList(getContext(), R.attr.orderHeaderColor);
        headerBackground.setBackgroundColor(defaultColor.getDefaultColor());

        String dateString = DateFormatter.formatDate(order.deadline);
        dateText.setText(dateString);

        // The date is white only when the formatter's output equals this exact literal; it is
        // yellow otherwise.
        int dateTextColor = dateString.equals("Сегодня") ? R.color.white : R.color.yellow;
        dateText.setTextColor(getResources().getColor(dateTextColor));

        // A missing deadline hides the date row, while the time row stays and is formatted from
        // the deadline and the urgent flag.
        dateText.setVisibility(order.deadline == null ? View.GONE : View.VISIBLE);
        timeText.setText(DateFormatter.formatDateTime(order.deadline, order.urgent));

        sourceText.setText(order.source);
        commissionText.setText(order.commission);
        tariffLevelText.setText(order.tariffLevel);
        idText.setText(getContext().getString(R.string.order_id, order.id));
        // Shows the enum constant's name, not a localized label.
        payTypeText.setText(order.payType.name());
        fromText.setText(order.address);

        toText.setText(order.destination());

        animalsIcon.setVisibility(order.animalsCount > 0 ? View.VISIBLE : View.GONE);
        childrenIcon.setVisibility(order.childrenCount > 0 || order.booster ? View.VISIBLE : View.GONE);
        paidParkingIcon.setVisibility(order.paidParking ? View.VISIBLE : View.GONE);
        paidRoadIcon.setVisibility(order.paidRoad ? View.VISIBLE : View.GONE);
        courierIcon.setVisibility(order.courier ? View.VISIBLE : View.GONE);
        nameplateIcon.setVisibility(order.nameplate ? View.VISIBLE : View.GONE);
        baggageIcon.setVisibility(order.baggageAssist ? View.VISIBLE : View.GONE);
        universalIcon.setVisibility(order.universal ? View.VISIBLE : View.GONE);
        increasedCostIcon.setVisibility(order.increasedCost ? View.VISIBLE : View.GONE);

        // Row i shows stop i only while i + 1 < stops.size(), so the last stop never takes a via
        // row. With 3 stops, rows 0 and 1 show stops 0 and 1 and rows 2 to 4 are hidden. With one
        // stop or none, every row and the via label are hidden.
        List<Order.Stop> stops = order.getStops();
        for (int i = 0; i < viaTexts.length; i++) {
            if (i + 1 < stops.size()) {
                viaTexts[i].setText(stops.get(i).getAddress());
                viaTexts[i].setVisibility(View.VISIBLE);
            } else {
                viaTexts[i].setVisibility(View.GONE);
            }
        }
        viaLabel.setVisibility(stops.size() > 1 ? View.VISIBLE : View.GONE);

        // Cash orders show the price and a resource string filled with one of two literals chosen
        // by fixedPrice. Other orders replace the price with a literal and append the same choice
        // as a plain suffix.
        if (order.isCash()) {
            priceText.setText(order.price);
            String priceKind = order.fixedPrice ? "фикс" : "таксометр";
            currencyText.setText(getContext()
                    .getString(R.string.rouble_and_tariff, priceKind));
        } else {
            priceText.setText("безнал");
            currencyText.setText(order.fixedPrice ? ", фикс" : ", таксометр");
        }

        commentText.setText(order.comment);
        // An empty or null comment hides both the text and its label.
        commentText.setVisibility(TextUtils.isEmpty(order.comment) ? View.GONE : View.VISIBLE);
        commentLabel.setVisibility(TextUtils.isEmpty(order.comment) ? View.GONE : View.VISIBLE);

        // Exchanger orders get an orange source text; all other orders get light green.
        int sourceColor = this.order.exchangerOrder ? R.color.orange : R.color.green_light;
        sourceText.setTextColor(getContext().getResources().getColor(sourceColor));
    }

    /**
     * ORDER only shows and hides views and leaves the enabled states as they were. DRIVING also
     * sets both buttons' enabled state from the order, so setOrder must have run first.
     */
    public void setState(DetailState state) {
        switch (state) {
            case ORDER:
                takeFab.show();
                closeFab.show();
                cancelButton.setVisibility(View.GONE);
                drivingButton.setVisibility(View.GONE);
                detailsPanel.setVisibility(View.VISIBLE);
                break;
            case DRIVING:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(order.canCancel());
                drivingButton.setVisibility(View.VISIBLE);
                // Start driving needs both the order's permission and the online flag from the
                // settings model. The flag is read once here, so the button follows a later change
                // only if setState or setStartDrivingButtonEnabled runs again.
                drivingButton.setEnabled(order.canStartDriving() && SettingsViewModel.isOnline());
                takeFab.hide();
                closeFab.hide();
                detailsPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Disables cancel, driving, close and take together; the take button's handler calls this
     * after accepting.
     */
    public final void disableButtons() {
        setButtonsEnabled(false);
    }

    /**
     * This and the other single-button setters change one control only, leaving the rest as
     * setState or the enable/disable pair left them.
     */
    public void setAcceptButtonEnabled(boolean enabled) {
        takeFab.setEnabled(enabled);
    }

    public void setAcceptListener(AcceptListener listener) {
        acceptListener = listener;
    }

    public void setCancelDrivingButtonEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    public void setCancelDrivingListener(CancelDrivingListener listener) {
        cancelDrivingListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setStartDrivingButtonEnabled(boolean enabled) {
        drivingButton.setEnabled(enabled);
    }

    public void setStartDrivingListener(StartDrivingListener listener) {
        startDrivingListener = listener;
    }

    /**
     * Turns all four controls back on, regardless of what setState derived from the order.
     */
    public final void enableButtons() {
        setButtonsEnabled(true);
    }

    /**
     * Selects which set of buttons setState shows.
     */
    public enum DetailState {
        ORDER, DRIVING
    }

    /**
     * Called with no arguments when the close button is tapped.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * Receives the order stored by setOrder when the take button is tapped.
     */
    public interface AcceptListener {
        void onAccept(Order order);
    }

    /**
     * Declares no methods; the view only holds the instance passed to its setter.
     */
    public interface StartDrivingListener {
    }

    /**
     * Declares no methods; the view only holds the instance passed to its setter.
     */
    public interface CancelDrivingListener {
    }
}
