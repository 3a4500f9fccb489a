/*
 * Wraps an InputDialog holding one EditText and optional buttons, creating the dialog lazily on
 * the first show or dismiss call. Callers set layoutId, editTextId, textWatcher and the buttons
 * before that first call, since createDialog reads them only once; showListener and
 * dismissListener are instead read on every event through HelperShowListener and
 * HelperDismissListener. The text accessors act on the EditText found at creation and do nothing,
 * or return an empty string, before the dialog exists.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class InputDialogHelper {
    private Activity activity;

    public int layoutId;
    public int editTextId;
    private int[] buttonIds;
    private View.OnClickListener buttonClickListener;

    DialogInterface.OnShowListener showListener;
    public DialogInterface.OnDismissListener dismissListener;
    public InputDialog dialog;
    private EditText editText;
    public TextWatcher textWatcher;

    public InputDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public final void setButtons(int[] buttonIds, View.OnClickListener buttonClickListener) {
        this.buttonIds = buttonIds;
        this.buttonClickListener = buttonClickListener;
    }

    private void createDialog() {
        // Builds the dialog only once; later changes to the layout, edit text id, watcher or
        // buttons are not applied to it.
        if (dialog == null) {
            dialog = InputDialog.create(activity, layoutId);
            // Through InputDialog's setters these land in its forwarding fields, so they run after
            // its keyboard-tracking hooks.
            dialog.setOnShowListener(new HelperShowListener(this));
            dialog.setOnDismissListener(new HelperDismissListener(this));

            // init edit_text
            editText = (EditText) dialog.findViewById(editTextId);
            if (textWatcher != null) {
                editText.addTextChangedListener(textWatcher);
            }
            // init buttons
            if (buttonIds != null && buttonIds.length > 0 && buttonClickListener != null) {
                for (int i : buttonIds) {
                    View button = dialog.findViewById(i);
                    if (button != null) {
                        button.setOnClickListener(buttonClickListener);
                    }
                }
            }
        }
    }

    public final void show() {
        createDialog();
        // Showing an already visible dialog does nothing; focus is requested after show so the
        // edit text receives typing.
        if (!isDialogShowing()) {
            dialog.show();
            if (editText != null) {
                editText.requestFocus();
            }
        }
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void dismiss() {
        // Calling dismiss before any show still builds the dialog, but since it is not showing
        // nothing else happens.
        createDialog();
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    public final void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public final String getText() {
        return editText != null ? editText.getText().toString() : "";
    }

    public final void setText(String text) {
        if (editText != null) {
            if (text == null) text = "";
            editText.setText(text);
            // Puts the cursor after the last character, e.g. "abc" gives selection 3; null is
            // treated as an empty string.
            editText.setSelection(text.length());
        }
    }
}
