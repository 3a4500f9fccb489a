/*
 * Reacts to edits of the publish screen's description text. Only the after-change callback does
 * any work: it asks the activity to redo its edit layout and then refresh its count view.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zendelia.android.biz.publishvideo.ui.PublishVideoActivity;

public final class DescTextWatcher implements TextWatcher {
    final PublishVideoActivity activity;

    public DescTextWatcher(PublishVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after each change is applied, so both updates see the new text.
        PublishVideoActivity.refreshEditLayout(activity);
        PublishVideoActivity.updateCountView(activity);
    }

}
