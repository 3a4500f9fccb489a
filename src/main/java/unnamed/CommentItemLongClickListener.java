/*
 * On a long press of a comment row, this maps the list position to a comment section and shows a
 * two-choice popup above the row. Both popups offer crop_text; the second choice is delete_text
 * for the current user's own comment and report_text for anyone else's. The activity is set as the
 * popup's choose listener, and the pressed comment is stored on it with setSelectedComment. Every
 * path returns true, which consumes the long press so no item click follows it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomChoosePopWindow;
import com.zendelia.android.biz.comments.model.Comment;
import com.zendelia.android.biz.comments.model.CommentSection;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final VideoPlayActivity activity;

    public CommentItemLongClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        CustomChoosePopWindow menuWindow;

        // Header rows come before the sections in the ListView, so positions below the header
        // count have no section. For example, with 1 header, position 3 maps to section index 2.
        if (activity.listView == null || position < activity.listView.getHeaderViewsCount()) {
            return true;
        }
        // Footer rows, or any position past the end of the section list, are ignored rather than
        // reaching get with an out-of-range index.
        if (VideoPlayActivity.getCommentSections(activity) == null
                || position - activity.listView.getHeaderViewsCount() >= VideoPlayActivity.getCommentSections(activity).size()) {
            return true;
        }
        CommentSection section = (CommentSection) VideoPlayActivity.getCommentSections(activity).get(position - activity.listView.getHeaderViewsCount());
        if (section == null || section.t == null || section.t.getComment() == null) {
            return true;
        }
        Comment comment = section.t.getComment();
        // A section header does not get the menu; long-pressing one launches login and stops here.
        if (section.isHeader) {
            LoginLauncher.launch(activity);
            return true;
        }

        // Ownership is decided by comparing the current user id with the comment's user id.
        if (comment != null && UserManager.getCurrentUserId().equals(comment.getUserId())) {
            menuWindow = new CustomChoosePopWindow(activity,
                    R.string.crop_text,
                    R.string.delete_text);
        } else {
            menuWindow = new CustomChoosePopWindow(activity,
                    R.string.crop_text,
                    R.string.report_text);
        }
        menuWindow.chooseListener = activity;
        if (!menuWindow.isShowing()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            new StringBuilder(" , x = ").append(location[0]).append(" , y = ").append(location[1])
                    .append(" , popupHeight =  ").append(menuWindow.popupHeight)
                    .append(" , viewHeight = ").append(view.getHeight());
            // Centres the popup horizontally on the row and places its bottom edge at the row's
            // top. For example, a row at x=0 and 720 wide with popupWidth 200 gives x=260; a row
            // top at y=900 with popupHeight 150 gives y=750.
            menuWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    (location[0] + (view.getWidth() / 2)) - (menuWindow.popupWidth / 2),
                    location[1] - menuWindow.popupHeight);
        } else {
            menuWindow.dismiss();
        }
        // The pressed comment is recorded on the activity, which is also the popup's choose
        // listener.
        VideoPlayActivity.setSelectedComment(activity, comment);
        return true;
    }
}
