package unnamed;

import com.zendelia.android.biz.login.model.User;

/**
 * Posted on the default bus when the follow state of a user changed; the user lists update the row.
 */
public final class UserHolder {
    public final User user;

    public UserHolder(User user) {
        this.user = user;
    }
}
