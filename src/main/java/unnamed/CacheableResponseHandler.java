/*
 * Hooks for caching Retrofit responses: cache URL, background handling, cache-eligibility check.
 */
package unnamed;

import retrofit2.Response;

public interface CacheableResponseHandler<T> {
    String getCacheUrl(String path);

    void handleReponseBackground(Response<T> response);

    boolean validResponseForCache(T t);
}
