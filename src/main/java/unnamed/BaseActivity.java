/*
 * Gives every activity of the app getFragmentStackManager, a final accessor that returns the
 * support fragment manager unchanged.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final FragmentManager getFragmentStackManager() {
        return getSupportFragmentManager();
    }
}
