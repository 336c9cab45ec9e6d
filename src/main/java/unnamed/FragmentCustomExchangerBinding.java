/*
 * View binding for the custom exchanger screen, keeping each view in a final field set once in the
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of fragment_custom_exchanger, as CustomExchangerBinder finds them.
 */
public final class FragmentCustomExchangerBinding implements ViewProvider {
    public final ConstraintLayout rootView;
    public final Button btnSave;
    public final ProgressBar pbProgress;
    public final RecyclerView rvCompanies;
    public final TextView tvUnavailable;

    public FragmentCustomExchangerBinding(ConstraintLayout rootView, Button btnSave, ProgressBar pbProgress,
            RecyclerView rvCompanies, TextView tvUnavailable) {
        // Views are stored as given, with no lookup or null check here.
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.pbProgress = pbProgress;
        this.rvCompanies = rvCompanies;
        this.tvUnavailable = tvUnavailable;
    }

    @Override
    public View getView() {
        // Returns the root, the view that holds all the others.
        return rootView;
    }
}
