/*
 * Handles clicks on a SocialLayout's buttons, choosing the action by view id. Every action except
 * back first runs the layout's missing-video check. Avatar opens the author's page, follow sends a
 * follow request or starts login, like toggles the like, and back goes to the activity. Share
 * shows a network toast, a red-envelope dialog or a share dialog built from the video. More opens
 * an action sheet for a logged-in user when online. The layout's context is cast to Activity, so
 * the layout must be hosted in one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.VideoActionView;
import com.zendelia.android.biz.home.ui.SocialLayout;
import com.zendelia.android.biz.personal.ui.PersonalActivity;
import com.zendelia.android.biz.share.ui.ShareView;
import com.zendelia.android.biz.video.model.Video;

import java.util.List;

public final class SocialLayoutClickListener implements View.OnClickListener {

    public SocialLayoutClickListener(final SocialLayout layout) {
        this.layout = layout;
    }

    @SuppressWarnings("FieldCanBeLocal")
    final SocialLayout layout;

    @Override
    public void onClick(final View v) {
        final Context context = this.layout.getContext();
        final Activity activity = (Activity) context;
        switch (v.getId()) {
            case R.id.avatar_img:
            case R.id.avatar_view:
                // Each action runs only when handleMissingVideo returns false.
                if (!SocialLayout.handleMissingVideo(this.layout, SocialLayout.getVideo(this.layout))) {
                    PersonalActivity.startForResult(activity, SocialLayout.getVideo(this.layout).getUserInfo(), 3);
                }
                break;
            case R.id.btn_follow:
                if (!SocialLayout.handleMissingVideo(this.layout, SocialLayout.getVideo(this.layout))) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        // The follow request is tagged with the video store's hash code and names
                        // the layout's user, with type 1.
                        SocialLayout.getLikeRequest(this.layout).followByType(SocialLayout.getVideoStore(this.layout).hashCode(),
                                SocialLayout.getUser(this.layout).getUserid(), 1);
                    } else {
                        // A logged-out user is sent to login for a result with request code 4.
                        LoginLauncher.launchForResult(activity, 4);
                    }
                }
                break;
            case R.id.btn_share:
                if (!SocialLayout.handleMissingVideo(this.layout, SocialLayout.getVideo(this.layout))) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        Toast.makeText(activity, R.string.net_error_text, Toast.LENGTH_SHORT).show();
                    } else if ((this.layout.video != null) && (this.layout.video.getRedpktChnls() != null) &&
                            shareRedEnvelopesPopOnOffs(this.layout.video.getRedpktChnls()) &&
                            (this.layout.redEnvelopesDialog != null) && !this.layout.redEnvelopesDialog.dialog.isShowing()) {
                        // getDrawable is cast to AnimationDrawable, so this resource must be an
                        // animation drawable.
                        this.layout.redEnvelopesDialog.openButton.setImageResource(R.drawable.wallet_share_red_envelopes_anim);
                        ((AnimationDrawable) this.layout.redEnvelopesDialog.openButton.getDrawable()).start();
                        this.layout.redEnvelopesDialog.dialog.show();
                    } else {
                        final Context shareContext = this.layout.getContext();
                        final String shareUrl = this.layout.video.getShareUrl();
                        final String title = this.layout.getContext().getString(R.string.share_title,
                                this.layout.video.getUserInfo().getNickname());
                        // A description of exactly "..." is replaced by the default share text.
                        final String desc = "...".equals(this.layout.video.getDesc()) ?
                                this.layout.getContext().getString(R.string.share_default_desc)
                                : this.layout.video.getDesc();
                        // The cover URL is shared only when the video status is "4"; otherwise an
                        // empty string is passed.
                        final String coverUrl = "4".equals(this.layout.video.getStatus()) ?
                                this.layout.video.getCoverUrl()
                                : "";
                        final Video shareVideo = this.layout.video;
                        final BaseDialog.Builder builder = new BaseDialog.Builder(shareContext, false);
                        final ShareView shareView = new ShareView(shareContext);
                        shareView.setShareContent(shareUrl, title, desc, coverUrl);
                        shareView.setVideo(shareVideo);
                        final BaseDialog dialog = builder.setView(shareView).dialog;
                        shareView.setDialog(dialog);
                        dialog.dialog.show();
                    }
                }
                break;
            case R.id.btn_more:
                if (!SocialLayout.handleMissingVideo(this.layout, SocialLayout.getVideo(this.layout))) {
                    if (NetworkUtils.isNetworkConnected()) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            // True only when the value stored under offline_video in
                            // cloud_setting_pref is the string "offline_video"; a missing value
                            // defaults to empty and hides the offline option.
                            boolean isDown = SharedPrefsUtils.getString2(layout.getContext(), "cloud_setting_pref", "offline_video", "").equals("offline_video");
                            String videoId = SocialLayout.getVideo(this.layout).getVideoId();
                            // The delete option is shown only when the video's user id equals the
                            // current user's id.
                            boolean isSelf = SocialLayout.getVideo(this.layout).getUserId().equals(UserManager.getUserId());

                            final BaseDialog.Builder builder = new BaseDialog.Builder(context, false);
                            final VideoActionView actionView = new VideoActionView(context);
                            actionView.videoId = videoId;
                            // The reduce-recommendation option is always shown, unlike offline and
                            // delete.
                            actionView.reduceRecommendView.setVisibility(View.VISIBLE);
                            actionView.offLineView.setVisibility(!isDown ? View.GONE : View.VISIBLE);
                            actionView.deleteView.setVisibility(!isSelf ? View.GONE : View.VISIBLE);
                            final BaseDialog dialog = builder.setView(actionView).dialog;
                            actionView.setDialog(dialog);
                            dialog.dialog.show();
                        } else {
                            // Unlike follow, this login launch does not wait for a result.
                            LoginLauncher.launch(context);
                        }
                    } else {
                        Toast.makeText(activity, R.string.net_error_text, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_like:
                if (!SocialLayout.handleMissingVideo(this.layout, SocialLayout.getVideo(this.layout))) {
                    SocialLayout.performToggleLike(this.layout);
                }
                break;
            case R.id.btn_back:
                activity.onBackPressed();
                break;
        }
    }

    // whether the saved share type is one of the red-envelope channels
    private static boolean shareRedEnvelopesPopOnOffs(final List<String> redpktChnls) {
        if (redpktChnls != null) {
            final String shareType = SharedPrefsUtils.getDefaultString(BaseApplication.getAppContext(), "share_type", "");
            for (final String channel : redpktChnls) {
                if (channel.equals(shareType)) {
                    return true;
                }
            }
        }
        return false;
    }

}
