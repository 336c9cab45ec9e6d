/*
 * On a click, moves the pin field's cursor to the end of its current text, then forwards the click
 * to the field's w listener if one is set.
 */
package unnamed;

import android.view.View;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public final class PinEntryClickListener implements View.OnClickListener {
  public final PinEntryEditText editText;

  public PinEntryClickListener(PinEntryEditText pinEntryEditText) {
    this.editText = pinEntryEditText;
  }

  @Override
  public final void onClick(View view) {
    PinEntryEditText pinEntryEditText = this.editText;
    pinEntryEditText.setSelection(pinEntryEditText.getText().length());
    if (pinEntryEditText.w != null) {
      pinEntryEditText.w.onClick(view);
    }
  }
}
