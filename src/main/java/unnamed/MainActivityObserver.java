/*
 * An androidx Observer for MainActivity whose index selects which stream it handles. Index 0
 * applies settings to the drawer buttons and menu items, and it can force an update; index 1
 * handles a wrong system time; index 2 drives the queue and free-timer banners; index 3 sets the
 * news count. Any other index treats the payload as a one-shot navigation event and shows the
 * matching fragment. The payload is cast per index, so each instance must observe a stream of the
 * matching type.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.main.HiddenOrdersFragment;
import com.dorrania.multipassme.ui.main.HitchhikeFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.main.MainViewModel;
import com.dorrania.multipassme.ui.main.OrderDetailFragment;
import com.dorrania.multipassme.ui.main.OrdersFragment;
import androidx.lifecycle.Observer;

import timber.log.Timber;

public final class MainActivityObserver implements Observer<Object> {

    public final int index;
    public final MainActivity activity;

    public MainActivityObserver(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object payload) {
        int index = this.index;
        MainActivity activity = this.activity;
        switch (index) {
            case 0:
                SettingsViewModel.SettingsState state = (SettingsViewModel.SettingsState) payload;
                // A null settings state returns without touching any view.
                if (state == null) {
                    activity.getClass();
                    return;
                }
                MainViewModel mainViewModel = activity.mainViewModel;
                mainViewModel.getClass();
                Timber.d("setShowOrdersInTransporting: '%s'", state.showOrdersInTransporting.isOn());
                mainViewModel.showOrdersInTransporting = state.showOrdersInTransporting.isOn();
                View view = activity.onLineButton;
                SettingsViewModel.SwitchState onLineState = state.onLine;
                onLineState.getClass();
                // A button is enabled only when its switch is exactly ON or OFF. Any other
                // SwitchState disables it, while isOn still decides whether it is activated.
                view.setEnabled(onLineState == SettingsViewModel.SwitchState.ON || onLineState == SettingsViewModel.SwitchState.OFF);
                view.setActivated(onLineState.isOn());
                View view2 = activity.notificationsButton;
                SettingsViewModel.SwitchState notificationsState = state.notifications;
                notificationsState.getClass();
                view2.setEnabled(notificationsState == SettingsViewModel.SwitchState.ON || notificationsState == SettingsViewModel.SwitchState.OFF);
                view2.setActivated(notificationsState.isOn());
                View view3 = activity.robotButton;
                SettingsViewModel.SwitchState robotState = state.robot;
                robotState.getClass();
                view3.setEnabled(robotState == SettingsViewModel.SwitchState.ON || robotState == SettingsViewModel.SwitchState.OFF);
                view3.setActivated(robotState.isOn());
                // When state.ritmUser is null, both flags are false, which hides the payments,
                // balance, news, chat and LK items together.
                boolean ritmUser = Boolean.TRUE.equals(state.ritmUser);
                boolean multipassMeUser = Boolean.FALSE.equals(state.ritmUser);
                activity.paymentsItem.setVisible(ritmUser);
                activity.balanceItem.setVisible(multipassMeUser);
                activity.newsItem.setVisible(multipassMeUser);
                activity.chatItem.setVisible(multipassMeUser);
                // The LK item needs both stored credentials and a true ritmUser.
                activity.ritmLkItem.setVisible(state.ritmLkLogin != null && state.ritmLkPassword != null && ritmUser);
                Event<Object> event = state.obsoleteVersionEvent;
                // Only when getContentIfNotHandled() yields a value does the store page open and the activity
                // finish.
                if (event != null && event.getContentIfNotHandled() != null) {
                    // The view intent is restricted to the Play Store package and points at this
                    // app's store page.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorrania.multipassme");
                    Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.android.vending").setData(uri);
                    ExtensionsKt.startActivitySafely(activity, intent);
                    activity.showToast(R.string.error_obsolete_app_version);
                    activity.finish();
                }
                break;
            case 1:
                // The payload is ignored here. Any emission shows the toast, opens the date
                // settings and closes the activity.
                activity.showToast(R.string.error_wrong_system_time);
                ExtensionsKt.startActivitySafely(activity, new Intent("android.settings.DATE_SETTINGS"));
                activity.finish();
                break;
            case 2:
                VnukovoState vnukovoState = (VnukovoState) payload;
                if (vnukovoState == null) {
                    activity.getClass();
                    return;
                }
                activity.vnukovoItem.setVisible(vnukovoState.getAvailable());
                activity.queueBanner.setText(activity.getString(R.string.queue_position, vnukovoState.getQueuePosition()));
                // The text is set before visibility is decided, and the banner is hidden whenever
                // the queue position is null.
                activity.queueBanner.setVisibility(vnukovoState.getQueuePosition() == null ? View.GONE : View.VISIBLE);

                Integer seconds = vnukovoState.getFreeSeconds();
                if (seconds != null) {
                    if (seconds > 0) {
                        // Example: 125 seconds formats as 2 minutes and 5 seconds. Zero or a
                        // negative value switches to the elapsed text on a red banner with white
                        // text.
                        activity.timerBanner.setText(activity.getString(R.string.free_timer, seconds / 60, seconds % 60));
                        activity.timerBanner.setBackgroundResource(R.drawable.bg_yellow_banner_with_underline);
                        activity.timerBanner.setTextColor(activity.getResources().getColor(R.color.black));
                    } else {
                        activity.timerBanner.setText(R.string.free_timer_elapsed);
                        activity.timerBanner.setBackgroundResource(R.drawable.bg_red_banner_with_underline);
                        activity.timerBanner.setTextColor(activity.getResources().getColor(R.color.white));
                    }
                }
                // A null timer only hides the banner and leaves its previous text and colours in
                // place.
                activity.timerBanner.setVisibility(seconds == null ? View.GONE : View.VISIBLE);
                break;
            case 3:
                NewsSummary news = (NewsSummary) payload;
                if (news != null) {
                    activity.newsItem.setTitle(activity.getString(R.string.title_news_count, news.count));
                    return;
                } else {
                    activity.getClass();
                    return;
                }
            default:
                Event<ScreenNavigation> navigationEvent = (Event<ScreenNavigation>) payload;
                activity.getClass();
                // A null event, or one whose getContentIfNotHandled() yields null, skips navigation.
                ScreenNavigation navigation = navigationEvent != null ? (ScreenNavigation) navigationEvent.getContentIfNotHandled() : null;
                if (navigation != null) {
                    // The selected id and the checked drawer item are updated before the id is
                    // matched, so an unknown id still changes them.
                    activity.selectedMenuItemId = navigation.screenId;
                    activity.navigationView.setCheckedItem(activity.selectedMenuItemId);
                    int screenId = activity.selectedMenuItemId;
                    ScreenNavigation.Direction direction = navigation.direction;
                    // Each match creates a new fragment instance with a fixed tag. The tag is
                    // OrdersFragment for screen_orders, MapFragment for screen_map,
                    // CurrentOrderFragment for screen_current and MyOrdersFragment for
                    // screen_my_orders.
                    if (screenId == R.id.screen_payments) {
                        activity.navigateToFragment(new QrPaymentFragment(), "QrPaymentFragment", direction);
                    } else if (screenId == R.id.screen_orders) {
                        activity.navigateToFragment(new HiddenOrdersFragment(), "OrdersFragment", direction);
                    } else if (screenId == R.id.screen_map) {
                        activity.navigateToFragment(new OrderDetailFragment(), "MapFragment", direction);
                    } else if (screenId == R.id.screen_current) {
                        activity.navigateToFragment(new OrderDetailsFragment(), "CurrentOrderFragment", direction);
                    } else if (screenId == R.id.screen_my_orders) {
                        activity.navigateToFragment(new OrdersFragment(), "MyOrdersFragment", direction);
                    } else if (screenId == R.id.screen_vnukovo) {
                        activity.navigateToFragment(new VnukovoFragment(), "VnukovoFragment", direction);
                    } else if (screenId == R.id.screen_hitchhike) {
                        activity.navigateToFragment(new HitchhikeFragment(), "HitchhikeFragment", direction);
                    } else if (screenId == R.id.screen_news) {
                        activity.navigateToFragment(new NewsFragment(), "NewsFragment", direction);
                    } else if (screenId == R.id.screen_chat) {
                        activity.navigateToFragment(new ChatFragment(), "ChatFragment", direction);
                    } else if (screenId == R.id.screen_ritm_lk) {
                        activity.navigateToFragment(new RitmLkFragment(), "RitmLkFragment", direction);
                    } else if (screenId == R.id.screen_balance) {
                        activity.navigateToFragment(new BalanceFragment(), "BalanceFragment", direction);
                    } else if (screenId == R.id.screen_order_history) {
                        activity.navigateToFragment(new HistoryFragment(), "HistoryFragment", direction);
                    } else if (screenId == R.id.screen_inspection) {
                        activity.navigateToFragment(new InspectionFragment(), "InspectionFragment", direction);
                    } else if (screenId == R.id.screen_settings) {
                        activity.navigateToFragment(new SettingsFragment(), "SettingsFragment", direction);
                    } else if (screenId == R.id.screen_settings_sounds) {
                        activity.navigateToFragment(new SettingsSoundsFragment(), "SettingsSoundsFragment", direction);
                    } else if (screenId == R.id.screen_settings_extras) {
                        activity.navigateToFragment(new SettingsExtrasFragment(), "SettingsExtrasFragment", direction);
                    } else if (screenId == R.id.screen_settings_manual_classes) {
                        activity.navigateToFragment(new SettingsClassesManualFragment(), "SettingsClassesManualFragment", direction);
                    } else if (screenId == R.id.screen_settings_robot_classes) {
                        activity.navigateToFragment(new SettingsClassesRobotFragment(), "SettingsClassesRobotFragment", direction);
                    } else if (screenId == R.id.screen_settings_tariffs) {
                        activity.navigateToFragment(new SettingsTariffsFragment(), "SettingsTariffsFragment", direction);
                    } else if (screenId == R.id.screen_ringtone) {
                        activity.navigateToFragment(new RingtoneFragment(), "RingtoneFragment", direction);
                    } else if (screenId == R.id.screen_camera) {
                        activity.navigateToFragment(new CameraFragment(), "CameraFragment", direction);
                    } else if (screenId == R.id.screen_custom_exchanger) {
                        activity.navigateToFragment(new CustomExchangerFragment(), "CustomExchangerFragment", direction);
                    } else {
                        // An unmatched id is only logged, and no fragment is shown.
                        Timber.e("unknown screen: %s", Integer.valueOf(screenId));
                    }
                    return;
                }
                return;
        }
    }

}
