package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

public final class VnukovoStateHandler extends Lambda implements Function1 {
  public final VnukovoFragment fragment;

  public VnukovoStateHandler(VnukovoFragment vnukovoFragment) {
    super(1);
    this.fragment = vnukovoFragment;
  }

  @Override
  public final Object invoke(Object o) {
    VnukovoState vnukovoState2 = (VnukovoState) o;
    // A null state is ignored, and the screen keeps what it last showed.
    if (vnukovoState2 != null) {
      VnukovoFragment vnukovoFragment = this.fragment;
      KProperty[] pVarArr = VnukovoFragment.delegatedProperties;
      FragmentVnukovoBinding fragmentVnukovoBinding = (FragmentVnukovoBinding) vnukovoFragment.binding.getValue(vnukovoFragment, pVarArr[0]);
      View btnEnterQueue = fragmentVnukovoBinding.btnEnterQueue;
      // buttonsLocked disables both buttons. Visibility is set separately: 0 shows a view, 8
      // removes it from layout.
      boolean z = !vnukovoState2.getButtonsLocked();
      btnEnterQueue.setEnabled(z);
      fragmentVnukovoBinding.btnEnterQueue.setVisibility(vnukovoState2.getEnterVisible() ? 0 : 8);
      View btnLeaveQueue = fragmentVnukovoBinding.btnLeaveQueue;
      btnLeaveQueue.setEnabled(z);
      btnLeaveQueue.setVisibility(vnukovoState2.getLeaveVisible() ? 0 : 8);
      // timerSeconds is the only format argument for the dynamic text resource.
      fragmentVnukovoBinding.tvDynamicText.setText(vnukovoFragment.getString(vnukovoState2.getDynamicTextResId(), new Object[]{vnukovoState2.getTimerSeconds()}));
      fragmentVnukovoBinding.tvStaticText.setText(vnukovoState2.getStaticText());
      fragmentVnukovoBinding.tvVnukovoTimer.setText(vnukovoState2.getTimerText());
      fragmentVnukovoBinding.tvVnukovoTimer.setVisibility(vnukovoState2.getTimerVisible() ? 0 : 8);
      Event<Integer> event = vnukovoState2.getNotificationEvent();
      if (event != null) {
        // The notification is shown only when getContentIfNotHandled returns a non-null value.
        Integer contentIfNotHandled = event.getContentIfNotHandled();
        if (contentIfNotHandled != null) {
          ((Toaster) vnukovoFragment.notifier.getValue()).show(contentIfNotHandled.intValue(), 1);
          Unit unit = Unit.INSTANCE;
        }
      }
    }
    return Unit.INSTANCE;
  }
}
