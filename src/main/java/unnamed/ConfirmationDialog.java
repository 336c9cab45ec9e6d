/*
 * Pairs the question's text with the Runnable to run on Yes; both fields are final, so one
 * instance describes one unchanging question.
 */
package unnamed;

/**
 * A question that a view model asks the driver (MainViewModel.showDialog); Yes runs the action.
 */
public final class ConfirmationDialog {
    public final Runnable action;
    public final String message;

    public ConfirmationDialog(Runnable action, String message) {
        this.action = action;
        this.message = message;
    }
}
