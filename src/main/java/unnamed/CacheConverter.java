/*
 * Converts between response bodies and the byte snapshots kept in the cache store, using
 * Retrofit's registered converter factories in list order. serializeBody writes a body through the
 * first request-body converter that succeeds, and deserializeBody reads bytes back through the
 * first response-body converter that succeeds; each returns null when none does.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CacheConverter {
    // uses the first converter factory that can write the body
    public static <T> byte[] serializeBody(Retrofit retrofit, T value, Type type, Annotation[] annotations) {
        for (Converter.Factory converterFactory : retrofit.converterFactories()) {
            if (converterFactory != null) {
                // The call's annotations are passed as parameter annotations with no method
                // annotations; a factory that returns null declines the type, and the loop moves
                // on.
                Converter converter = converterFactory.requestBodyConverter(type, annotations, null, retrofit);
                if (converter != null) {
                    Buffer buffer = new Buffer();
                    try {
                        RequestBody requestBody = (RequestBody) converter.convert(value);
                        requestBody.writeTo(buffer);
                    } catch (IOException ignore) {
                        continue;
                    }
                    byte[] ret = buffer.readByteArray();
                    return ret;
                }
            }
        }
        return null;
    }

    // uses the first converter factory that can read the cached bytes
    public static <T> T deserializeBody(Retrofit retrofit, Type type, Annotation[] annotations, byte[] snapshot) {
        for (Converter.Factory factory : retrofit.converterFactories()) {
            if (factory != null) {
                Converter converter = factory.responseBodyConverter(type, annotations, retrofit);
                if (converter != null) {
                    T originalBody;
                    try {
                        // The snapshot is wrapped with no media type; an IOException or
                        // NullPointerException from a converter lets the next factory try.
                        ResponseBody cachedBody = ResponseBody.create(null, snapshot);
                        originalBody = (T) converter.convert(cachedBody);
                    } catch (IOException | NullPointerException e) {
                        continue;
                    }
                    return originalBody;
                }
            }
        }
        return null;
    }
}
