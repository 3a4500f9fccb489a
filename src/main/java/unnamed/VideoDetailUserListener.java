/*
 * Opens the personal page of the user clicked in a user span, starting it from the detail view's
 * context; unlike the author link elsewhere, it does not request a result.
 */
package unnamed;

import com.zendelia.android.biz.home.ui.VideoDetailView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class VideoDetailUserListener implements UserClickableSpan.OnUserClickListener {

    public VideoDetailUserListener(final VideoDetailView view) {
        this.view = view;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final VideoDetailView view;

    @Override
    public void onUserClick(final User user) {
        PersonalActivity.start(this.view.getContext(), user);
    }

}
