/*
 * Routes taps on the publish screen by view id. The title's right button publishes, the edit
 * wrapper focuses the description and toggles the keyboard, the secret row flips privacy, and the
 * position row opens the location picker for a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.R;
import com.zendelia.android.biz.publishvideo.ui.LocationActivity;
import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class PublishClickListener implements View.OnClickListener {
    final PublishVideoActivity activity;

    public PublishClickListener(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_right_right_layout:
            PublishVideoActivity.publish(activity);
            break;
        case R.id.edit_wrapper:
            activity.mDescEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is toggled rather than shown, so a second tap on the wrapper can close
            // it again.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            break;
        case R.id.secret_layout:
            PublishVideoActivity.toggleSecret(activity);
            break;
        case R.id.position_layout: {
            Intent intent = new Intent(activity, LocationActivity.class);
            intent.putExtra(LocationActivity.keyUid, PublishVideoActivity.getLocationUid(activity));
            // Started for a result, so the chosen place comes back under
            // LocationActivity.requestCode; the location screen's listener puts it in the result
            // intent.
            activity.startActivityForResult(intent, LocationActivity.requestCode);
        }

        break;
        }
    }

}
