/*
 * Dialog always styled with CustomDialog, with a builder whose public fields hold the title,
 * message, button labels, button listeners and an optional custom view for other classes to read.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zendelia.android.R;

public final class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, R.style.CustomDialog);
    }

    public static final class MessageDialogBuilder {
        /**
         * Read directly at click time by the positive and negative button handlers, so each must
         * be set before its button can be clicked.
         */
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public View customView;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

    }
}
