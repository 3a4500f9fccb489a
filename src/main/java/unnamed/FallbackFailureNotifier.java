/*
 * When the network fails under first_cache_next_net, a cached response, if one was loaded, is
 * delivered first, and onFailure follows in every case, so the callback may receive both.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

final class FallbackFailureNotifier implements Runnable {
    final CacheFallbackCallback parent;
    final Call call;
    final Throwable error;

    FallbackFailureNotifier(CacheFallbackCallback parent, Call call, Throwable error) {
        this.parent = parent;
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.parent.cachedReference.get() != null) {
            this.parent.task.callback.onResponse(this.call, (Response) this.parent.cachedReference.get());
        }
        this.parent.task.callback.onFailure(this.call, this.error);
    }
}
