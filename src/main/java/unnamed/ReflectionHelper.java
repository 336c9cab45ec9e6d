/*
 * Picks one Kotlin ReflectionFactory when the class loads and wraps Java classes in ClassReference
 * objects.
 */
package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public final class ReflectionHelper {

    public static final ReflectionFactory factory = createFactory();

    // Uses the full reflection implementation when it is on the classpath, else the basic one.
    private static ReflectionFactory createFactory() {
        // Any of the caught failures leaves factory null, so the basic factory below is used.
        ReflectionFactory factory = null;
        try {
            factory = (ReflectionFactory) Class.forName(
                    "kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        if (factory == null) {
            return new ReflectionFactory();
        }
        return factory;
    }

    /**
     * Returns a new ClassReference on each call, without caching.
     */
    public static ClassReference getOrCreateKotlinClass(final Class clazz) {
        return new ClassReference(clazz);
    }

    /**
     * A shared zero-length array, so callers need not allocate an empty one.
     */
    public static final KClass[] emptyKClasses = new KClass[0];
}
