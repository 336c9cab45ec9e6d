/*
 * Callback that receives the exception of a failed operation through onFailure.
 */
package unnamed;

public interface ExceptionCallback {
    void onFailure(Exception exc);
}
