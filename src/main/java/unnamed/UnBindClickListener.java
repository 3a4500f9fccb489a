/*
 * When the title bar's right button is tapped, builds the unbind bottom dialog with the unbind
 * text as the first label and 0 as the second label resource. The dialog is stored on the
 * activity, so its action listener can dismiss it later.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.UnBindActivity;

public final class UnBindClickListener implements View.OnClickListener {
    final UnBindActivity activity;

    public UnBindClickListener(UnBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_right_layout:
                UnBindActivity.setDialog(activity, BottomDialogs.createBottomDialog(activity,
                        R.string.unbind_account_text, 0,
                        UnBindActivity.getActionListener(activity)));
                break;
        }
    }
}
