/*
 * Binds the inflated custom-exchanger layout to FragmentCustomExchangerBinding and serves as the
 * view-binding function of the fragment's binding delegate. The root view itself must be a
 * ConstraintLayout, and five child views must all be present.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CustomExchangerBinder extends FunctionReferenceImpl implements Function1 {
   public static final CustomExchangerBinder INSTANCE = new CustomExchangerBinder();

   public CustomExchangerBinder() {
      super(1, FragmentCustomExchangerBinding.class, "bind", "bind(Landroid/view/View;)Lcom/dorrania/multipassme/databinding/FragmentCustomExchangerBinding;", 0);
   }

   @Override
   public final Object invoke(Object o) {
      View view = (View) o;
      // id always holds the view being looked up, so the failure message names the first one
      // missing. For example, if btnSave is found but pbProgress is not, the exception names
      // pbProgress. bottomBar is only checked for presence and is not kept in the binding.
      int id = com.dorrania.multipassme.R.id.bottomBar;
      if ((ConstraintLayout) view.findViewById(com.dorrania.multipassme.R.id.bottomBar) != null) {
         id = com.dorrania.multipassme.R.id.btnSave;
         Button btnSave = view.findViewById(com.dorrania.multipassme.R.id.btnSave);
         if (btnSave != null) {
            id = com.dorrania.multipassme.R.id.pbProgress;
            ProgressBar pbProgress = view.findViewById(com.dorrania.multipassme.R.id.pbProgress);
            if (pbProgress != null) {
               id = com.dorrania.multipassme.R.id.rvCompanies;
               RecyclerView rvCompanies = view.findViewById(com.dorrania.multipassme.R.id.rvCompanies);
               if (rvCompanies != null) {
                  id = com.dorrania.multipassme.R.id.tvUnavailable;
                  TextView tvUnavailable = view.findViewById(com.dorrania.multipassme.R.id.tvUnavailable);
                  if (tvUnavailable != null) {
                     return new FragmentCustomExchangerBinding((ConstraintLayout) view, btnSave, pbProgress, rvCompanies, tvUnavailable);
                  }
               }
            }
         }
      }
      // Reached only when a lookup returned null; getResourceName turns id into its full resource
      // name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
