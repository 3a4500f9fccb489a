/*
 * Styles and handles taps on the agreement link in the login fragment's text. The link is drawn
 * red on a white background with no underline, and a tap opens the agreement page in a web view
 * activity. Both callbacks act only while the fragment is attached to its activity.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.ui.LoginFragment;

public final class AgreementSpan extends ClickableSpan {
    final LoginFragment fragment;

    public AgreementSpan(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // Skipped when the fragment is detached, since the colors are resolved through the
        // fragment's context.
        if (this.fragment.isAdded()) {
            textPaint.bgColor = ContextCompat.getColor(this.fragment.getContext(), R.color.color_white);
            textPaint.setColor(ContextCompat.getColor(this.fragment.getContext(), R.color.red));
            textPaint.setUnderlineText(false);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.isAdded()) {
            // The page title comes from the agreement string resource.
            Intent webViewIntent = IntentRouter.getWebViewIntent("http://docs.example/agreement.html", this.fragment.getString(R.string.agreement_text));
            this.fragment.getActivity().startActivity(webViewIntent);
        }
    }
}
