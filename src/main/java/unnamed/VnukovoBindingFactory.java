/*
 * Singleton function reference to FragmentVnukovoBinding.bind that takes a fragment's root view
 * and looks up seven child views by ID in a fixed order. It builds the binding from the root and
 * five of them; the scroll view and the divider are checked for presence only. The first lookup
 * that returns null ends the chain, and a NullPointerException names that view's resource. The
 * root is cast to ConstraintLayout, so any other root type fails with ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrania.multipassme.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class VnukovoBindingFactory extends FunctionReferenceImpl implements Function1 {
  public static final VnukovoBindingFactory INSTANCE = new VnukovoBindingFactory();

  public VnukovoBindingFactory() {
    // Arity 1, with the name and JVM signature of the referenced bind method, which identify this
    // callable reference.
    super(1, FragmentVnukovoBinding.class, "bind", "bind(Landroid/view/View;)Lcom/dorrania/multipassme/databinding/FragmentVnukovoBinding;", 0);
  }

  @Override
  public final Object invoke(Object value) {
    View root = (View) value;
    // missingId tracks the ID currently being looked up, so the final exception names exactly the one that
    // was absent.
    int missingId = R.id.btn_enter_queue;
    Button enterButton = root.findViewById(R.id.btn_enter_queue);
    if (enterButton != null) {
      missingId = R.id.btn_leave_queue;
      Button leaveButton = root.findViewById(R.id.btn_leave_queue);
      if (leaveButton != null) {
        missingId = R.id.sv_static_text;
        // The cast makes a view with this ID that is not a ScrollView throw ClassCastException
        // instead of being reported as missing.
        if (((ScrollView) root.findViewById(R.id.sv_static_text)) != null) {
          missingId = R.id.tv_dynamic_text;
          TextView dynamicTextView = root.findViewById(R.id.tv_dynamic_text);
          if (dynamicTextView != null) {
            missingId = R.id.tv_static_text;
            TextView staticTextView = root.findViewById(R.id.tv_static_text);
            if (staticTextView != null) {
              missingId = R.id.tv_vnukovo_timer;
              TextView timerView = root.findViewById(R.id.tv_vnukovo_timer);
              if (timerView != null) {
                missingId = R.id.v_divider;
                if (root.findViewById(R.id.v_divider) != null) {
                  return new FragmentVnukovoBinding((ConstraintLayout) root, enterButton, leaveButton, dynamicTextView, staticTextView, timerView);
                }
              }
            }
          }
        }
      }
    }
    // missingId still holds the ID whose lookup returned null, so the message names exactly that
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
  }
}
