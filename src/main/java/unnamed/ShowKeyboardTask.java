/*
 * Toggles the soft keyboard for the signature field, using the input-method service from that
 * field's context. As a TimerTask, it runs on the Timer's thread, not the main thread.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.biz.personal.ui.AutographChangeFragment;

import java.util.TimerTask;

public final class ShowKeyboardTask extends TimerTask {
    final AutographChangeFragment fragment;

    public ShowKeyboardTask(AutographChangeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.fragment.mChangeAutograph.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
