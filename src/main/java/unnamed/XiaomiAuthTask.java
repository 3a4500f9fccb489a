/*
 * Waits for the Xiaomi OAuth result off the main thread, then continues the login on it.
 * doInBackground blocks on the future. onPostExecute either hides the loading dialog when no
 * result came back, or starts a token login of type 4 with the returned access token.
 */
package unnamed;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginFragment;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.io.IOException;

public final class XiaomiAuthTask extends AsyncTask {
    Exception exception;
    final LoginFragment fragment;
    final XiaomiOAuthFuture future;

    public XiaomiAuthTask(LoginFragment loginFragment, XiaomiOAuthFuture xiaomiOAuthFuture) {
        this.fragment = loginFragment;
        this.future = xiaomiOAuthFuture;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchResult();
    }

    /**
     * Each of the three checked failures is saved in exception and becomes a null result.
     */
    private Object fetchResult() {
        try {
            return this.future.getResult();
        } catch (IOException e) {
            this.exception = e;
            return null;
        } catch (OperationCanceledException e) {
            this.exception = e;
            return null;
        } catch (XMAuthericationException e) {
            this.exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A null result covers both failure and cancellation; in either case only the loading
        // dialog is hidden.
        if (obj == null) {
            LoginFragment.hideLoadingFrom(this.fragment);
        } else if (!(obj instanceof XiaomiOAuthResults)) {
        } else {
            // Skipped if the fragment has lost its login activity by the time the result arrives.
            // A non-null result that is not an XiaomiOAuthResults is ignored above.
            if (LoginFragment.getLoginActivity(this.fragment) != null) {
                LoginFragment.getLoginActivity(this.fragment).showLoadingDialog(R.string.logining_text);
                XiaomiOAuthResults xiaomiOAuthResults = (XiaomiOAuthResults) obj;
                LoginFragment.loginWithToken(this.fragment, 4, xiaomiOAuthResults.getAccessToken(), "YOUR_XIAOMI_APP_ID");
            }
        }
    }
}
