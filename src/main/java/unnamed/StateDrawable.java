/*
 * Drawable container that picks which child to show from the current view state. ConstantState
 * keeps a state set for each child. onStateChange asks indexOfMatch for the first child whose set
 * matches, falls back to a wildcard match, and selects that index through the base container. The
 * constructors and setConstantState keep a typed reference to the ConstantState next to the base
 * container state. mutate copies the state sets once, so this instance stops sharing them.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

/**
 * Drawable container that shows the child whose state set matches the current state.
 */
public class StateDrawable extends DrawableContainerBase {
    public boolean mutated;

    public StateDrawable(ConstantState state, Resources res) {
        super();
        // Wraps the given state in a new ConstantState owned by this drawable, then selects the
        // child for the current state so the right child shows before any state change arrives.
        setConstantState(new StateDrawable.ConstantState(state, this, res));
        onStateChange(getState());
    }

    public StateDrawable() {
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        super.applyTheme(t);

        onStateChange(getState());
    }

    @Override
    public DrawableContainerBase.ContainerState cloneConstantState() {
        return createConstantState();
    }

    @Override
    public void setConstantState(DrawableContainerBase.ContainerState state) {
        containerState = state;

        // Keeps the currently selected index and shows the new state's child at that index,
        // prepared for display.
        final int idx = currentIndex;
        if (idx >= 0) {
            final Drawable child = state.getChild(idx);
            currentDrawable = child;
            if (child != null) {
                initializeDrawableForDisplay(child);
            }
        }

        lastDrawable = null;
        if (state instanceof ConstantState) {
            constantState = (ConstantState) state;
        }
    }

    public ConstantState constantState;

    public ConstantState createConstantState() {
        // Builds from this drawable's own constant state, with no resources.
        return new ConstantState(constantState, this, null);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);

        int idx = constantState.indexOfMatch(stateSet);
        if (idx < 0) {
            // Fall back to the child that matches any state.
            idx = constantState.indexOfMatch(StateSet.WILD_CARD);
        }

        if (selectDrawable(idx)) {
            changed = true;
        }

        return changed;
    }

    @Override
    public Drawable mutate() {
        if (!mutated) {
            super.mutate();
            constantState.mutate();
            mutated = true;
        }
        return this;
    }

    /**
     * Container state that keeps a state set for each child.
     */
    public static class ConstantState extends DrawableContainerBase.ContainerState {
        public int[][] stateSets;

        public ConstantState(ConstantState orig, StateDrawable owner, Resources res) {
            super(orig, owner, res);

            if (orig != null) {
                // Shares the original's array; mutate later replaces it with per-child copies.
                stateSets = orig.stateSets;
            } else {
                stateSets = new int[drawables.length][];
            }
        }

        @Override
        public void mutate() {
            int[][] stateSets = this.stateSets;
            int[][] copies = new int[stateSets.length][];
            for (int j = stateSets.length - 1; j >= 0; --j) {
                copies[j] = this.stateSets[j] != null ? this.stateSets[j].clone() : null;
            }
            this.stateSets = copies;
        }

        public final int indexOfMatch(int[] stateSet) {

            final int[][] stateSets = this.stateSets;

            // Scans only childCount entries, and the first match in child order wins, so more
            // specific sets must come before broader ones; -1 means no child matched.
            final int N = this.childCount;
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Drawable newDrawable() {
            return new StateDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new StateDrawable(this, res);
        }
    }
}
