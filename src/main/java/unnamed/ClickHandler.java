/*
 * Handles view clicks for several screens through one listener type, with the integer picking the
 * action and the target object supplying its state. Actions include sending a chat message,
 * starting an express payment, saving a signature, toggling the online setting, switching camera
 * lens, navigating between settings screens and saving exchanger settings.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.dorrania.multipassme.R;
import com.dorrania.multipassme.ui.chat.ChatFragment;
import com.dorrania.multipassme.ui.main.MainActivity;
import com.dorrania.multipassme.ui.views.OrderDetailView;
import com.dorrania.multipassme.ui.views.SortOrderSwitch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import timber.log.Timber;

/**
 * One listener shared by many screens. kind selects the branch and the type target is cast to. A
 * mismatched target throws ClassCastException, and every kind not listed takes the default
 * branch.
 */
public final class ClickHandler implements View.OnClickListener {
	/**
	 * This is fixed at construction. There are no cases for 3, 13 or 14, so those values also
	 * reach the sort-order branch.
	 */
	public final int kind;
	public final Object target;

	public ClickHandler(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				ChatFragment fragment = (ChatFragment) target;
				ChatViewModel viewModel = fragment.getViewModel();
				Editable text = fragment.getBinding().etChatInput.getText();
				// Null or blank input sends nothing, but the input field is still cleared below.
				if (text != null && !StringsKt.isBlank(text))
					BuildersKt.launch(
						ViewModelKt.getViewModelScope(viewModel),
						EmptyCoroutineContext.INSTANCE,
						CoroutineStart.DEFAULT,
						new SendMessageCoroutine(viewModel, text, null)
					);
				fragment.getBinding().etChatInput.setText(null);
				break;
			}
			case 1: {
				OrderDetailsFragment fragment = (OrderDetailsFragment) target;
				fragment.openChat();
				break;
			}
			case 2: {
				MainActivity activity = (MainActivity) target;
				// The activated state is flipped first, and the new value is saved under the
				// on_line key.
				view.setActivated(!view.isActivated());
				activity.settingsViewModel.updateSetting(view.isActivated(), "on_line", SettingsViewModel.DEFAULT_SETTING);
				break;
			}
			case 4: {
				Function1 function = (Function1) target;
				function.invoke(view);
				break;
			}
			case 5: {
				com.dorrania.multipassme.ui.pay.PayFragment fragment =
					(com.dorrania.multipassme.ui.pay.PayFragment) target;
				com.dorrania.multipassme.ui.pay.PayViewModel viewModel = fragment.viewModel;
				viewModel.canPay = false;
				Timber.d("onPayClick, payType: %s", viewModel.payType);
				viewModel.beginPayment();
				ExpressPayRequest expressPayRequest = new ExpressPayRequest(
					viewModel.settings.getUserId(),
					viewModel.currentOrder.id,
					viewModel.bonusBalance
				);
				// The request runs on the io scheduler and results are delivered on the main
				// thread, to the pay view model's own handling.
				viewModel.disposables.add(viewModel.apiService
					                .expressPay(expressPayRequest)
					                .subscribeOn(Schedulers.io())
					                .observeOn(AndroidSchedulers.mainThread())
					                .subscribe(viewModel::onExpressPayResponse, new RegisterErrorConsumer(3, viewModel)));
				// The progress indicator appears as soon as the request is sent, without waiting
				// for the response.
				fragment.qrProgress.setVisibility(View.VISIBLE);
				break;
			}
			case 6: {
				com.dorrania.multipassme.ui.pay.SignatureFragment fragment =
					(com.dorrania.multipassme.ui.pay.SignatureFragment) target;
				// The drawn signature goes to a file for the signature sender, and the payment
				// completes.
				try {
					fragment.viewModel.sendSignature(fragment.signaturePad.getBitmap());
				} catch (java.io.IOException e) {
					// An IOException is logged and reported, and the click then ends with no
					// further action.
					Timber.e("sendSignature failed: %s", e.toString());
					fragment.viewModel.errorReporter.recordException(e);
				}
				break;
			}
			case 7: {
				BalanceFragment fragment = (BalanceFragment) target;
				// Each click shows a new dialog instance, under the parent fragment manager with
				// the tag WithdrawDialog.
				new WithdrawDialog().show(fragment.getParentFragmentManager(), "WithdrawDialog");
				break;
			}
			case 8: {
				CameraFragment fragment = (CameraFragment) target;
				CameraViewModel viewModel = fragment.getCameraViewModel();
				// Turns to the other lens; the screen binds the camera again.
				viewModel.onSwitchLensClick();
				break;
			}
			case 9: {
				InspectionFragment fragment = (InspectionFragment) target;
				// The launcher is started with null input, so its contract alone decides what
				// opens.
				fragment.resultLauncher.launch(null);
				break;
			}
			case 10: {
				// The manual classes screen, the custom exchanger's parent
				SettingsClassesManualFragment fragment = (SettingsClassesManualFragment) target;
				fragment.navigator.navigate(R.id.screen_custom_exchanger);
				break;
			}
			case 11: {
				SettingsFragment fragment = (SettingsFragment) target;
				fragment.navigator.navigate(R.id.screen_settings_extras);
				break;
			}
			case 12: {
				CustomExchangerFragment fragment = (CustomExchangerFragment) target;
				CustomExchangerViewModel viewModel = (CustomExchangerViewModel) fragment.viewModel.getValue();
				MutableStateFlow mutableState = viewModel.getMutableState();
				// While a save is loading, further taps launch nothing.
				if (!((ExchangerState) mutableState.getValue()).isLoading()) {
					ExchangerState oldState;
					// Only the first copy argument changes, to true; the loop retries if the state
					// changes concurrently, so other fields are not lost.
					do oldState = (ExchangerState) mutableState.getValue();
					while (!mutableState.compareAndSet(
						oldState,
						oldState.copy(true, oldState.getWasChanged(), oldState.getCompanies(), oldState.isAvailable(), oldState.getToast())
					));
					BuildersKt.launch(
						ViewModelKt.getViewModelScope(viewModel),
						EmptyCoroutineContext.INSTANCE,
						CoroutineStart.DEFAULT,
						(scope, continuation) -> SaveCustomExchangerSettingsCoroutineKt.saveCustomExchangerSettingsCoroutine(viewModel, continuation)
					);
				}
				break;
			}
			case 15: {
				OrderDetailView detailView = (OrderDetailView) target;
				OrderDetailView.AcceptListener listener = detailView.acceptListener;
				// With no accept listener set, the click does nothing.
				if (listener != null) listener.onAccept(detailView.order);
				break;
			}
			default: {
				SortOrderSwitch switchView = (SortOrderSwitch) target;
				switchView.setSortOrder(SortOrder.DEADLINE);
				break;
			}
		}
	}
}
