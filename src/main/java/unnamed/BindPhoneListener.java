/*
 * Connects BindPhoneNumView's confirm step to its activity: when the view reports completion, the
 * activity's static submitBindPhone sends the bind request.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.BindPhoneNumActivity;
import com.zendelia.android.biz.personal.ui.BindPhoneNumView;

public final class BindPhoneListener implements BindPhoneNumView.CompleteListener {
    final BindPhoneNumActivity activity;

    public BindPhoneListener(BindPhoneNumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        BindPhoneNumActivity.submitBindPhone(this.activity);
    }
}
