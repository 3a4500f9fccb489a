/*
 * Builds a bottom-anchored, full-width dialog from a layout that asks for the soft keyboard on
 * show and dismisses itself when the keyboard closes. The constructor installs its own show and
 * dismiss listeners on the base Dialog; these register and unregister a KeyboardLayoutListener on
 * the window's decor view, then forward to listeners kept in the onShowListener and
 * onDismissListener fields. After construction the overridden setters fill those fields instead of
 * replacing the built-in listeners, so a caller's listener runs after the keyboard hook. Instances
 * come only from create, because the constructor is private.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zendelia.android.R;

public final class InputDialog extends Dialog {
    private Activity activity;
    DialogInterface.OnDismissListener onDismissListener;
    DialogInterface.OnShowListener onShowListener;
    /**
     * While true, the setters pass listeners straight to Dialog; the constructor sets it false
     * once its own listeners are installed, and from then on setters only store into the fields.
     */
    private boolean constructed = true;
    KeyboardLayoutListener helper;

    private InputDialog(Activity context) {
        super(context, R.style.InputDialog);
        activity = context;

        super.setOnDismissListener(new InputDialogDismissListener(this));
        super.setOnShowListener(new InputDialogShowListener(this));
        constructed = false;

        // Watches the decor view's screen position, and the callback dismisses this dialog when
        // that position shows the keyboard closing.
        helper = new KeyboardLayoutListener(getWindow().getDecorView());
        helper.callback = new KeyboardHideCallback(this);
    }

    @Override
    public void dismiss() {
        // 隐藏键盘
        final Window window = getWindow();
        // The keyboard is hidden before super.dismiss while the focused view still belongs to this
        // window; with no focused view this step is skipped.
        View view = window.getCurrentFocus();
        if (view != null) {
            // 存在焦点时, 隐藏键盘
            InputMethodUtils.hideKeyboard(activity, view);
        }
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (constructed) {
            super.setOnDismissListener(listener);
        } else {
            onDismissListener = listener;
        }
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        if (constructed) {
            super.setOnShowListener(listener);
        } else {
            onShowListener = listener;
        }
    }

    public static InputDialog create(Activity activity, int layoutId) {
        // Inflated with a null parent, so the layout's own root params are not applied; the params
        // passed to addContentView set full width and content height.
        View rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

        InputDialog dialog = new InputDialog(activity);
        dialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Clearing these flags lets the window take focus and work with the input method, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gains focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
