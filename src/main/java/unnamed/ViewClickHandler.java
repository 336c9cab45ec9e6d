/*
 * Routes clicks from many screens through one listener: kind selects the action, and target is
 * cast to the screen object that action expects, so a kind paired with the wrong target fails with
 * ClassCastException only when clicked. Each branch reads state or view models from its target,
 * then requests a permission, shows a confirmation dialog, saves a flag, navigates, starts work on
 * a thread, opens a chooser or sends a queue request.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.main.HiddenOrdersFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.main.OrderDetailFragment;
import com.dorrania.multipassme.ui.pay.PayViewModel;
import com.dorrania.multipassme.ui.pay.SignatureFragment;
import com.dorrania.multipassme.ui.views.OrderDetailView;
import timber.log.Timber;

public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Screen object for the action; its expected type depends on kind.
     */
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        // Kinds 9, 10 and any other value without a case fall to default, where target is treated
        // as a VnukovoFragment.
        switch (this.kind) {
            case 0:
                ((ChatFragment) target).cameraPermissionLauncher.launch(null);
                return;
            case 1:
                OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) target;
                MainViewModel mainViewModel = orderDetailsFragment.mainViewModel;
                // The requested state is the opposite of the current taxing setting.
                boolean turnOn = !mainViewModel.settings.getTaxingOn();
                AppSettings appSettings = mainViewModel.settings;
                // With counter confirmation enabled, the switch waits on a dialog whose
                // DispatchRunnable carries turnOn; otherwise the fare calculator is switched at
                // once. The prompt asks whether the user is sure to turn the counter on or off,
                // choosing the verb from turnOn.
                if (appSettings.getCounterConfirmation()) {
                    String task = "Вы уверены, что хотите " + (turnOn ? "включить" : "выключить") + " счетчик?";
                    mainViewModel.showDialog(new ConfirmationDialog(new DispatchRunnable(1, mainViewModel, turnOn), task));
                    return;
                } else {
                    FareCalculator fareCalculator = mainViewModel.fareCalculator;
                    fareCalculator.getClass();
                    FareCalculator.setTaxingState(fareCalculator, turnOn);
                    return;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.getClass();
                // The view's activated state is flipped first, and that new value is what gets
                // saved as the robot flag.
                view.setActivated(!view.isActivated());
                SettingsViewModel settingsViewModel = mainActivity.settingsViewModel;
                settingsViewModel.updateFlag(view.isActivated(), "robot", settingsViewModel.flags);
                return;
            case 3:
                HiddenOrdersFragment hiddenOrdersFragment = (HiddenOrdersFragment) target;
                // Navigation happens before the page event is emitted to ritmLkPages.
                hiddenOrdersFragment.mainViewModel.navigate(R.id.screen_ritm_lk);
                Router api = hiddenOrdersFragment.mainViewModel.api;
                api.getClass();
                Event pageEvent = new Event<>("database-page-9");
                api.ritmLkPages.tryEmit(pageEvent);
                return;
            case 4:
                PayViewModel payViewModel = ((SignatureFragment) target).viewModel;
                payViewModel.getClass();
                // Wraps true in a new Event, then publishes the updated state.
                payViewModel.loadingState = new Event<>(Boolean.TRUE);
                payViewModel.publishState();
                return;
            case 5:
                InspectionViewModel inspectionViewModel = ((InspectionFragment) target).viewModel;
                inspectionViewModel.getClass();
                Timber.d("sendInspections");
                // Sending runs on a new thread, so the click handler returns without waiting.
                new Thread(new InitTask(19, inspectionViewModel)).start();
                return;
            case 6:
                QrPaymentFragment qrPaymentFragment = (QrPaymentFragment) target;
                ((QrPaymentViewModel) qrPaymentFragment.viewModel.getValue()).selectPaymentType("BONUSES");
                return;
            case 7:
                RingtoneFragment ringtoneSettingsFragment = (RingtoneFragment) target;
                Uri uri = ringtoneSettingsFragment.ringtoneUri;
                int defaultType = RingtoneManager.TYPE_ALL;
                // Asks for a ringtone of any type, offers a silent choice and preselects the
                // fragment's current URI.
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER").putExtra("android.intent.extra.ringtone.TYPE", defaultType).putExtra("android.intent.extra.ringtone.SHOW_SILENT", true).putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
                ComponentName componentName = new ComponentName("com.mi.android.globalFileexplorer", "com.android.fileexplorer.activity.FileCategoryActivity");
                String stringToDisplay = "Выбрать рингтон с помощью:";
                // The chooser, titled with a prompt to pick the app for choosing the ringtone,
                // leaves out one file-explorer activity; the choice returns through
                // onActivityResult with request code 0.
                ringtoneSettingsFragment.startActivityForResult(Intent.createChooser(intent, stringToDisplay).putExtra("android.intent.extra.EXCLUDE_COMPONENTS", (Parcelable[]) new ComponentName[]{componentName}), 0);
                return;
            case 8:
                // The settings screen, the robot classes' parent
                ((SettingsFragment) target).navigator.navigate(R.id.screen_settings_robot_classes);
                return;
            case 11:
                OrderDetailView orderDetailView = (OrderDetailView) target;
                OrderDetailView.CancelDrivingListener onClickListener = orderDetailView.cancelDrivingListener;
                // Without a cancel listener the click does nothing; when set, it is taken to be an
                // OrderDetailFragment, and confirming the dialog cancels the order captured at
                // click time.
                if (onClickListener != null) {
                    Order order = orderDetailView.order;
                    OrderDetailFragment orderDetailFragment = (OrderDetailFragment) onClickListener;
                    MainViewModel mainViewModel2 = orderDetailFragment.mainViewModel;
                    mainViewModel2.getClass();
                    mainViewModel2.showDialog(new ConfirmationDialog(() -> mainViewModel2.cancelOrder(order), "Вы уверены, что хотите отменить заказ?"));
                    return;
                }
                return;
            default:
                // Requests entry to the queue with QueueAction.ENTER, tagged enterVnukovoQueue.
                VnukovoFragment vnukovoFragment = (VnukovoFragment) target;
                VnukovoViewModel vnukovoViewModel = (VnukovoViewModel) vnukovoFragment.viewModel.getValue();
                vnukovoViewModel.getClass();
                vnukovoViewModel.makeNetworkRequest(QueueAction.ENTER, "enterVnukovoQueue");
                return;
        }
    }
}
