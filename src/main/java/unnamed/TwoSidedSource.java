/*
 * Abstract pair of okio Sources that subclasses supply as first and second.
 */
package unnamed;

import okio.Source;

public abstract class TwoSidedSource {

    public abstract Source first();

    public abstract Source second();
}
