/*
 * Performs the final HTTP exchange for a chain. It writes the request headers through the
 * exchange's codec, writes the body when allowed, then reads the response headers, skips an
 * interim 1xx response and attaches the response body. A write failure is held back when it is not
 * a ProtocolFailure and the exchange can retry, so the server's response can still be read. If
 * reading then fails as well, the write failure is thrown with the read error suppressed, and
 * checked IOExceptions leave create() undeclared through rethrow.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Makes the network call to the server: writes the request and reads the response.
 */
public final class ExchangeInterceptor implements ResultFactory {
    /**
     * When true, a 101 response gets an empty body instead of one read from the stream.
     */
    public final boolean forWebSocket;

    public ExchangeInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override
    public final Response create(RealInterceptorChain chain) {
        try {
            Exchange exchange = chain.exchange;
            ExchangeCodec codec = exchange.codec;
            Connection connection = exchange.connection;
            Call call = exchange.call;
            Request request = chain.request;
            RequestBody requestBody = request.body;
            // Taken before anything is written, and stored on the response as its send time.
            long sentRequestMillis = System.currentTimeMillis();

            // Set to false once response headers have been read, either early on the 100-continue
            // path or after the first normal read.
            boolean invokeStartEvent = true;
            Response.Builder responseBuilder = null;

            IOException failure;

            try {
                try {
                    connection.getClass();
                    codec.writeRequestHeaders(request);
                } catch (IOException e) {
                    // Each write step records the failure on the exchange before rethrowing it.
                    exchange.trackFailure(e);
                    throw e;
                }

                // A body is written only when the method allows one and the request has one;
                // otherwise the request side is marked done.
                boolean permitsRequestBody = HttpMethod.permitsRequestBody(request.method);
                CallScope callScope = exchange.callScope;

                if (permitsRequestBody && requestBody != null) {
                    // With "Expect: 100-continue" the interim response headers are read before the body is sent.
                    if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                        try {
                            codec.flushRequest();
                        } catch (IOException e) {
                            exchange.trackFailure(e);
                            throw e;
                        }

                        // A null result leads to the body being written next; a non-null builder
                        // skips the body.
                        responseBuilder = exchange.readResponseHeaders(true);
                        connection.getClass();
                        invokeStartEvent = false;
                    }
                    if (responseBuilder == null) {
                        // Write the request body through a buffered sink.
                        exchange.isDuplex = false;
                        // The codec sink is wrapped in the exchange's RequestBodySink with the
                        // declared length and then buffered; close() after writeTo pushes the
                        // buffered bytes down.
                        long contentLength = request.body.contentLength();
                        Sink sink = codec.createRequestBody(request, contentLength);
                        BufferedSink bufferedRequestBody = new BufferedSink(exchange.new RequestBodySink(sink, contentLength));
                        requestBody.writeTo(bufferedRequestBody);
                        bufferedRequestBody.close();
                    } else {
                        // The body is not sent; a connection that is not multiplexed takes no new exchanges.
                        callScope.messageDone(exchange, true, false, null);
                        // Only a connection without multiplexing is barred from further exchanges
                        // when the body was not sent.
                        if (call.multiplexedConnection == null) {
                            codec.connection().noNewExchanges();
                        }
                    }
                } else {
                    callScope.messageDone(exchange, true, false, null);
                }

                try {
                    codec.finishRequest();
                } catch (IOException e) {
                    exchange.trackFailure(e);
                    throw e;
                }
                failure = null;
            } catch (IOException e) {
                // A ProtocolFailure, or any failure on an exchange that cannot retry, is thrown at
                // once; any other write failure is kept in failure and the response is still read.
                if (e instanceof ProtocolFailure) {
                    throw e;
                }
                if (!exchange.canRetry) {
                    throw e;
                }
                failure = e;
            }

            try {
                // Headers are read here unless the 100-continue path already produced a builder.
                if (responseBuilder == null) {
                    responseBuilder = exchange.readResponseHeaders(false);
                    if (invokeStartEvent) {
                        connection.getClass();
                        invokeStartEvent = false;
                    }
                }

                responseBuilder.request = request;
                responseBuilder.protocol = call.protocol;
                responseBuilder.sentRequestAtMillis = sentRequestMillis;
                responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                Response response = responseBuilder.build();

                int code = response.code;

                // Codes 100 and 102 to 199 are interim: a 103, for example, is discarded and a
                // second header read yields the response that is returned. Code 101 is not treated
                // as interim here.
                if (code == 100 || (102 <= code && code < 200)) {
                    // An interim 1xx response: read the headers of the actual response.
                    Response.Builder continueBuilder = exchange.readResponseHeaders(false);
                    if (invokeStartEvent) {
                        connection.getClass();
                    }

                    continueBuilder.request = request;
                    continueBuilder.protocol = call.protocol;
                    continueBuilder.sentRequestAtMillis = sentRequestMillis;
                    continueBuilder.receivedResponseAtMillis = System.currentTimeMillis();
                    response = continueBuilder.build();
                    code = response.code;
                }

                connection.getClass();

                // Only web socket calls that get a 101 receive the empty body; every other
                // response has its body opened from the exchange.
                if (forWebSocket && code == 101) {
                    // A web socket upgrade gets an empty response body.
                    Response.Builder builder = response.newBuilder();
                    builder.body = EmptyResponses.EMPTY_RESPONSE;
                    response = builder.build();
                } else {
                    Response.Builder builder = response.newBuilder();
                    builder.body = exchange.openResponseBody(response);
                    response = builder.build();
                }

                // A Connection: close header on either the request or the response stops the
                // connection from taking further exchanges.
                if ("close".equalsIgnoreCase(response.request.headers.get("Connection"))
                    || "close".equalsIgnoreCase(response.headers.get("Connection"))) {
                    codec.connection().noNewExchanges();
                }

                // Codes 204 and 205 must carry no body. A content length of 12 throws
                // ProtocolException "HTTP 204 had non-zero Content-Length: 12", while -1 (unknown
                // length or no body) or 0 passes.
                if (code == 204 || code == 205) {
                    ResponseBody body = response.body;
                    long contentLength = body == null ? -1L : body.contentLength();
                    if (contentLength > 0L) {
                        ResponseBody body2 = response.body;
                        Long reportedLength = body2 == null ? null : Long.valueOf(body2.contentLength());
                        throw new ProtocolException(
                            "HTTP " + code + " had non-zero Content-Length: " + reportedLength);
                    }
                }

                return response;
            } catch (IOException e) {
                // If a write failure was held back, it is thrown with this read failure attached
                // as suppressed.
                if (failure != null) {
                    CommonUtils.addSuppressed(failure, e);
                    throw failure;
                }
                throw e;
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast leaves the throwable unchanged, so a checked exception escapes
        // without being declared; the RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
