package unnamed;

/**
 * Single-method supplier interface returning a Task2 from each get call.
 */
public interface ResultSupplier {
    Task2 get();
}
