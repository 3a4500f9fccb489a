/*
 * Scroll listener for a date picker that holds a birthday dialog but takes no action when the
 * selected date changes.
 */
package unnamed;

import com.zendelia.android.base.view.ChooseBirthdayDialog;
import com.zendelia.android.base.view.wheelview.CustomDatePickView;

public final class BirthdayPickListener2 implements CustomDatePickView.ScrollerListener {
  final ChooseBirthdayDialog dialog;

  public BirthdayPickListener2(ChooseBirthdayDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onDateChanged() {}
}
