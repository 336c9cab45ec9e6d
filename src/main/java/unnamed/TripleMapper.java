/*
 * Maps a HistoryState to a Triple of its first, second and third fields, shared through one
 * instance built with arity 1.
 */
package unnamed;

public final class TripleMapper extends FunctionBase implements Function2 {
    public static final TripleMapper instance = new TripleMapper(1);

    @Override
    public final java.lang.Object invoke(java.lang.Object value) {
        HistoryState historyState = (HistoryState) value;
        // A null state gives a Triple of three nulls rather than null.
        return new Triple(historyState != null ? historyState.first : null, historyState != null ? historyState.second : null, historyState != null ? historyState.third : null);
    }

    public TripleMapper(int arity) {
        super(arity);
    }
}
