/*
 * Watches the comment input and shows a short toast once the text length reaches the comment
 * maximum from CloudSettings.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentLengthWatcher implements TextWatcher {

    final VideoPlayActivity activity;

    public CommentLengthWatcher(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every edit, so each further keystroke at or past the limit repeats the
        // toast. It only warns and leaves the text as it is.
        if (s.length() >= CloudSettings.getCommentMaxLength()) {
            Toast.makeText(activity, R.string.limit_comment_msg1, Toast.LENGTH_SHORT).show();
        }
    }
}
