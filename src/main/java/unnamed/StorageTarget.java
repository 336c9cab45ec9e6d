/*
 * Abstract storage target exposing a backing file, cache configuration and name.
 */
package unnamed;

import java.io.File;

public abstract class StorageTarget {

    public abstract File getFile();

    public abstract CacheConfig getConfig();

    public abstract String getName();
}
