/*
 * Subclasses supply the phone check, the length and the request; stopLoading is final and only
 * calls the base's resetState.
 */
package unnamed;

/**
 * The base of the phone-number step of registration: the screen validates and sends the number
 * through these methods.
 */
public abstract class ProgressViewModel extends BaseViewModel {
    public abstract void validatePhone(String selectedNationalNumber);

    public abstract int getPhoneNumberLength();

    public abstract void requestCompanies(String selectedNationalNumber);

    public final void stopLoading() {
        resetState();
    }
}
