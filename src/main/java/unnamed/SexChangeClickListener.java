/*
 * Maps the male row to sex code "1" and the female row to "0", storing the code on the fragment
 * and then refreshing the selection with the same value.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.ui.SexChangeFragment;

public final class SexChangeClickListener implements View.OnClickListener {
    final SexChangeFragment fragment;

    public SexChangeClickListener(SexChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_male:
                // Stored before updateSelection, so both calls see the same code; other view ids
                // do nothing.
                SexChangeFragment.setSex(fragment, "1");
                SexChangeFragment.updateSelection(fragment, "1");
                break;
            case R.id.layout_female:
                SexChangeFragment.setSex(fragment, "0");
                SexChangeFragment.updateSelection(fragment, "0");
                break;
        }
    }
}
