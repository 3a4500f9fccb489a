package unnamed;

import android.content.Context;

import com.zendelia.android.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server who asks and from where: the token saved under "token" and the last saved
 * location (the nearby calls sort by it), read again for every request.
 */
final class ApiRequestInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Context context = BaseApplication.getContext();
        Request.Builder builder = chain.request().newBuilder();
        if (context != null) {
            String token = SharedPrefsUtils.getDefaultString(context, "token", "");
            if (token != null && token.length() > 0) {
                builder.header("token", token);
            }
            builder.header("lat", String.valueOf(SharedPrefsUtils.getDefaultFloat(context, "location_latitude", 0)));
            builder.header("long", String.valueOf(SharedPrefsUtils.getDefaultFloat(context, "location_longitude", 0)));
        }
        return chain.proceed(builder.build());
    }
}
