package unnamed;

import java.math.BigDecimal;

public final class QrPaymentViewState {
    public interface State {
    }

    public static final class Idle implements State {
        /**
         * Single instance; equals is not overridden, so identity comparison suffices.
         */
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Success implements State {
        public final String qrData;

        public Success(String qrData) {
            this.qrData = qrData;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Success)) return false;
            Success success = (Success) o;
            // A null qrData on both sides counts as equal.
            return Equality.areEqual(qrData, success.qrData);
        }

        @Override
        public final int hashCode() {
            return qrData.hashCode();
        }

        @Override
        public final String toString() {
            return "Success(qrData=" + qrData + ')';
        }
    }

    public static final class Error implements State {
        public final int messageRes;

        public Error(int messageRes) {
            this.messageRes = messageRes;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Error)) return false;
            Error error = (Error) o;
            return messageRes == error.messageRes;
        }

        @Override
        public final int hashCode() {
            return messageRes;
        }

        @Override
        public final String toString() {
            return "Error(messageRes=" + messageRes + ')';
        }
    }

    public final State status;
    public final BigDecimal balance;
    public final BigDecimal bonusBalance;

    public QrPaymentViewState() {
        this(0);
    }

    /**
     * The int is ignored; this always yields Idle with both balances null.
     */
    public QrPaymentViewState(int i) {
        this(Idle.INSTANCE, null, null);
    }

    public QrPaymentViewState(State status,
        BigDecimal balance,
        BigDecimal bonusBalance) {
        this.status = status;
        this.balance = balance;
        this.bonusBalance = bonusBalance;
    }

    /**
     * A set bit in i keeps the existing field and discards the passed value. For i = 3, status and
     * balance are kept and bonusBalance comes from the argument.
     */
    public static QrPaymentViewState copy(QrPaymentViewState qrPaymentViewState,
        State status, BigDecimal balance,
        BigDecimal bonusBalance, int i) {
        if ((i & 1) != 0) {
            status = qrPaymentViewState.status;
        }
        if ((i & 2) != 0) {
            balance = qrPaymentViewState.balance;
        }
        if ((i & 4) != 0) {
            bonusBalance = qrPaymentViewState.bonusBalance;
        }
        return new QrPaymentViewState(status, balance, bonusBalance);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QrPaymentViewState)) return false;
        QrPaymentViewState that = (QrPaymentViewState) o;
        if (!Equality.areEqual(status, that.status)) return false;
        if (!Equality.areEqual(balance, that.balance)) return false;
        return Equality.areEqual(bonusBalance, that.bonusBalance);
    }

    @Override
    public final int hashCode() {
        // Status must be non-null here; null balances hash as 0.
        int result = status.hashCode();
        result = 31 * result + (balance == null ? 0 : balance.hashCode());
        result = 31 * result + (bonusBalance == null ? 0 : bonusBalance.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "QrPaymentViewState(status=" + status + ", " +
            "balance=" + balance + ", bonusBalance=" + bonusBalance + ')';
    }
}
