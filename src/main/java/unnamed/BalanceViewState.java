package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable state for the balance screen. Every change produces a new instance, usually through
 * copy. equals and hashCode cover all twelve fields, so two states are equal only when every field
 * matches.
 */
public final class BalanceViewState {
    public final boolean isReady;
    public final String name;
    public final String phone;
    public final String dispatcherPhone;
    public final BigDecimal driverRating;
    public final BigDecimal balance;
    public final BigDecimal overdraft;
    public final List<Operation> operations;
    public final boolean withdrawalAllowed;
    public final boolean loading;
    public final boolean withdrawing;
    public final Event<Integer> toast;

    /**
     * Delegates to the empty-state constructor, which ignores its argument.
     */
    public BalanceViewState() {
        this(0);
    }

    // Each set bit of mask keeps the source's value of the matching field instead of the given argument.
    public static BalanceViewState copy(BalanceViewState source, boolean isReady, String name, String phone,
            String dispatcherPhone, BigDecimal driverRating, BigDecimal balance, BigDecimal overdraft,
            ArrayList operations, boolean withdrawalAllowed, boolean loading, boolean withdrawing, Event toast,
            int mask) {
        // The bits follow the parameter order: 1 is isReady, 2 is name, and so on up to 0x800 for
        // toast. For example, mask 0x21 keeps isReady and balance from source and takes the other
        // ten from the arguments. Mask 0xFFF returns a field-for-field copy of source.
        boolean newIsReady = (mask & 1) != 0 ? source.isReady : isReady;
        String newName = (mask & 2) != 0 ? source.name : name;
        String newPhone = (mask & 4) != 0 ? source.phone : phone;
        String newDispatcherPhone = (mask & 8) != 0 ? source.dispatcherPhone : dispatcherPhone;
        BigDecimal newDriverRating = (mask & 0x10) != 0 ? source.driverRating : driverRating;
        BigDecimal newBalance = (mask & 0x20) != 0 ? source.balance : balance;
        BigDecimal newOverdraft = (mask & 0x40) != 0 ? source.overdraft : overdraft;
        // The list reference is stored as given, not copied. Mutating it afterwards also changes
        // every state that shares it.
        List newOperations = (mask & 0x80) != 0 ? source.operations : operations;
        boolean newWithdrawalAllowed = (mask & 0x100) != 0 ? source.withdrawalAllowed : withdrawalAllowed;
        boolean newLoading = (mask & 0x200) != 0 ? source.loading : loading;
        boolean newWithdrawing = (mask & 0x400) != 0 ? source.withdrawing : withdrawing;
        Event newToast = (mask & 0x800) != 0 ? source.toast : toast;
        return new BalanceViewState(newIsReady, newName, newPhone, newDispatcherPhone, newDriverRating, newBalance,
                newOverdraft, newOperations, newWithdrawalAllowed, newLoading, newWithdrawing, newToast);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BalanceViewState)) {
            return false;
        }
        BalanceViewState other = (BalanceViewState) o;
        // toast takes part in equality, so two states that differ only in a pending toast event
        // are not equal.
        if (isReady != other.isReady) {
            return false;
        }
        if (!Equality.equal(name, other.name)) {
            return false;
        }
        if (!Equality.equal(phone, other.phone)) {
            return false;
        }
        if (!Equality.equal(dispatcherPhone, other.dispatcherPhone)) {
            return false;
        }
        if (!Equality.equal(driverRating, other.driverRating)) {
            return false;
        }
        if (!Equality.equal(balance, other.balance)) {
            return false;
        }
        if (!Equality.equal(overdraft, other.overdraft)) {
            return false;
        }
        if (!Equality.equal(operations, other.operations)) {
            return false;
        }
        if (withdrawalAllowed != other.withdrawalAllowed) {
            return false;
        }
        if (loading != other.loading) {
            return false;
        }
        if (withdrawing != other.withdrawing) {
            return false;
        }
        if (!Equality.equal(toast, other.toast)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The field order and null handling mirror equals. A null reference contributes 0 and a
        // boolean contributes 1 or 0, so equal states always hash alike.
        int result = isReady ? 1 : 0;
        result = result * 31 + (name == null ? 0 : name.hashCode());
        result = result * 31 + (phone == null ? 0 : phone.hashCode());
        result = result * 31 + (dispatcherPhone == null ? 0 : dispatcherPhone.hashCode());
        // BigDecimal.hashCode depends on scale, so 1.0 and 1.00 hash differently.
        result = result * 31 + (driverRating == null ? 0 : driverRating.hashCode());
        result = result * 31 + (balance == null ? 0 : balance.hashCode());
        result = result * 31 + (overdraft == null ? 0 : overdraft.hashCode());
        result = result * 31 + (operations == null ? 0 : operations.hashCode());
        result = result * 31 + (withdrawalAllowed ? 1 : 0);
        result = result * 31 + (loading ? 1 : 0);
        result = result * 31 + (withdrawing ? 1 : 0);
        result = result * 31 + (toast == null ? 0 : toast.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "BalanceViewState(isReady=" + isReady + ", name=" + name + ", phone=" + phone + ", dispatcherPhone="
                + dispatcherPhone + ", driverRating=" + driverRating + ", balance=" + balance + ", overdraft="
                + overdraft + ", operations=" + operations + ", withdrawalAllowed=" + withdrawalAllowed
                + ", loading=" + loading + ", withdrawing=" + withdrawing + ", toast=" + toast + ")";
    }

    // Initial state with every field empty.
    public BalanceViewState(int unused) {
        // Every reference is null and every flag is false. Readers must handle a null name,
        // balance or operations list until data arrives.
        this(false, null, null, null, null, null, null, null, false, false, false, null);
    }

    public BalanceViewState(boolean isReady, String name, String phone, String dispatcherPhone,
            BigDecimal driverRating, BigDecimal balance, BigDecimal overdraft, List<Operation> operations,
            boolean withdrawalAllowed, boolean loading, boolean withdrawing, Event<Integer> toast) {
        this.isReady = isReady;
        this.name = name;
        this.phone = phone;
        this.dispatcherPhone = dispatcherPhone;
        this.driverRating = driverRating;
        this.balance = balance;
        this.overdraft = overdraft;
        this.operations = operations;
        this.withdrawalAllowed = withdrawalAllowed;
        this.loading = loading;
        this.withdrawing = withdrawing;
        this.toast = toast;
    }
}
