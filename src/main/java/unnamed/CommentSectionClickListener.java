package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentSectionClickListener implements AdapterView.OnItemClickListener {

    final VideoPlayActivity activity;

    public CommentSectionClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows or past the section list are ignored. List positions count header
        // views, so with 2 headers position 2 is section 0.
        if (VideoPlayActivity.getCommentSections(activity) == null
                || position < activity.listView.getHeaderViewsCount()
                || position - activity.listView.getHeaderViewsCount() >= VideoPlayActivity.getCommentSections(activity).size()) {
            return;
        }
        CommentSection section = (CommentSection) VideoPlayActivity.getCommentSections(activity).get(position - activity.listView.getHeaderViewsCount());
        // Section headers cannot be replied to. A comment row becomes the reply target and opens
        // input named after its author.
        if (section.isHeader) {
            return;
        }
        VideoPlayActivity.setReplyTarget(activity, section);
        VideoPlayActivity.openCommentDialog(activity, section.t.getFromUserProfile().getNickname());
    }

}
