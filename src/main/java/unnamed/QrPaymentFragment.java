/*
 * The fragment binds its layout and puts today's date in the date field. When the date button is
 * pressed, it sends that date, trimmed, as the payment type. It then collects the view model's
 * state against its view lifecycle and draws each state, making the QR image here from the text
 * the state carries.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.databinding.FragmentQrPaymentBinding;
import com.dorrania.multipassme.helpers.FragmentViewBindingDelegate;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import timber.log.Timber;

/**
 * The payments screen of RITM drivers: a payment QR code (SBP) for a date, or for bonuses
 * (ViewClickHandler 6), until it expires.
 */
public final class QrPaymentFragment extends Fragment {

    /** Index 0 is the binding property. */
    public static final KProperty<Object>[] properties = new KProperty[]{new PropertyReference1Impl(QrPaymentFragment.class,
            "binding", "getBinding()Lcom/dorrania/multipassme/databinding/FragmentQrPaymentBinding;", 0)};

    /**
     * The binding is made lazily from the fragment's view through bind, and properties[0] is the
     * key it is read with.
     */
    public final FragmentViewBindingDelegate<FragmentQrPaymentBinding> bindingDelegate =
            new FragmentViewBindingDelegate<>(this, FragmentQrPaymentBinding::bind);

    /**
     * Created on first use in this fragment's ViewModelStore with the app's factory, so it
     * outlives a recreated view.
     */
    public final ViewModelLazy<QrPaymentViewModel> viewModel = new ViewModelLazy<>(
            Reflection.getOrCreateKotlinClass(QrPaymentViewModel.class), this::getViewModelStore,
            () -> App.appComponent.viewModelFactory());

    public QrPaymentFragment() {
        super(R.layout.fragment_qr_payment);
    }

    public final FragmentQrPaymentBinding getBinding() {
        return bindingDelegate.getValue(this, properties[0]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentQrPaymentBinding binding = getBinding();
        // Locale.US keeps the date in ASCII digits whatever the phone's locale is.
        binding.etQrDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        binding.btnQrDate.setOnClickListener(v ->
                viewModel.getValue().selectPaymentType(binding.etQrDate.getText().toString().trim()));
        binding.btnQrBonuses.setOnClickListener(new ViewClickHandler(6, this));
        // State updates are collected against the view's lifecycle owner, not the fragment's.
        ExtensionsKt.launchUpdate(viewModel.getValue().getState(), getViewLifecycleOwner(), (state, continuation) -> {
            showState(state);
            return Unit.INSTANCE;
        });
    }

    /** The QR code while it is valid; the error or expiry message otherwise. */
    private void showState(QrPaymentViewState state) {
        FragmentQrPaymentBinding binding = getBinding();
        // The balance line is shown once either balance is known; nothing here hides it again.
        if (state.getBalance() != null || state.getBonusBalance() != null) {
            binding.tvQrBalance.setText(getString(R.string.qr_balance, state.getBalance(), state.getBonusBalance()));
            binding.tvQrBalance.setVisibility(View.VISIBLE);
        }
        QrPaymentViewState.State status = state.getStatus();
        // Both outputs are hidden first, so Idle shows neither and each state shows at most one.
        binding.ivQr.setVisibility(View.GONE);
        binding.tvQrMessage.setVisibility(View.GONE);
        if (status instanceof QrPaymentViewState.Success) {
            try {
                // Draws a 512 by 512 pixel QR with a one-module margin from the state's text.
                binding.ivQr.setImageBitmap(new BarcodeEncoder().encodeBitmap(((QrPaymentViewState.Success) status).getQrData(),
                        BarcodeFormat.QR_CODE, 512, 512, Collections.singletonMap(EncodeHintType.MARGIN, 1)));
                binding.ivQr.setVisibility(View.VISIBLE);
            } catch (WriterException e) {
                // On an encoding error the image stays hidden and only the log records it.
                Timber.e("payment QR error: %s", e.getMessage());
            }
        } else if (status instanceof QrPaymentViewState.Error) {
            // The message is a string resource id.
            binding.tvQrMessage.setText(((QrPaymentViewState.Error) status).getMessageRes());
            binding.tvQrMessage.setVisibility(View.VISIBLE);
        }
    }
}
