package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zendelia.android.R;
import com.zendelia.android.biz.login.model.User;

/**
 * Loads a user's avatar in a circle, with the default picture of the user's sex (0 = female).
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    /** big prefers the large avatar when the user has one. */
    public static void loadAvatar(Context context, User user, boolean big, ImageView view) {
        if (user == null) {
            ImageLoader2.loadCircleImageWithPlaceholder(context, null, view, R.drawable.default_photo_no_login_male);
            return;
        }
        int placeholder = user.getSex() == 0 ? R.drawable.default_photo_no_login_female
                : R.drawable.default_photo_no_login_male;
        String url = big && !TextUtils.isEmpty(user.getBigheadurl()) ? user.getBigheadurl() : user.getHeadurl();
        ImageLoader2.loadCircleImageWithPlaceholder(context, url, view, placeholder);
    }
}
