package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrania.multipassme.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Binds fragment_vnukovo. Every listed view must exist, otherwise a NullPointerException names the
 * first missing ID.
 */
public final class VnukovoBindingFactory extends FunctionReferenceImpl implements Function1 {
  public static final VnukovoBindingFactory INSTANCE = new VnukovoBindingFactory();

  public VnukovoBindingFactory() {
    super(1, FragmentVnukovoBinding.class, "bind", "bind(Landroid/view/View;)Lcom/dorrania/multipassme/databinding/FragmentVnukovoBinding;", 0);
  }

  @Override
  public final Object invoke(Object o) {
    View view2 = (View) o;
    // i tracks the ID currently being looked up, so the final exception names exactly the one that
    // was absent.
    int i = R.id.btn_enter_queue;
    Button button = (Button) view2.findViewById(R.id.btn_enter_queue);
    if (button != null) {
      i = R.id.btn_leave_queue;
      Button button2 = (Button) view2.findViewById(R.id.btn_leave_queue);
      if (button2 != null) {
        i = R.id.sv_static_text;
        // sv_static_text and v_divider are only checked for presence. They are not stored in the
        // binding.
        if (((ScrollView) view2.findViewById(R.id.sv_static_text)) != null) {
          i = R.id.tv_dynamic_text;
          TextView textView = (TextView) view2.findViewById(R.id.tv_dynamic_text);
          if (textView != null) {
            i = R.id.tv_static_text;
            TextView textView2 = (TextView) view2.findViewById(R.id.tv_static_text);
            if (textView2 != null) {
              i = R.id.tv_vnukovo_timer;
              TextView textView3 = (TextView) view2.findViewById(R.id.tv_vnukovo_timer);
              if (textView3 != null) {
                i = R.id.v_divider;
                if (view2.findViewById(R.id.v_divider) != null) {
                  // The root view is cast to ConstraintLayout. Any other root type throws
                  // ClassCastException.
                  return new FragmentVnukovoBinding((ConstraintLayout) view2, button, button2, textView, textView2, textView3);
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view2.getResources().getResourceName(i)));
  }
}
