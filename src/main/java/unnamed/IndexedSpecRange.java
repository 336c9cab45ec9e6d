/*
 * Pairs a start-end range from BaseSpec with a GradientSpec and a mutable index.
 */
package unnamed;

public final class IndexedSpecRange extends BaseSpec {

    public final GradientSpec spec;
    public int index;

    public IndexedSpecRange(int start, int end, GradientSpec spec) {
        super(start, end);
        this.spec = spec;
    }
}
