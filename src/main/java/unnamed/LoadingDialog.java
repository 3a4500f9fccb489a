/*
 * Full-width loading dialog styled with CustomDialog, plus a builder that inflates its layout,
 * fills in an optional message and remembers the most recent dialog so it can be dismissed later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.R;

public final class LoadingDialog extends Dialog {

    /**
     * Always applies the CustomDialog style, whatever theme is passed.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, R.style.CustomDialog);
    }

    public static final class LoadingDialogBuilder {
        private LoadingDialog dialog;
        private Context context;
        private String message;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder(Context context, int messageResId) {
            this.context = context;
            // Resolves the string resource at construction time, so the text is fixed before
            // create runs.
            this.message = String.valueOf(context.getText(messageResId));
        }

        public LoadingDialogBuilder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        /**
         * Each call builds a new dialog and replaces the stored one, so dismissDialog only reaches
         * the latest dialog created.
         */
        public final LoadingDialog create() {
            dialog = new LoadingDialog(context, R.style.CustomDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params for the content view are supplied
            // explicitly on the next line.
            View v = inflater.inflate(R.layout.view_custom_loading_dialog, null);
            dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Neither the back key nor touches outside close it; only dismissDialog or a direct
            // dismiss does.
            dialog.setCancelable(false);
            // With a null message, the layout's own loading text is left as it is.
            if (message != null) {
                TextView loadingText = (TextView) v.findViewById(R.id.loading_text);
                loadingText.setText(message);
            }
            return dialog;
        }

        public final void dismissDialog() {
            // Before create has been called there is no dialog, so this does nothing.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
