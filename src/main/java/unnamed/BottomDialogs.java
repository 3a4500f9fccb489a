/*
 * Builds and shows a bottom action dialog with up to two text buttons and connects the caller's
 * listener to the action view, so the dialog is already on screen when it is returned.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;

public final class BottomDialogs {

    public static BaseDialog createBottomDialog(Context context, int firstTextRes, int secondTextRes, final
    BottomActionView.ActionListener listener) {
        BaseDialog.Builder builder = new BaseDialog.Builder(context, false);
        BottomActionView actionView = new BottomActionView(context);
        // A resource id of 0 means that button is not wanted, so it is hidden with GONE instead of
        // given text; passing 0 for both ids leaves no visible button.
        if (firstTextRes != 0) {
            actionView.firstButton.setText(firstTextRes);
        } else {
            actionView.firstButton.setVisibility(View.GONE);
        }
        if (secondTextRes != 0) {
            actionView.secondButton.setText(secondTextRes);
        } else {
            actionView.secondButton.setVisibility(View.GONE);
        }
        actionView.listener = listener;
        BaseDialog dialog = builder.setView(actionView).dialog;
        dialog.dialog.show();
        return dialog;
    }


}
