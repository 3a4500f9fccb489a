/*
 * Clears the nickname field on NicknameChangeFragment when the delete button is tapped. Clicks
 * from any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.NicknameChangeFragment;

public final class NicknameClearClickListener implements View.OnClickListener {
    final NicknameChangeFragment nicknameChangeFragment;

    public NicknameClearClickListener(NicknameChangeFragment nicknameChangeFragment) {
        this.nicknameChangeFragment = nicknameChangeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_button:
                // Setting null empties the EditText. If NicknameTextWatcher is attached, it then
                // receives an empty sequence.
                this.nicknameChangeFragment.mNickname.setText(null);
                return;
            default:
                return;
        }
    }
}
