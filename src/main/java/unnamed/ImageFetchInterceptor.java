/*
 * Times each request on the image client and records the duration. If the request throws anything
 * other than a cancellation, it records a failure event instead; the exception is rethrown in
 * every case.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class ImageFetchInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        final long startTime = TimeClock.now();
        try {
            Response response = chain.proceed(request);
            AnalyticsEvents.recordValue("Image Fetch Time", TimeClock.elapsedMillis(startTime));
            return response;
        } catch (IOException ex) {
            if (!"Canceled".equals(ex.getMessage())) {
                AnalyticsEvents.recordEvent("Image Fetch FAILED");
            }
            throw ex;
        }
    }
}
