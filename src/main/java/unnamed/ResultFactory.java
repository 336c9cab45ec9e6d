/*
 * Produces an OkHttp Response from an interceptor chain through its single method.
 */
package unnamed;

import okhttp3.Interceptor.Chain;
import okhttp3.Response;

public interface ResultFactory {
    Response create(Chain chain);
}
