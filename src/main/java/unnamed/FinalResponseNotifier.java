/*
 * Runs on the call's executor and delivers whichever response NetResponseCacheTask chose, network
 * or cached, for the network call.
 */
package unnamed;

import retrofit2.Response;

final class FinalResponseNotifier implements Runnable {
    final NetResponseCacheTask task;
    final Response response;
    FinalResponseNotifier(NetResponseCacheTask task, Response response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        task.parent.task.callback.onResponse(task.call, response);
    }
}
