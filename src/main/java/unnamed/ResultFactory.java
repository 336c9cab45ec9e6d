package unnamed;

public interface ResultFactory {
    /**
     * Single-method contract: build a Response for the given chain.
     */
    Response create(Chain chain);
}
