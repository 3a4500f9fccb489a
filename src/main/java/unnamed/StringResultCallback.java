/*
 * Callback for a string result requested by the publish-failed presenter; a successful response is
 * ignored and failures go through the base callback's handling unchanged.
 */
package unnamed;

import com.zendelia.android.base.http.Result;

public final class StringResultCallback extends BaseCallback<Result<String>> {
    final PublishFailedPresenter owner;

    public StringResultCallback(PublishFailedPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Result<String> object) {

    }

    @Override
    public final void onFailure(int errorCode, String reason) {
        super.onFailure(errorCode, reason);
    }
}
