/*
 * Redraws VnukovoFragment's views from each VnukovoState it receives: whether the buttons are
 * enabled and visible, the texts and the timer, and an optional toast. A null state leaves every
 * view as it was. It returns Unit to satisfy Function1, so StateObserverAdapter can use it as the
 * LiveData observer's function.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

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
    VnukovoState state = (VnukovoState) o;
    if (state != null) {
      VnukovoFragment vnukovoFragment = this.fragment;
      KProperty[] delegatedProperties = VnukovoFragment.delegatedProperties;
      FragmentVnukovoBinding fragmentVnukovoBinding = (FragmentVnukovoBinding) vnukovoFragment.binding.getValue(vnukovoFragment, delegatedProperties[0]);
      View btnEnterQueue = fragmentVnukovoBinding.btnEnterQueue;
      // One flag sets whether both buttons are enabled, while each button has its own visibility
      // flag.
      boolean enabled = !state.getButtonsLocked();
      btnEnterQueue.setEnabled(enabled);
      // GONE rather than INVISIBLE, so a hidden button takes no layout space.
      fragmentVnukovoBinding.btnEnterQueue.setVisibility(state.getEnterVisible() ? View.VISIBLE : View.GONE);
      View btnLeaveQueue = fragmentVnukovoBinding.btnLeaveQueue;
      btnLeaveQueue.setEnabled(enabled);
      btnLeaveQueue.setVisibility(state.getLeaveVisible() ? View.VISIBLE : View.GONE);
      // The dynamic text resource is formatted with timerSeconds as its only argument; a resource
      // without a placeholder ignores that argument.
      fragmentVnukovoBinding.tvDynamicText.setText(vnukovoFragment.getString(state.getDynamicTextResId(), new Object[]{state.getTimerSeconds()}));
      fragmentVnukovoBinding.tvStaticText.setText(state.getStaticText());
      fragmentVnukovoBinding.tvVnukovoTimer.setText(state.getTimerText());
      fragmentVnukovoBinding.tvVnukovoTimer.setVisibility(state.getTimerVisible() ? View.VISIBLE : View.GONE);
      Event<Integer> event = state.getNotificationEvent();
      // The toast appears only when the state carries an event and getContentIfNotHandled returns
      // a non-null id, which is shown with Toast.LENGTH_LONG.
      if (event != null) {
        Integer contentIfNotHandled = event.getContentIfNotHandled();
        if (contentIfNotHandled != null) {
          ((Toaster) vnukovoFragment.notifier.getValue()).show(contentIfNotHandled.intValue(), Toast.LENGTH_LONG);
        }
      }
    }
    return Unit.INSTANCE;
  }
}
