/*
 * Watches the signature input of AutographChangeFragment and, on each edit, hands the whole
 * current text to the fragment's static refreshTextNum so its count display follows typing; the
 * before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.personal.ui.AutographChangeFragment;

public final class AutographTextWatcher implements TextWatcher {
    final AutographChangeFragment fragment;

    public AutographTextWatcher(AutographChangeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Typing, pasting and deleting all land here, and refreshTextNum gets the full text rather
        // than just the changed range.
        AutographChangeFragment.refreshTextNum(this.fragment, text.toString());
    }
}
