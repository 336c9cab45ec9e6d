/*
 * On every start it opens MainActivity and finishes its own activity, so this screen only passes
 * the user on.
 */
package unnamed;

import android.content.Intent;

import com.dorrania.multipassme.ui.main.MainActivity;

/**
 * The signed-in start: it leads on to the main screen.
 */
public final class HomeFragment extends BaseFragment {
    @Override
    public final void onStart() {
        super.onStart();
        // Finishing the start screen keeps Back from returning to it.
        startActivity(new Intent(requireContext(), MainActivity.class));
        requireActivity().finish();
    }
}
