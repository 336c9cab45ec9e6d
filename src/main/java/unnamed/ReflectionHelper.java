package unnamed;

public final class ReflectionHelper {

    public static final ReflectionProvider factory = createFactory();

    // Uses the full reflection implementation when it is on the classpath, else the basic one.
    private static ReflectionProvider createFactory() {
        ReflectionProvider factory = null;
        try {
            factory = (ReflectionProvider) Class.forName(
                    "kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        if (factory == null) {
            return new ReflectionProvider();
        }
        return factory;
    }

    public static JavaClassRef getOrCreateKotlinClass(final Class clazz) {
        return new JavaClassRef(clazz);
    }

    public static final KotlinClassRef[] emptyKClasses = new KotlinClassRef[0];
}
