package unnamed;

/**
 * Always returns null. The shared INSTANCE avoids creating new ones.
 */
public final class NullSupplier extends ArityLambda implements NoArgFunction {
    public static final NullSupplier INSTANCE = new NullSupplier(0);

    public NullSupplier(int i) {
        super(i);
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
