/*
 * Builds the one shared OkHttp client used for API calls and creates separate clients for images.
 * API requests pass through application interceptors in the order they are added: request, retry,
 * logging, then labeling. A retried attempt is therefore logged, labeled and timed again. Logging
 * detail is read again from Log.isLoggable on every request, and labeling records timings for a
 * few known API URLs.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClients {

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Created once when the class loads and shared by every Retrofit service that RetrofitFactory
     * builds.
     */
    private static final OkHttpClient httpClient;
    static {
        final ApiRequestInterceptor requestInterceptor = new ApiRequestInterceptor();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor);
        // Application interceptors may call proceed more than once, so a retry here runs every
        // interceptor added after it again for the second attempt.
        builder.addInterceptor(new RetryInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new RequestLabelInterceptor());
        httpClient = builder.build();
    }

    /**
     * Returns a new client on each call, without the request, retry or labeling interceptors; only
     * logging under its own tag and image timing apply.
     */
    public static OkHttpClient createImageClient() {
        final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("XMOKHttpHelper_IMG");
        httpBuilder.addInterceptor(loggingInterceptor);
        httpBuilder.addInterceptor(new ImageFetchInterceptor());
        return httpBuilder.build();
    }

    public static final class LoggingInterceptor implements Interceptor {

        final String tag;
        private final HttpLoggingInterceptor loggingInterceptor;

        public LoggingInterceptor() {
            this("XMOKHttpHelper");
        }
        
        /**
         * Log.isLoggable throws on older Android releases for tags longer than 23 characters, so
         * custom tags must stay within that length.
         */
        public LoggingInterceptor(String tag) {
            this.tag = tag;
            loggingInterceptor = new HttpLoggingInterceptor(new TagLogger(this));
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
        	// Checked on every request, so raising the tag's level with setprop log.tag takes
        	// effect without rebuilding the client; BODY logs headers and full bodies, and NONE
        	// passes requests through silently.
        	boolean loggable = Log.isLoggable(tag, Log.VERBOSE);
        	HttpLoggingInterceptor.Level level = loggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
        	loggingInterceptor.setLevel(level);
            return loggingInterceptor.intercept(chain);
        }
    }

    /**
     * Times requests whose URL matches one of three API patterns and records the label with the
     * elapsed time once a response arrives.
     */
    public static final class RequestLabelInterceptor implements Interceptor {

        private final ArrayMap<Pattern, String> patternLabels = new ArrayMap<>();
        
        public RequestLabelInterceptor() {
            patternLabels.put(Pattern.compile("^https://api.video.example/video/index/list?[.]*"), "Hot Request");
            patternLabels.put(Pattern.compile("^https://api.video.example/video/nearby/list?[.]*"), "Nearby Request");
            patternLabels.put(Pattern.compile("^https://api.video.example/user/video/[^/]+/2?[.]*"), "Follow Request");
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            final Request request = chain.request();
            final long startTime = TimeClock.now();
            String urlLabel = "";
            // Any failure while inspecting the URL is swallowed so it never stops the request; the
            // label stays empty or keeps whatever had been found.
            try {
                final HttpUrl httpUrl = request.url();
                if (httpUrl != null) {
                    String url = httpUrl.toString();
                    if (!TextUtils.isEmpty(url)) {
                        for (Pattern pattern : patternLabels.keySet()) {
                            Matcher matcher = pattern.matcher(url);
                            if (matcher.find()) {
                                urlLabel = patternLabels.get(pattern);
                                break;
                            }
                        }
                        new StringBuilder().append(urlLabel).append("->").append(url);
                    }
                }
            } catch (Exception ignored) {
            }
            // Timing covers only this attempt's inner chain; if proceed throws, no event is
            // recorded.
            final Response response = chain.proceed(request);
            if (!TextUtils.isEmpty(urlLabel)) {
                AnalyticsEvents.recordEvent(urlLabel, "Common Info", TimeClock.elapsedMillis(startTime));
            }
            return response;
        }
    }

    public static final class RetryInterceptor implements Interceptor {

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            final Request request = chain.request();
            try {
                return chain.proceed(request);
            } catch (IOException ex) {
                // A message of exactly "Canceled", which OkHttp uses for canceled calls, is
                // rethrown without a retry.
                if (!"Canceled".equals(ex.getMessage())) {
                    String url = String.valueOf(request.url());
                    // Only URLs starting with the API host are retried, and only once; if the
                    // second proceed fails, that exception reaches the caller.
                    boolean recoverable = !TextUtils.isEmpty(url) && url.startsWith("https://api.video.example/");
                    if (recoverable) {
                        return chain.proceed(request);
                    }
                }
                throw ex;
            }
        }
    }

}
