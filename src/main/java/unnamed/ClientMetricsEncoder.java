/*
 * Singleton encoder that writes a metrics request's client metrics into an encoding context under
 * the one clientMetrics key. The value must be a MetricsRequest and the context an
 * EncodingContext, or the casts throw.
 */
package unnamed;

import java.io.IOException;

public final class ClientMetricsEncoder
        implements ValueEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldKey CLIENT_METRICS_KEY = FieldKey.of("clientMetrics");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        MetricsRequest request = (MetricsRequest) value;
        ((EncodingContext) context).add(CLIENT_METRICS_KEY, request.getClientMetrics());
    }
}
