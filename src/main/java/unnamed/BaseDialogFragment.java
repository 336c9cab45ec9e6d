package unnamed;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * The base of the app's dialogs.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {
}
