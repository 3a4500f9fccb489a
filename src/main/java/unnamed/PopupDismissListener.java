/*
 * Restores full window opacity when a popup closes by resetting the activity window's alpha to
 * 1.0. The attributes are read, changed and written back, because editing the copy alone does not
 * update the window.
 */
package unnamed;

import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zendelia.android.biz.login.ui.CompleteInfoActivity;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CompleteInfoActivity activity;

    public PopupDismissListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attributes);
    }
}
