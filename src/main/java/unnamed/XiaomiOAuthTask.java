/*
 * Collects the OAuth result off the main thread, then binds the account on the main thread. The
 * background step takes the future's result, keeping an I/O, cancellation or authentication
 * exception in mException and returning null. When a result of type XiaomiOAuthResults arrives,
 * onPostExecute shows the binding dialog and requests a bind with type 4 and the access token.
 * When no result arrives, it dismisses the loading dialog.
 */
package unnamed;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.ThirdBindView;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.io.IOException;

public final class XiaomiOAuthTask extends AsyncTask {
    Exception mException;
    final ThirdBindView view;
    final XiaomiOAuthFuture future;

    public XiaomiOAuthTask(ThirdBindView view, XiaomiOAuthFuture future) {
        this.view = view;
        this.future = future;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on the background thread; the value returned is handed to onPostExecute on the main
        // thread.
        return fetchResult();
    }

    @Override
    protected final void onPreExecute() {
    }

    private Object fetchResult() {
        Object result = null;
        try {
            result = future.getResult();
        } catch (IOException e) {
            // Any of the three exceptions leaves result null, which onPostExecute treats as a
            // failed login.
            mException = e;
        } catch (OperationCanceledException e) {
            mException = e;
        } catch (XMAuthericationException e) {
            mException = e;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (null != result) {
            // A non-null result of any other type does nothing, so the loading dialog stays open.
            if (result instanceof XiaomiOAuthResults) {
                ThirdBindView.getUserInfoActivity(view)
                        .showLoadingDialog(view.getContext().getString(R.string.binding_text));
                XiaomiOAuthResults results = (XiaomiOAuthResults) result;
                // 1 when the user has no open id yet, 0 when one exists and is being replaced.
                int addOrReplace = AppUtils.isEmpty(UserManager.getInstance().getUser().getMiOpenid())?1:0;
                ThirdBindView.requestBindFrom(view,
                        addOrReplace,
                        4,
                        results.getAccessToken(),
                        "YOUR_XIAOMI_APP_ID");
            }
        } else {
            ThirdBindView.getUserInfoActivity(view)
                    .dismissLoadingDialog();
        }
    }
}
