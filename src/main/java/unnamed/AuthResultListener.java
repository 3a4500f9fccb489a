package unnamed;

import android.content.Context;
import android.util.Log;

import com.ksyun.media.shortvideo.utils.AuthInfoManager;

/**
 * Receives the record SDK's licence check result (registered by BaseApplication).
 * 0 means the SDK may record; any other code means it refuses, which is only logged.
 */
public class AuthResultListener implements AuthInfoManager.CheckAuthResultListener {

    private static final String TAG = "AuthResultListener";

    private final Context context;

    public AuthResultListener(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onAuthResult(int result) {
        if (result == 0) {
            Log.i(TAG, "record sdk auth success");
        } else {
            Log.w(TAG, "record sdk auth failed: " + result + " (" + context.getPackageName() + ")");
        }
    }
}
