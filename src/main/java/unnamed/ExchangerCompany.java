/*
 * Immutable id and on/off state of one exchanger company, changed only by building a new object.
 */
package unnamed;

/**
 * A company of the driver's custom exchanger; state 1 is on, 0 off.
 */
public final class ExchangerCompany {
    private final long id;
    private final int state;

    public ExchangerCompany(long id, int state) {
        this.id = id;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public static ExchangerCompany copy(ExchangerCompany company, int state) {
        // Keeps the id and sets a new state. copy(c, 0) turns a company off without touching c.
        return new ExchangerCompany(company.id, state);
    }
}
