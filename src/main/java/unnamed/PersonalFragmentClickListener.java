/*
 * Dispatches taps on the personal page. Settings opens for anyone, but every other id first checks
 * login and, when logged out, starts login for a result instead. Logged-in taps open a
 * photo-source dialog for the background, the message pager, the fans, follow, liked-video and
 * own-video lists, user info editing, the wallet, or the user info screen for the photo.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.personal.ui.MyFansActivity;
import com.zendelia.android.biz.personal.ui.MyFollowActivity;
import com.zendelia.android.biz.personal.ui.MyLikeVideoActivity;
import com.zendelia.android.biz.personal.ui.MyVideoActivity;
import com.zendelia.android.biz.personal.ui.PersonalFragment;
import com.zendelia.android.biz.personal.ui.SettingActivity;
import com.zendelia.android.biz.personal.ui.UserInfoActivity;
import com.zendelia.android.biz.wallet.ui.WalletActivity;

public final class PersonalFragmentClickListener implements View.OnClickListener {
    final PersonalFragment personalFragment;

    public PersonalFragmentClickListener(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_setting:
                // Request code 2 is started from the fragment, not its activity, so the settings
                // result returns to this fragment's onActivityResult.
                this.personalFragment.startActivityForResult(new Intent(this.personalFragment.getActivity(), SettingActivity.class), 2);
                return;
            default:
                // everything except settings requires a logged-in user
                if (!UserManager.getInstance().isLoggedIn()) {
                    // Login starts from the host activity with request code 5, so its result
                    // reaches that activity rather than this fragment. The tapped action is
                    // dropped, not replayed after login.
                    LoginLauncher.launchForResult(this.personalFragment.mActivity, 5);
                    return;
                }
                switch (id) {
                    case R.id.layout_background:
                        // The dialog offers take photo and choose album and is stored on the
                        // fragment. PersonalPhotoPermissionListener dismisses whatever getDialog
                        // returns before acting on either button.
                        PersonalFragment.setDialog(this.personalFragment, BottomDialogs.createBottomDialog(this.personalFragment.getActivity(), R.string.take_photo_text, R.string.choose_album_text, PersonalFragment.getBottomActionListener(this.personalFragment)));
                        return;
                    case R.id.layout_be_like:
                        // Opens the message pager directly on the tab named tab_like. The message
                        // center row below opens it without a tab.
                        MessagePagerActivity.startWithTab(this.personalFragment.getActivity(), "tab_like");
                        return;
                    case R.id.layout_message_center:
                        MessagePagerActivity.start(this.personalFragment.getActivity());
                        return;
                    case R.id.layout_my_fans:
                        this.personalFragment.startActivity(new Intent(this.personalFragment.getActivity(), MyFansActivity.class));
                        return;
                    case R.id.layout_my_follow:
                        this.personalFragment.startActivity(new Intent(this.personalFragment.getActivity(), MyFollowActivity.class));
                        return;
                    case R.id.layout_my_like_video:
                        this.personalFragment.startActivity(new Intent(this.personalFragment.getActivity(), MyLikeVideoActivity.class));
                        return;
                    case R.id.layout_my_video:
                        this.personalFragment.startActivity(new Intent(this.personalFragment.getActivity(), MyVideoActivity.class));
                        return;
                    case R.id.layout_user_info:
                        // Passes 5 and the current user's text to openUserInfoChange, which
                        // decides how they are used.
                        PersonalFragment.openUserInfoChange(this.personalFragment, 5, UserManager.getInstance().getCurrentUser().getUsertext());
                        return;
                    case R.id.layout_wallet:
                        WalletActivity.start(this.personalFragment.getActivity());
                        return;
                    case R.id.photo:
                        this.personalFragment.startActivity(new Intent(this.personalFragment.getActivity(), UserInfoActivity.class));
                        return;
                    default:
                        return;
                }
        }
    }
}
