/*
 * Maps the sex radio group choice onto the profile completion form. Female stores 0 and male
 * stores 1; any other id leaves the value unchanged. CompleteInfoClickListener rejects a submit
 * while the index is -1.
 */
package unnamed;

import android.widget.RadioGroup;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;

public final class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CompleteInfoActivity activity;

    public SexCheckedListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.female:
                CompleteInfoActivity.setSexIndex(this.activity, 0);
                return;
            case R.id.male:
                CompleteInfoActivity.setSexIndex(this.activity, 1);
                return;
            default:
                return;
        }
    }
}
