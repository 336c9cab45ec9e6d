/*
 * Gives each start-flow fragment one public field of the base ViewModel type; being a plain field,
 * it stays null until something assigns it.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

/**
 * The base of the start flow's fragments: each holds the view model of its step.
 */
public abstract class BaseFragment extends Fragment {
    public ViewModel viewModel;
}
