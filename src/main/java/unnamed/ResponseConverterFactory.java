/*
 * Supplies Retrofit converters for raw OkHttp bodies. RequestBody arguments pass through
 * unchanged. A declared ResponseBody result is either buffered into memory or handed back open
 * when the method is @Streaming. Void and Unit results close the body and yield null or Unit. Any
 * other type gets null, which lets Retrofit ask its next factory.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ResponseConverterFactory extends Converter.Factory {
    /**
     * Cleared when the Unit class cannot be loaded, so later lookups skip that check.
     */
    public boolean checkForKotlinUnit = true;

    public static final class BufferedResponseConverter implements Converter {
        public static final BufferedResponseConverter INSTANCE = new BufferedResponseConverter();

        @Override
        public final Object convert(Object value) {
            ResponseBody response = (ResponseBody) value;
            try {
                Buffer content = new Buffer();
                // Reads the whole body into memory, so the returned body stays readable after the
                // underlying response is closed.
                response.source().readAll(content);
                MediaType contentType = response.contentType();
                long contentLength = response.contentLength();
                return new BufferedResponseBody(contentType, contentLength, content);
            } finally {
                // Closes the response even when the read fails.
                response.close();
            }
        }
    }

    public static final class RawResponseConverter implements Converter {
        public static final RawResponseConverter INSTANCE = new RawResponseConverter();

        @Override
        public final Object convert(Object value) {
            ResponseBody response = (ResponseBody) value;
            // Hands the body back unread and open, so the caller must close it.
            return response;
        }
    }

    public static final class ReleaseConverter implements Converter {
        public static final ReleaseConverter INSTANCE = new ReleaseConverter();

        @Override
        public final Object convert(Object value) {
            ResponseBody body = (ResponseBody) value;
            // Closes the body to release the connection, because a Unit result carries no content.
            body.close();
            return Unit.INSTANCE;
        }
    }

    public static final class RequestBodyConverter implements Converter {
        public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public final Object convert(Object value) {
            RequestBody body = (RequestBody) value;
            return body;
        }
    }

    public static final class ToStringConverter implements Converter {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public final Object convert(Object value) {
            return value.toString();
        }
    }

    public static final class VoidConverter implements Converter {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public final Object convert(Object value) {
            ResponseBody response = (ResponseBody) value;
            response.close();
            return null;
        }
    }

    @Override
    public final Converter a(Type type) {
        // Any subtype of RequestBody gets the pass-through converter; every other type gets null.
        Class<?> raw = Utils.getRawType(type);
        if (RequestBody.class.isAssignableFrom(raw)) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This is exact identity, so a subclass of ResponseBody falls through to null.
        if (type == ResponseBody.class) {
            return Utils.isAnnotationPresent(annotations, Streaming.class) ? RawResponseConverter.INSTANCE : BufferedResponseConverter.INSTANCE;
        } else if (type == Void.class) {
            return VoidConverter.INSTANCE;
        } else {
            if (this.checkForKotlinUnit) {
                try {
                    if (type == Unit.class) {
                        return ReleaseConverter.INSTANCE;
                    }
                } catch (NoClassDefFoundError error) {
                    this.checkForKotlinUnit = false;
                }
            }
            return null;
        }
    }
}
