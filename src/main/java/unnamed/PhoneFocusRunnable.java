/*
 * Gives the phone number field keyboard focus and shows the keyboard. Focusability is switched on
 * first, because requestFocus fails on a view that cannot take focus.
 */
package unnamed;

import com.zendelia.android.biz.login.ui.LoginPhoneNumFragment;

public final class PhoneFocusRunnable implements Runnable {
    final LoginPhoneNumFragment fragment;

    public PhoneFocusRunnable(LoginPhoneNumFragment loginPhoneNumFragment) {
        this.fragment = loginPhoneNumFragment;
    }

    @Override
    public final void run() {
        this.fragment.mPhoneNum.setFocusable(true);
        this.fragment.mPhoneNum.setFocusableInTouchMode(true);
        this.fragment.mPhoneNum.requestFocus();
        this.fragment.setKeyboardShown(true);
    }
}
