/*
 * Applies LiveData emissions to one fragment's views; kind chooses which fragment class target is
 * cast to and how data is read. Branches cover an order action button, a location-driven start
 * button, an accept button and order toasts. Others drive the payment screen with its QR code and
 * bonus dialog, the photo inspection screen, a tariff list, and the setup flow with its company
 * picker. Each branch writes straight into its fragment's fields, so it must run on the main
 * thread while those views exist. A kind paired with the wrong fragment or data type fails with
 * ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.data.Company;
import com.dorrania.multipassme.ui.main.HitchhikeFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.main.OrderDetailFragment;
import com.dorrania.multipassme.ui.main.OrdersFragment;
import com.dorrania.multipassme.ui.main.TariffViewModel;
import com.dorrania.multipassme.ui.pay.PayFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.dorrania.multipassme.ui.start.StartActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import timber.log.Timber;

public final class ViewUpdater implements Observer<Object> {
    /**
     * Fixed at construction; picks the switch branch and must match both the class of target and
     * the type of the observed data.
     */
    public final int kind;
    public final Fragment target;

    public ViewUpdater(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Most kinds return early on null data; kind 2 treats null as disabled.
     */
    @Override
    public final void onChanged(Object data) {
        // Only kinds 0 to 6 and 8 have a branch; any other kind leaves the views unchanged.
        switch (kind) {
            case 0:
                // The observed value is not read here: any emission re-checks the action button
                // against the current order and the latest locations value, which may still be
                // null.
                OrderDetailsFragment fragment = (OrderDetailsFragment) target;
                Order order = fragment.currentOrder;
                if (order == null) {
                    return;
                }
                fragment.actionButton.setEnabled(MainViewModel.canStepStatus(order, fragment.mainViewModel.locations.getValue()));
                return;
            case 1:
                HitchhikeFragment hitchhikeFragment = (HitchhikeFragment) target;
                // Stored before updateStartButton runs so that the button reads the new location;
                // a null emission is stored as well.
                hitchhikeFragment.location = (Location) data;
                hitchhikeFragment.updateStartButton();
                return;
            case 2:
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment) target;
                Boolean allowed = (Boolean) data;
                orderDetailFragment.orderDetailView.setAcceptButtonEnabled(Boolean.TRUE.equals(allowed));
                return;
            case 3:
                OrdersFragment ordersFragment = (OrdersFragment) target;
                // Expects an Event holding an Integer message id; the cast fails for any other
                // content.
                Event msgResEvent = (Event) data;

                // A null event, or a null value from getContentIfNotHandled(), shows nothing and leaves the
                // refresh spinner running.
                Integer msgRes;
                if (msgResEvent != null) {
                    msgRes = (Integer) msgResEvent.getContentIfNotHandled();
                } else {
                    msgRes = null;
                }

                if (msgRes != null) {
                    int msgResInt = msgRes.intValue();
                    // Cancelling the previous toast makes a new message replace the old one
                    // instead of queuing behind it.
                    if (ordersFragment.toast != null) {
                        ordersFragment.toast.cancel();
                    }

                    ordersFragment.toast = ExtensionsKt.makeToast(ordersFragment.requireContext(), msgResInt, Toast.LENGTH_LONG);
                    ordersFragment.toast.show();
                    ordersFragment.swipeRefresh.setRefreshing(false);
                }
                return;
            case 4:
                PayFragment payFragment = (PayFragment) target;
                PayViewModel.PayViewState viewstate = (PayViewModel.PayViewState) data;
                // A null state changes nothing on the screen.
                if (viewstate == null) {
                    return;
                }

                // Example: ONLINE, CARD and QR each get their own subtitle; any other pay type,
                // null included, gets the cash subtitle.
                payFragment.subtitleText.setText(
                        viewstate.payType == PayType.ONLINE ? "Оплата онлайн" :
                                viewstate.payType == PayType.CARD   ? "Эквайринг" :
                                        viewstate.payType == PayType.QR   ? "Оплата по QR-коду СБП" :
                                                                "Оплата наличными"
                );
                // Green marks ONLINE only; CARD, QR and cash all use blue.
                payFragment.subtitleText.setTextColor(payFragment.getResources().getColor(
                        viewstate.payType == PayType.ONLINE ? R.color.green : R.color.blue));
                // Subtitle and colour are already set. Without both a fare breakdown and an order,
                // the amounts, buttons, QR views and dialog keep their previous state.
                if (viewstate.bonusBalance == null || viewstate.currentOrder == null) {
                    return;
                }

                FareBreakdown breakdown = viewstate.bonusBalance;

                Order currentOrder = viewstate.currentOrder;

                // Amounts come from the breakdown, while the discount percent and available
                // bonuses come from the order.
                payFragment.totalCostText.setText(String.valueOf(breakdown.getTotalCost()));
                payFragment.discountTitleText.setText("Скидка "  +currentOrder.discountPercent+"%");
                payFragment.discountText.setText(String.valueOf(breakdown.getDiscountAmount()));
                payFragment.bonusText.setText(String.valueOf(breakdown.getBonusesUsed()));

                payFragment.bonusAvailableText.setText("Доступно бонусов: " + currentOrder.availableBonuses);

                payFragment.finalCostText.setText(String.valueOf(breakdown.getFinalCost()));

                // CARD and QR share one label, so the label alone does not tell those two modes
                // apart.
                payFragment.payButton.setText(
                        viewstate.payType == PayType.ONLINE ? "Завершить заказ" :
                                viewstate.payType == PayType.CARD || viewstate.payType == PayType.QR ? "Оплата проведена" :
                                        "Наличные получены");
                // Enabled follows canPay; whether the button is visible is decided further down by
                // pay type and token.
                payFragment.payButton.setEnabled(viewstate.canPay);
                // In QR mode the extra-service button is offered only before a QR token exists
                // and while payment is possible. The spinner shows until canPay is true.
                if (viewstate.payType == PayType.QR){
                    payFragment.extraServiceButton.setVisibility(
                            (viewstate.qrToken == null && viewstate.canPay) ? View.VISIBLE : View.GONE);
                    // In QR mode the switch-to-cash button shows regardless of showSwitchToCash;
                    // its error text is not touched here, so it keeps whatever visibility it had.
                    payFragment.switchToCashButton.setVisibility(View.VISIBLE);
                    payFragment.qrProgress.setVisibility(viewstate.canPay ? View.GONE : View.VISIBLE);
                } else {
                    // Outside QR mode the extra-service button always shows, and the
                    // switch-to-cash button and its error text follow showSwitchToCash together.
                    payFragment.extraServiceButton.setVisibility(View.VISIBLE);
                    payFragment.switchToCashButton.setVisibility(viewstate.showSwitchToCash ? View.VISIBLE : View.GONE);
                    payFragment.switchToCashErrorText.setVisibility(viewstate.showSwitchToCash ? View.VISIBLE : View.GONE);
                    // There is no QR wait outside QR mode, so the spinner is always hidden here.
                    payFragment.qrProgress.setVisibility(View.GONE);
                }

                // The QR button only appears for QR payment with no QR token yet and canPay
                // true.
                payFragment.qrButton.setVisibility((viewstate.payType == PayType.QR && viewstate.qrToken == null && viewstate.canPay)
                        ? View.VISIBLE : View.GONE);

                // скрываем кнопку оплаты пока не имеем токен
                payFragment.payButton.setVisibility((viewstate.payType == PayType.QR && viewstate.qrToken == null)
                        ? View.GONE : View.VISIBLE);

                // The QR token is encoded as a QR image with margin 1. On an encode failure the
                // image is hidden and the error is logged.
                if (viewstate.payType == PayType.QR && viewstate.qrToken != null) {
                    // показываем QR-код токена
                    try {
                        // Worked QR states: with no token and canPay false, the extra-service, QR
                        // and pay buttons are hidden and the spinner shows. With no token and
                        // canPay true, the QR and extra-service buttons show. Once a token exists,
                        // both of those hide, the pay button returns and the image is drawn here.
                        HashMap<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
                        hintMap.put(EncodeHintType.MARGIN, 1);
                        // The token text is encoded as a 512 by 512 pixel QR bitmap.
                        payFragment.qrImage.setImageBitmap(new BarcodeEncoder().encodeBitmap(viewstate.qrToken, BarcodeFormat.QR_CODE, 512, 512, hintMap));

                        payFragment.qrImage.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        Timber.e("ShowQR error: %s",e.getMessage());
                        payFragment.qrImage.setVisibility(View.GONE);
                    }
                    // The spinner is hidden once a token exists, whether or not encoding worked,
                    // overriding the earlier QR-mode spinner rule.
                    payFragment.qrProgress.setVisibility(View.GONE);
                } else {
                    // Non-QR modes, and QR without a token, show no image.
                    payFragment.qrImage.setVisibility(View.GONE);
                }


                // The discount row needs a positive discount amount; the bonus row depends on the
                // order's available bonuses, not on bonuses already used.
                payFragment.discountGroup.setVisibility(breakdown.getDiscountAmount() > 0 ? View.VISIBLE : View.GONE);
                payFragment.bonusGroup.setVisibility(currentOrder.availableBonuses > 0 ? View.VISIBLE : View.GONE);

                // isBusy drives the bonus dialog: false dismisses any dialog but keeps the field
                // set, while true opens one unless the current dialog is already showing.
                if (!viewstate.isBusy) {
                    if (payFragment.dialog != null) {
                        payFragment.dialog.dismiss();
                    }
                } else {
                    // Repeated busy emissions reuse the open dialog instead of stacking new ones;
                    // a dismissed dialog is replaced by a freshly built one.
                    if (payFragment.dialog == null || !payFragment.dialog.isShowing()) {
                        Timber.d("showBonusDialog");
                        LayoutInflater inflater = payFragment.getLayoutInflater();
                        // Inflated with no parent because the dialog, not a view group, hosts this
                        // layout.
                        View dialogView = inflater.inflate(R.layout.dialog_bonus_set, null);
                        EditText bonusEditText = dialogView.findViewById(R.id.et_bonus_set_amount);

                        AlertDialog.Builder builder = new AlertDialog.Builder(payFragment.requireContext());
                        builder.setView(dialogView);
                        builder.setTitle("Бонусов к учету (доступно "+currentOrder.availableBonuses+"):");
                        // The entry field is handed to the OK action; Cancel and a cancel by back
                        // press each get their own handler bound to this fragment.
                        builder.setPositiveButton(R.string.ok, new DialogInputAction(payFragment,1, bonusEditText));
                        builder.setNegativeButton(R.string.cancel, new DialogAction(0, payFragment));
                        builder.setOnCancelListener(new BonusDialogListener(payFragment));

                        payFragment.dialog = builder.create();
                        payFragment.dialog.show();

                        // An always-visible soft input mode opens the keyboard together with the
                        // dialog.
                        Window window = payFragment.dialog.getWindow();
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }

                return;
            case 5:

                InspectionFragment inspectionFragment = (InspectionFragment) target;
                InspectionViewModel.ViewState viewState = (InspectionViewModel.ViewState) data;
                if (viewState == null) {
                    return;
                }

                // Progress shows while loading or sending; retry appears only in ERROR, and send
                // only in ALL_CAPTURED.
                inspectionFragment.progressBar.setVisibility(viewState.status == InspectionViewModel.Status.PROGRESS || viewState.status == InspectionViewModel.Status.SENDING ? View.VISIBLE : View.GONE);
                inspectionFragment.retryButton.setVisibility(viewState.status == InspectionViewModel.Status.ERROR ? View.VISIBLE : View.GONE);
                inspectionFragment.sendButton.setVisibility(viewState.status == InspectionViewModel.Status.ALL_CAPTURED ? View.VISIBLE : View.GONE);

                // CAPTURING, ALL_CAPTURED and any other status fall through to the last branch,
                // which clears both icon and message.
                if (viewState.status == InspectionViewModel.Status.PROGRESS) {
                    inspectionFragment.statusIcon.setImageDrawable(null);
                    inspectionFragment.messageText.setText("Загружаем информацию...");
                } else if (viewState.status == InspectionViewModel.Status.ERROR) {
                    inspectionFragment.statusIcon.setImageResource(R.drawable.ic_error_red_96dp);
                    inspectionFragment.messageText.setText(R.string.generic_network_error);
                } else if (viewState.status == InspectionViewModel.Status.NOT_REQUIRED) {
                    inspectionFragment.statusIcon.setImageResource(R.drawable.ic_done_all_green_96dp);
                    inspectionFragment.messageText.setText("Фотоконтроль не требуется");
                } else if (viewState.status == InspectionViewModel.Status.SENDING) {
                    inspectionFragment.statusIcon.setImageDrawable(null);
                    inspectionFragment.messageText.setText("Отправляем фотографии...");
                } else if (viewState.status == InspectionViewModel.Status.ALL_SENT) {
                    inspectionFragment.statusIcon.setImageResource(R.drawable.ic_done_grey_96dp);
                    inspectionFragment.messageText.setText("Фотографии проверяются оператором.\nОжидайте сообщения об окончании проверки");
                } else {
                    inspectionFragment.statusIcon.setImageDrawable(null);
                    inspectionFragment.messageText.setText(null);
                }

                // The angle adapter gets the list only in CAPTURING or ALL_CAPTURED and an empty
                // list otherwise, yet the list view is visible only in ALL_CAPTURED; the
                // descriptions adapter always gets the full list.
                inspectionFragment.anglesAdapter.submitList(viewState.status == InspectionViewModel.Status.CAPTURING || viewState.status == InspectionViewModel.Status.ALL_CAPTURED ? viewState.angles : Collections.<InspectionAngle>emptyList());
                inspectionFragment.anglesList.setVisibility(viewState.status == InspectionViewModel.Status.ALL_CAPTURED ? View.VISIBLE : View.GONE);
                inspectionFragment.descriptionsAdapter.submitList(viewState.angles);

                // The start controls appear only while capturing.
                inspectionFragment.startGroup.setVisibility(
                        viewState.status == InspectionViewModel.Status.CAPTURING
                                ? View.VISIBLE
                                : View.GONE
                );

                Event<Integer> msgIdEvent = viewState.message;

                // As on the orders screen, a message cancels and replaces the previous toast; it
                // is handled whatever the status.
                Integer msgId;
                if (msgIdEvent != null) {
                    msgId = msgIdEvent.getContentIfNotHandled();
                } else {
                    msgId = null;
                }

                if (msgId != null) {
                    int msgIdInt = msgId.intValue();

                    if (inspectionFragment.toast != null) {
                        inspectionFragment.toast.cancel();
                    }
                    inspectionFragment.toast = ExtensionsKt.makeToast(inspectionFragment.requireContext(), msgIdInt, Toast.LENGTH_LONG);
                    inspectionFragment.toast.show();
                }
                return;
            case 6:
                SettingsTariffsFragment tariffsFragment = (SettingsTariffsFragment) target;
                TariffViewModel.TariffState tariffState = (TariffViewModel.TariffState) data;
                if (tariffState == null) {
                    return;
                }

                tariffsFragment.tariffsAdapter.submitList(tariffState.tariffs);
                // The add button stays enabled only below five tariffs: 4 enables it and 5
                // disables it. tariffs must not be null here.
                tariffsFragment.addButton.setEnabled(tariffState.tariffs.size() < 5);
                return;
            case 8:
                SetupFragment setupFragment = (SetupFragment) target;
                SetupFragment.State state = (SetupFragment.State) data;
                if (state == null) {
                    return;
                }

                // Progress and form visibility are independent flags, so both, one or neither may
                // show; the form button follows the form.
                setupFragment.progressView.setVisibility(state.progressVisible ? View.VISIBLE : View.GONE);
                setupFragment.formView.setVisibility(state.formVisible ? View.VISIBLE : View.GONE);
                setupFragment.formButton.setVisibility(state.formVisible ? View.VISIBLE : View.GONE);

                // Every emission dismisses the previous dialog first, so at most one company
                // picker is open; the field itself is not cleared.
                if (setupFragment.dialog != null) {
                    setupFragment.dialog.dismiss();
                }

                List<Company> companies = state.companies;
                if (companies != null && !companies.isEmpty()) {
                    // Names keep the order of companies, so item position i in the picker is
                    // companies.get(i).
                    String[] nicknames = new String[companies.size()];
                    for (int i = 0; i < companies.size(); i++) {
                        nicknames[i] = companies.get(i).getNickname();
                    }

                    AlertDialog.Builder companyDialogBuilder = new AlertDialog.Builder(setupFragment.requireContext());
                    companyDialogBuilder.setTitle("Выберите компанию:");
                    DialogClickListener listener = new DialogClickListener(setupFragment, companies, 1);

                    companyDialogBuilder.setItems(nicknames, listener);
                    // Not cancelable, so the picker closes only through an item choice or the next
                    // emission's dismiss.
                    companyDialogBuilder.setCancelable(false);
                    // show() returns the dialog, which is kept so that the next emission can
                    // dismiss it.
                    setupFragment.dialog = companyDialogBuilder.show();
                }

                Event<Integer> messageEvent = state.message;
                // The message event works as on the other screens: cancel the old toast, then show
                // the new one.
                Integer messageId = messageEvent != null ? messageEvent.getContentIfNotHandled() : null;
                if (messageId != null) {
                    int messageRes = messageId.intValue();
                    if (setupFragment.toast != null) {
                        setupFragment.toast.cancel();
                    }
                    Toast toast = ExtensionsKt.makeToast(setupFragment.requireContext(), messageRes, Toast.LENGTH_LONG);
                    setupFragment.toast = toast;
                    toast.show();
                }

                Event<Object> openMainEvent = state.openMain;
                // Any non-null content starts MainActivity and finishes the hosting StartActivity,
                // so back does not return to setup; the host must be a StartActivity or the cast
                // fails.
                if (openMainEvent != null && openMainEvent.getContentIfNotHandled() != null) {
                    StartActivity activity = (StartActivity) setupFragment.requireActivity();
                    Intent launchIntent = new Intent(activity, MainActivity.class);
                    activity.startActivity(launchIntent);
                    activity.finish();
                }
                return;
        }
    }
}
