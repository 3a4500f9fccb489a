/*
 * Opens the profile screen for the author of a comment when its avatar is tapped. The field named
 * activity holds the comment adapter, not an activity. contextOf supplies the Context that
 * PersonalActivity.start needs, and the profile comes from the wrapper's from-user.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.comments.model.CommentWrapper;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;

public final class PersonalAvatarClickListener implements View.OnClickListener {

    final VideoPlayActivity.CommentAdapter activity;
    final CommentWrapper commentWrapper;

    public PersonalAvatarClickListener(VideoPlayActivity.CommentAdapter activity, CommentWrapper commentWrapper) {
        this.activity = activity;
        this.commentWrapper = commentWrapper;
    }

    @Override
    public final void onClick(View view) {
        PersonalActivity.start(VideoPlayActivity.CommentAdapter.contextOf(activity), commentWrapper.getFromUserProfile());
    }
}
