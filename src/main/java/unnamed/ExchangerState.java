package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ExchangerState {

    public final boolean isLoading;
    public final boolean wasChanged;

    /**
     * 31 sets bits 1, 2, 4, 8 and 16: loading, empty companies, available and null toast. Bit 2
     * has no effect here.
     */
    public ExchangerState()
    {
        this(null, false, null, 31);
    }

    public final List<Company2> companies;
    public final boolean isAvailable;


    public final Optional<Integer> toast;


    /**
     * Returns a copy of {@code state}. A set bit of {@code mask} keeps the matching field of
     * {@code state} instead of the argument; isAvailable is false unless its bit (8) is set.
     */
    public static ExchangerState copy(ExchangerState state, boolean isLoading, boolean wasChanged,
                                      ArrayList companies, Optional toast, int mask)
    {
        boolean newIsLoading = (mask & 1) != 0 ? state.isLoading : isLoading;
        boolean newWasChanged = (mask & 2) != 0 ? state.wasChanged : wasChanged;
        List newCompanies = (mask & 4) != 0 ? state.companies : companies;
        // The isAvailable argument is not taken; without bit 8 the copy is always unavailable.
        boolean newIsAvailable = (mask & 8) != 0 ? state.isAvailable : false;
        Optional newToast = (mask & 0x10) != 0 ? state.toast : toast;
        return new ExchangerState(newIsLoading, newWasChanged, newCompanies, newIsAvailable, newToast);
    }

    /**
     * Compares the same five fields that hashCode combines, so equal states hash equally.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExchangerState)) {
            return false;
        }
        ExchangerState other = (ExchangerState) o;
        if (isLoading != other.isLoading) {
            return false;
        }
        if (wasChanged != other.wasChanged) {
            return false;
        }
        if (!EqualityUtils.areEqual(companies, other.companies)) {
            return false;
        }
        if (isAvailable != other.isAvailable) {
            return false;
        }
        if (!EqualityUtils.areEqual(toast, other.toast)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = isLoading ? 1 : 0;
        result = result * 31 + (wasChanged ? 1 : 0);
        // Requires companies to be non-null; toast may be null.
        result = result * 31 + companies.hashCode();
        result = result * 31 + (isAvailable ? 1 : 0);
        return result * 31 + (toast == null ? 0 : toast.hashCode());
    }

    @Override
    public String toString() {
        return "CustomExchangerState(isLoading=" + isLoading + ", wasChanged=" + wasChanged
                + ", companies=" + companies + ", isAvailable=" + isAvailable
                + ", toast=" + toast + ")";
    }

    /**
     * Bit 1 of {@code defaults} sets isLoading; bits 4, 8 and 16 replace companies, isAvailable
     * and toast with an empty list, true and null.
     */
    public ExchangerState(List companies, boolean isAvailable, Optional toast, int defaults)
    {
        // wasChanged is always false here; bit 2 of defaults has no effect.
        this((defaults & 1) != 0, false, (defaults & 4) != 0 ? EmptyListImpl.INSTANCE : companies,
                (defaults & 8) != 0 ? true : isAvailable, (defaults & 0x10) != 0 ? null : toast);
    }


    public ExchangerState(boolean isLoading,
                          boolean wasChanged,
                          List<Company2> companies,
                          boolean isAvailable,
                          Optional<Integer> toast)
    {
        this.isLoading = isLoading;
        this.wasChanged = wasChanged;
        this.companies = companies;
        this.isAvailable = isAvailable;
        this.toast = toast;
    }

}
