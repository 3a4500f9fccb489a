/*
 * Watches the nickname field. Each edit pushes the full current text to
 * NicknameChangeFragment.refreshNickname, and reaching exactly 20 characters shows a length toast.
 * The before and after hooks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.NicknameChangeFragment;

public final class NicknameTextWatcher implements TextWatcher {
    final NicknameChangeFragment nicknameChangeFragment;

    public NicknameTextWatcher(NicknameChangeFragment nicknameChangeFragment) {
        this.nicknameChangeFragment = nicknameChangeFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        NicknameChangeFragment.refreshNickname(this.nicknameChangeFragment, charSequence.toString());
        // The check is an equality test, so the toast appears when an edit lands on exactly 20
        // characters, for example typing the 20th. A paste that jumps from 15 to 25 does not
        // match.
        if (charSequence.length() == 20) {
            Toast.makeText(this.nicknameChangeFragment.getContext(), this.nicknameChangeFragment.getString(R.string.toast_nickname_out_of_length_text), Toast.LENGTH_SHORT).show();
        }
    }
}
