/*
 * Routes taps on the about screen's two text links to a web-view screen. Each known view id picks
 * a fixed page address and a title string from the activity's resources, builds the intent through
 * IntentRouter and starts it from the held activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    public AboutClickListener(AboutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // A view with any other id falls through the switch and nothing happens.
        switch(view.getId()) {
            case R.id.agreement_text: {
                intent = IntentRouter.getWebViewIntent("http://share.app.example/agreement.html", this.activity.getString(R.string.agreement_text));
                this.activity.startActivity(intent);
                break;
            }
            case R.id.weiguan_regalations_text: {
                intent = IntentRouter.getWebViewIntent("http://share.app.example/regulation.html", this.activity.getString(R.string.regulation_text));
                this.activity.startActivity(intent);
                break;
            }
        }

    }
}
