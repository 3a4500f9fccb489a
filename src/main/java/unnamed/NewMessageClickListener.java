/*
 * Maps taps on the message settings rows to NewMessageActivity. Each ordinary row toggles its own
 * switch field, so the whole row acts as the hit area for that switch.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.NewMessageActivity;

public final class NewMessageClickListener implements View.OnClickListener {
    final NewMessageActivity newMessageActivity;

    public NewMessageClickListener(NewMessageActivity newMessageActivity) {
        this.newMessageActivity = newMessageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The switch compares view ids, so a new row needs a new case here. Unknown ids reach
        // default and do nothing.
        switch (view.getId()) {
            case R.id.layout_comment_reply:
                this.newMessageActivity.mCommentReply.toggle();
                return;
            case R.id.layout_fabulous:
                this.newMessageActivity.mFabulous.toggle();
                return;
            case R.id.layout_new_fans:
                this.newMessageActivity.mNewFans.toggle();
                return;
            // Both the do-not-disturb row and the new_message_no_disturb view call
            // updateSwitchLayout instead of toggling a field directly, so either tap gives the
            // same result.
            case R.id.layout_not_disturb:
                NewMessageActivity.updateSwitchLayout(this.newMessageActivity);
                return;
            case R.id.layout_private_letter:
                this.newMessageActivity.mPrivateLetter.toggle();
                return;
            case R.id.layout_shock:
                this.newMessageActivity.mShock.toggle();
                return;
            case R.id.layout_voice:
                this.newMessageActivity.mVoice.toggle();
                return;
            case R.id.new_message_no_disturb:
                NewMessageActivity.updateSwitchLayout(this.newMessageActivity);
                return;
            default:
                return;
        }
    }
}
