/*
 * Plugs an OkHttp client into Glide's URL loading. Glide calls build to get a UrlLoader, the
 * loader makes one UrlFetcher per request, and the fetcher runs a blocking call that carries the
 * GlideUrl's headers. The returned stream belongs to the response body, which stays open until
 * Glide calls cleanup. cancel can arrive from another thread, which is why call is volatile.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The image loader's network set-up: BaseApplication registers it with Glide so that every image
 * URL is fetched through the image client (HttpClients.createImageClient).
 */
public final class ImageLoaderConfig implements ModelLoaderFactory<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public ImageLoaderConfig(Context context, OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
        // Every loader shares the client given to the constructor, so its connection pool and
        // settings apply to all image requests.
        return new UrlLoader(client);
    }

    @Override
    public void teardown() {
    }

    static final class UrlLoader implements StreamModelLoader<GlideUrl> {
        private final OkHttpClient client;

        UrlLoader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
            return new UrlFetcher(client, model);
        }
    }

    static final class UrlFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        private volatile Call call;
        private ResponseBody body;

        UrlFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            // Forwarding these means any headers attached to the GlideUrl also reach the server.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(builder.build());
            // execute blocks on Glide's worker thread. A cancel from another thread makes it throw
            // an IOException, which ends the load as a failure.
            Response response = call.execute();
            body = response.body();
            // Even on an error status the body is already stored in the field, so cleanup still
            // closes it after this exception.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            return body.byteStream();
        }

        @Override
        public void cleanup() {
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            // Glide keys its caches by this value rather than the raw URL, so two URLs with the
            // same cache key share an entry.
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            // The volatile field is read once into a local, so the null check and the cancel act
            // on the same call. Before loadData has created a call, this does nothing.
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }
    }
}
