package unnamed;

/**
 * Common {@link TextDirectionHeuristic} instances.
 */
public final class TextDirectionHeuristics {
    /**
     * Uses the first strong directional character, defaulting to left to right.
     */
    public static final FixedDirectionHeuristic FIRST_STRONG_LTR = new FixedDirectionHeuristic(FirstStrongHeuristic.INSTANCE, false);

    /**
     * Uses the first strong directional character, defaulting to right to left.
     */
    public static final FixedDirectionHeuristic FIRST_STRONG_RTL = new FixedDirectionHeuristic(FirstStrongHeuristic.INSTANCE, true);

    /**
     * Always left to right.
     */
    public static final FixedDirectionHeuristic LTR = new FixedDirectionHeuristic(null, false);

    /**
     * Always right to left.
     */
    public static final FixedDirectionHeuristic RTL = new FixedDirectionHeuristic(null, true);

    /**
     * Estimates the direction from the first character that has a strong directionality.
     */
    public static final class FirstStrongHeuristic implements DirectionHeuristic {
        public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

        @Override
        public final int estimateDirection(final CharSequence charSequence, int length) {
            // A value of 2 means no decision yet; the loop stops at the first strong character.
            int dir = 2;
            for (int i = 0; i < length && dir == 2; ++i) {
                // Each char is examined on its own, so the two halves of a surrogate pair are
                // classified separately.
                byte directionality = Character.getDirectionality(charSequence.charAt(i));
                switch (directionality) {
                    // These are the RIGHT_TO_LEFT, RIGHT_TO_LEFT_ARABIC, RIGHT_TO_LEFT_OVERRIDE
                    // and RIGHT_TO_LEFT_EMBEDDING directionality constants.
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                        dir = 0;
                        break;
                    // These are LEFT_TO_RIGHT_OVERRIDE, LEFT_TO_RIGHT_EMBEDDING and LEFT_TO_RIGHT.
                    // For "123 abc" the digits and space are weak, so the 'a' decides the result,
                    // which is 1.
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                        dir = 1;
                        break;
                    default:
                        dir = 2;
                        break;
                }
            }
            return dir;
        }
    }

    /**
     * Interface for an algorithm to guess the direction of a paragraph of text.
     */
    public interface DirectionHeuristic {
        /**
         * Guess the direction of a paragraph of text.
         *
         * @param text A character sequence representing the paragraph.
         * @param length The length of the string to consider.
         * @return 0 if right to left, 1 if left to right,
         *   2 if a guess cannot be made.
         */
        int estimateDirection(CharSequence text, int length);
    }

    /**
     * Heuristic with a fixed default direction.
     */
    public static final class FixedDirectionHeuristic extends DirectionalityHeuristic {

        public final boolean rtl;

        public FixedDirectionHeuristic(FirstStrongHeuristic heuristic, boolean rtl) {
            super(heuristic);
            this.rtl = rtl;
        }

        @Override
        public final boolean defaultIsRtl() {
            return this.rtl;
        }
    }

    /**
     * Uses a {@link DirectionHeuristic} to estimate the direction of the text and
     * falls back to {@link #defaultIsRtl()} when there is none or it can't decide.
     */
    public abstract static class DirectionalityHeuristic implements TextDirectionHeuristic {
        public final DirectionHeuristic heuristic;

        public DirectionalityHeuristic(FirstStrongHeuristic heuristic) {
            this.heuristic = heuristic;
        }

        public abstract boolean defaultIsRtl();

        public final boolean isRtl(CharSequence text, int length) {
            // The length must lie between 0 and text.length(); a length larger than the text is
            // rejected.
            if (text == null || length < 0 || text.length() - length < 0) {
                throw new IllegalArgumentException();
            }
            // LTR and RTL have no heuristic, so they ignore the text and always return their fixed
            // direction.
            if (this.heuristic == null) {
                return this.defaultIsRtl();
            }
            switch (this.heuristic.estimateDirection(text, length)) {
                case 0:
                    return true;
                case 1:
                    return false;
                default:
                    // This covers 2 and any other value, including empty text or a length of 0.
                    return this.defaultIsRtl();
            }
        }
    }
}
