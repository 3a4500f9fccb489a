/*
 * Opens the login and registration screen, either plainly or for a result; launchForResult passes
 * its resultCode argument as the request code, which comes back in the calling activity's
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zendelia.android.biz.login.ui.LoginRegisterActivity;

public final class LoginLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, LoginRegisterActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }
}
