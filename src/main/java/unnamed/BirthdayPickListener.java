/*
 * Keeps BirthdayChangeFragment's birthday info in step with its date picker. Each scroll that
 * changes the date reads the picker's current date and passes it to updateBirthdayInfo.
 */
package unnamed;

import com.zendelia.android.base.view.wheelview.CustomDatePickView;
import com.zendelia.android.biz.personal.ui.BirthdayChangeFragment;

public final class BirthdayPickListener implements CustomDatePickView.ScrollerListener {
    final BirthdayChangeFragment fragment;

    public BirthdayPickListener(BirthdayChangeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onDateChanged() {
        BirthdayChangeFragment.updateBirthdayInfo(this.fragment, this.fragment.mDatePicker.getDate());
    }
}
