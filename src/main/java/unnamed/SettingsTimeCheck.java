/*
 * Handles RxJava results for a settings view model, with kind choosing one of three jobs. Kind 0
 * compares the device's boot time, computed as wall clock minus elapsed realtime, with a boot time
 * derived from the server. Kind 1 handles a version check response, and any other kind applies a
 * settings response. Within this class only the settings branch stores serverBootTime, and only
 * when the server time is close to the device clock. Results reach the view model through its
 * fields, events and updateState.
 */
package unnamed;

import android.os.SystemClock;

import com.dorrania.multipassme.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class SettingsTimeCheck implements Consumer {
    /**
     * 0 accepts any value and only checks the clock, 1 expects an ApiResponse, and any other
     * number a ServiceOptions.
     */
    public final int kind;
    public final SettingsViewModel viewModel;

    public SettingsTimeCheck(SettingsViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(final Object value) {
        switch (kind) {
            case 0: {
                // Detects a change of the device clock since the server time was received
                final SettingsViewModel viewModel = this.viewModel;
                if (viewModel.serverBootTime != null) {
                    // Elapsed realtime keeps counting when the wall clock is set, so this
                    // difference moves when the device time is changed. Example: a server time of
                    // 1,000,000 at elapsed 500,000 stored 500,000; a later wall clock of 1,100,000
                    // at elapsed 560,000 gives 540,000, a gap of 40,000 ms.
                    final long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                    // Gaps above 21,000 ms are reported, so the 40,000 ms example trips the check
                    // while small drift does not.
                    if (Math.abs(bootTime - viewModel.serverBootTime.longValue()) > TimeUnit.SECONDS.toMillis(21L)) {
                        final String message = String.format("user has messed with device time, diff is %s ms",
                                Long.valueOf(bootTime - viewModel.serverBootTime.longValue()));
                        Timber.e(message);
                        viewModel.errorReporter.recordException(new Exception(message));
                        viewModel.wrongTimeEvent.set(Boolean.TRUE);
                        // Clearing the reference stops repeated reports until a later settings
                        // response stores a new one.
                        viewModel.serverBootTime = null;
                    }
                }
                return;
            }
            case 1: {
                final SettingsViewModel viewModel = this.viewModel;
                final ApiResponse response = (ApiResponse) value;
                Timber.d("checkVersion response: %s", response);
                // Only result code 33 marks an update as required; any other code, including
                // errors, leaves the state unchanged.
                if (response.getResultCode() == 33) {
                    viewModel.updateRequired = new Event<>(Boolean.TRUE);
                    viewModel.updateState();
                }
                return;
            }
            default: {
                final SettingsViewModel viewModel = this.viewModel;
                final ServiceOptions options = (ServiceOptions) value;
                Timber.d("getSettings response: %s", options);
                final int resultCode = options.getResultCode();
                // Result code 0 applies the settings, 3 and 6 unregister the user, and every other
                // code only shows an error message.
                if (resultCode == 0) {
                    // Each valueOr call names a fallback: a fixed true or false for the general
                    // switches, and the server's per-field defaults for the list and details
                    // display options.
                    viewModel.setAcceptingOrders(SettingsViewModel.valueOr(options.getAcceptingOrders(), true));
                    viewModel.soundEnabled.set(SettingsViewModel.valueOr(options.getSoundEnabled(), true));
                    viewModel.vibrationEnabled.set(SettingsViewModel.valueOr(options.getVibrationEnabled(), true));
                    viewModel.pushEnabled.set(SettingsViewModel.valueOr(options.getPushEnabled(), true));
                    viewModel.showMap.set(SettingsViewModel.valueOr(options.getShowMap(), true));
                    viewModel.showTraffic.set(SettingsViewModel.valueOr(options.getShowTraffic(), true));
                    viewModel.showClientName.set(SettingsViewModel.valueOr(options.getShowClientName(), true));
                    viewModel.showClientPhone.set(SettingsViewModel.valueOr(options.getShowClientPhone(), true));
                    viewModel.showPaymentType.set(SettingsViewModel.valueOr(options.getShowPaymentType(), true));
                    viewModel.nightMode.set(SettingsViewModel.valueOr(options.getNightMode(), false));
                    viewModel.keepScreenOn.set(SettingsViewModel.valueOr(options.getKeepScreenOn(), true));
                    viewModel.confirmStatusChange.set(SettingsViewModel.valueOr(options.getConfirmStatusChange(), true));
                    viewModel.largeFont.set(SettingsViewModel.valueOr(options.getLargeFont(), false));
                    viewModel.listShowDate.set(SettingsViewModel.valueOr(options.getListShowDate(), options.getShowDateDefault()));
                    viewModel.listShowAddress.set(SettingsViewModel.valueOr(options.getListShowAddress(), options.getShowAddressDefault()));
                    viewModel.listShowPrice.set(SettingsViewModel.valueOr(options.getListShowPrice(), options.getShowPriceDefault()));
                    viewModel.listShowComment.set(SettingsViewModel.valueOr(options.getListShowComment(), options.getShowCommentDefault()));
                    viewModel.listShowOptions.set(SettingsViewModel.valueOr(options.getListShowOptions(), options.getShowOptionsDefault()));
                    viewModel.listShowRoute.set(SettingsViewModel.valueOr(options.getListShowRoute(), options.getShowRouteDefault()));
                    viewModel.detailsShowDate.set(SettingsViewModel.valueOr(options.getDetailsShowDate(), options.getShowDateDefault()));
                    viewModel.detailsShowAddress.set(SettingsViewModel.valueOr(options.getDetailsShowAddress(), options.getShowAddressDefault()));
                    viewModel.detailsShowPrice.set(SettingsViewModel.valueOr(options.getDetailsShowPrice(), options.getShowPriceDefault()));
                    viewModel.detailsShowComment.set(SettingsViewModel.valueOr(options.getDetailsShowComment(), options.getShowCommentDefault()));
                    viewModel.detailsShowOptions.set(SettingsViewModel.valueOr(options.getDetailsShowOptions(), options.getShowOptionsDefault()));
                    viewModel.detailsShowRoute.set(SettingsViewModel.valueOr(options.getDetailsShowRoute(), options.getShowRouteDefault()));
                    viewModel.settings.setOrderLimit(options.getOrderLimit());
                    final Long serverTime = options.getServerTime();
                    // A server time more than 20,000 ms away from the device clock raises the
                    // wrong-time event and leaves serverBootTime as it was, so the kind 0 check
                    // only starts from an agreed time.
                    if (serverTime != null
                            && Math.abs(serverTime.longValue() - System.currentTimeMillis()) > TimeUnit.SECONDS.toMillis(20L)) {
                        final String message = String.format("wrong system time: %s instead of %s",
                                DateFormatter.formatFullDate(System.currentTimeMillis()),
                                DateFormatter.formatFullDate(serverTime.longValue()));
                        Timber.e(message);
                        viewModel.errorReporter.recordException(new Exception(message));
                        viewModel.wrongTimeEvent.set(Boolean.TRUE);
                    } else if (serverTime != null) {
                        // The server time minus elapsed realtime gives the server's view of when
                        // the device booted, which is the reference for kind 0.
                        viewModel.serverBootTime = serverTime - SystemClock.elapsedRealtime();
                    }
                    viewModel.contactPhone.set(options.getContactPhone());
                    viewModel.contactEmail.set(options.getContactEmail());
                    viewModel.websiteUrl.set(options.getWebsiteUrl());
                    viewModel.aboutText.set(options.getAboutText());
                    viewModel.ritmUser = options.getRhythmDriver();
                    // updateState runs after all the fields above are set, so it sees the complete
                    // new settings.
                    viewModel.updateState();
                    // A resync request is emitted as a signal after the state is updated.
                    if (options.isResyncRequired()) {
                        viewModel.syncNotifier.events.tryEmit(Signal.INSTANCE);
                    }
                } else if (resultCode != 3 && resultCode != 6) {
                    Timber.e("getSettings response not OK: %s", options);
                    viewModel.errorMessage.set(new Event<>(R.string.settings_get_error));
                } else {
                    Timber.d("unregisterUser");
                    // Codes 3 and 6 wipe stored settings before signalling that the user is
                    // unregistered.
                    viewModel.settings.clear();
                    viewModel.unregisteredEvent.set(Boolean.TRUE);
                }
                return;
            }
        }
    }
}
