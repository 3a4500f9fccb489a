/*
 * Builds an AlertDialog whose positive button takes the user to this app's page in system
 * settings, with a caller-supplied negative button. Callers fill a Builder, setting the public
 * title, positiveText and requestCode fields directly and the negative button through
 * setNegativeButton, then call create. The dialog is built in the constructor and exposed through
 * the dialog field for showing and dismissing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class DialogHelper {
    public AlertDialog dialog;

    public static final class Builder {
        private Context context;
        /**
         * An Activity, a support Fragment or a framework Fragment, which OpenSettingsListener uses
         * to start the settings screen for a result.
         */
        private Object host;
        private DialogInterface.OnClickListener listener;
        private String message;
        private String negativeText;
        public String positiveText;
        public int requestCode;
        public String title;

        public Builder(Activity activity, String message) {
            // -1 means unset; the DialogHelper constructor then substitutes its default request
            // code.
            this.requestCode = -1;
            this.host = activity;
            this.context = activity;
            this.message = message;
        }

        public final Builder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            this.negativeText = text;
            this.listener = onClickListener;
            return this;
        }

        public final DialogHelper create() {
            return new DialogHelper(this.host, this.context, this.message, this.title, this.positiveText, this.negativeText, this.listener, this.requestCode);
        }
    }

    private DialogHelper(Object host, Context context, String message, String title, String positiveLabel, String negativeLabel, DialogInterface.OnClickListener onClickListener, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        // Empty or null labels fall back to the platform OK and Cancel strings.
        String positiveText = TextUtils.isEmpty(positiveLabel) ? context.getString(android.R.string.ok) : positiveLabel;
        String negativeText = TextUtils.isEmpty(negativeLabel) ? context.getString(android.R.string.cancel) : negativeLabel;
        // Any request code of zero or less, including the builder's -1, is replaced by 16061.
        if (requestCode <= 0) {
            requestCode = 16061;
        }
        builder.setPositiveButton(positiveText, new OpenSettingsListener(this, context, host, requestCode));
        // A null listener leaves only the dialog's default dismiss on this button.
        builder.setNegativeButton(negativeText, onClickListener);
        this.dialog = builder.create();
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
