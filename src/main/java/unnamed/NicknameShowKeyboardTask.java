/*
 * TimerTask that toggles the soft keyboard through the InputMethodManager reached from the
 * nickname field's context. It runs on the timer's thread when scheduled.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.biz.personal.ui.NicknameChangeFragment;

import java.util.TimerTask;

public final class NicknameShowKeyboardTask extends TimerTask {
    final NicknameChangeFragment nicknameChangeFragment;

    public NicknameShowKeyboardTask(NicknameChangeFragment nicknameChangeFragment) {
        this.nicknameChangeFragment = nicknameChangeFragment;
    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open, with HIDE_NOT_ALWAYS
     * as the hide flag. Running it twice reverses the first toggle.
     */
    @Override
    public final void run() {
        ((InputMethodManager) this.nicknameChangeFragment.mNickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
