/*
 * Allocator that refuses every request by throwing UnsupportedOperationException with the
 * requested class in the message, for the case where Unsafe is enabled but cannot be used.
 */
package unnamed;

import com.google.gson.internal.UnsafeAllocator;

public final class UnavailableUnsafeAllocator extends UnsafeAllocator {
  @Override
  public final <T> T newInstance(Class<T> c) {
    throw new UnsupportedOperationException(
        "Cannot allocate "
            + c
            + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used."
            + " Make sure your runtime is configured correctly.");
  }

  public UnavailableUnsafeAllocator() {
  }
}
