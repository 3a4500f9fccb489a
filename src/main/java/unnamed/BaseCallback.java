package unnamed;

import android.util.Log;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.http.Result;
import com.zendelia.android.R;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every API callback. Results are handed to the main thread: a Result with code 0, or any
 * other body, goes to onResponse(T); a Result with another code goes to onFailure(code, msg), and
 * an expired token (401) also posts LoginExpiredEvent; a network or HTTP error gives
 * onFailure(-101, net_error_text).
 */
public abstract class BaseCallback<T> implements Callback<T>, CacheableResponseHandler<T> {

    public static final int CODE_NET_ERROR = -101;
    public static final int CODE_TOKEN_EXPIRED = 401;

    private static final Executor mainThread = new MainThreadExecutor();

    public abstract void onResponse(T t);

    /**
     * Failures are logged here; subclasses that show them call super first.
     */
    public void onFailure(int code, String msg) {
        Log.w("BaseCallback", "onFailure code:" + code + " msg:" + msg);
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                deliver(response);
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        mainThread.execute(new Runnable() {
            @Override
            public void run() {
                onFailure(CODE_NET_ERROR, netErrorText());
            }
        });
    }

    final void deliver(Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (response.code() == CODE_TOKEN_EXPIRED) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginExpiredEvent());
            }
            onFailure(CODE_NET_ERROR, netErrorText());
            return;
        }
        if (body instanceof Result && ((Result) body).getCode() != 0) {
            Result result = (Result) body;
            if (result.getCode() == CODE_TOKEN_EXPIRED) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginExpiredEvent());
            }
            onFailure(result.getCode(), result.getMsg());
            return;
        }
        onResponse(body);
    }

    private static String netErrorText() {
        return BaseApplication.getContext().getString(R.string.net_error_text);
    }

    // ---- response cache (CacheCallAdapterFactory) ----

    /**
     * The cache key; null keeps the request URL.
     */
    @Override
    public String getCacheUrl(String path) {
        return null;
    }

    @Override
    public void handleReponseBackground(Response<T> response) {
        if (response != null && response.body() != null) {
            onHandleReponseBackground(response.body());
        }
    }

    /**
     * Called off the main thread with a body that came from the cache adapter.
     */
    public void onHandleReponseBackground(T t) {
    }

    /**
     * Only successful envelopes are cached.
     */
    @Override
    public boolean validResponseForCache(T t) {
        return t != null && (!(t instanceof Result) || ((Result) t).getCode() == 0);
    }
}
