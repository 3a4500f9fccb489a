/*
 * Handles title-bar taps on PersonalActivity. The left area finishes the activity. The right area
 * builds a bottom dialog whose first label is the report text and stores that dialog on the
 * activity.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class PersonalClickListener implements View.OnClickListener {
    final PersonalActivity personalActivity;

    public PersonalClickListener(PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                this.personalActivity.finish();
                return;
            case R.id.title_right_right_layout:
                // 0 is passed in the second label slot, where PersonalFragmentClickListener passes
                // a real string id for its two-option dialog.
                PersonalActivity.setDialog(this.personalActivity, BottomDialogs.createBottomDialog(this.personalActivity, R.string.report_text, 0, PersonalActivity.getActionListener(this.personalActivity)));
                return;
            default:
                return;
        }
    }
}
