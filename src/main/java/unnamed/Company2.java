package unnamed;

/**
 * A company of the driver's custom exchanger; state 1 is on, 0 off.
 */
public final class Company2 {
    private final long id;
    private final int state;

    public Company2(long id, int state) {
        this.id = id;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public static Company2 copy(Company2 company, int state) {
        return new Company2(company.id, state);
    }
}
