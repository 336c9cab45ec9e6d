/*
 * Creates instances of a requested class by reflectively calling a static method with the class
 * and a fixed int id. It first asks Allocator for a rejection reason and throws AssertionError if
 * one exists.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Allocates instances by invoking a static reflective method with the type and an int argument
 */
public final class MethodAllocator extends Allocator {

    public final Method method;
    public final int constructorId;

    public MethodAllocator(int constructorId, Method method) {
        super(0);
        this.method = method;
        this.constructorId = constructorId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T newInstance(Class<T> type) throws IllegalAccessException,
            InvocationTargetException {
        String reason = Allocator.nonInstantiableReason(type);
        if (reason != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(reason));
        }
        Object[] args = {type, constructorId};
        // The receiver is null because the method is static; the result is cast to T unchecked.
        return (T) method.invoke(null, args);
    }
}
