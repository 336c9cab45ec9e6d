/*
 * Wraps another DeviceResolver and passes lookups, updates, deletes, inserts, stats and properties
 * straight to it. Two calls add behaviour. listKeys copies the delegate's keys into a new list in
 * natural order. getEntry returns a newly built copy of any entry that has a link target. Every
 * override here is final, so subclasses can only add members.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ForwardingDeviceResolver extends DeviceResolver {

    public final DeviceResolver delegate;

    /**
     * The constructor accepts a SystemDeviceResolver, while the field keeps it as the general
     * DeviceResolver type.
     */
    public ForwardingDeviceResolver(SystemDeviceResolver delegate) {
        this.delegate = delegate;
    }

    @Override
    public final FlushableSink lookup(DevicePath source) {
        return delegate.lookup(source);
    }

    @Override
    public final void update(DevicePath source, DevicePath target) {
        delegate.update(source, target);
    }

    @Override
    public final void delete(DevicePath path) {
        delegate.delete(path);
    }

    @Override
    public final void insert(DevicePath path) {
        delegate.insert(path);
    }

    @Override
    public final List<DevicePath> listKeys(DevicePath dir) {
        Iterable iterable = delegate.listKeys(dir);
        // The keys are copied into a fresh ArrayList, so the returned list is not the delegate's
        // iterable.
        ArrayList list = new ArrayList<>();
        for (DevicePath path : (Iterable<DevicePath>) iterable) {
            list.add(path);
        }
        // Sorting relies on DevicePath being Comparable; lists of zero or one path are returned as
        // they are.
        if (list.size() > 1) {
            Collections.sort(list);
        }
        return list;
    }

    @Override
    public final DeviceEntry getEntry(DevicePath path) {
        DeviceEntry mayBeOriginal = delegate.getEntry(path);
        // An entry the delegate cannot find stays null.
        if (mayBeOriginal == null)
            return null;

        if (mayBeOriginal.linkTarget == null) {
            return mayBeOriginal;
        } else {
            // An entry with a link target is rebuilt from the same eight field values, so the
            // caller gets a new object rather than the delegate's instance.
            return new DeviceEntry(
                mayBeOriginal.isRegularFile, mayBeOriginal.isDirectory, mayBeOriginal.linkTarget,
                mayBeOriginal.size, mayBeOriginal.createdAtMillis, mayBeOriginal.lastModifiedAtMillis,
                mayBeOriginal.lastAccessedAtMillis, mayBeOriginal.extras
            );
        }
    }

    @Override
    public final PositionalReader getStats(DevicePath path) {
        return delegate.getStats(path);
    }

    @Override
    public final Source getProperties(DevicePath path) {
        return delegate.getProperties(path);
    }

    @Override
    public final String toString() {
        // Gives the simple name of the runtime class, found through ClassRefs.kotlinClassOf,
        // followed by the delegate's string in parentheses.
        return ClassRefs.kotlinClassOf(getClass()).getSimpleName() + '(' + delegate + ')';
    }
}
