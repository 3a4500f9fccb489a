/*
 * Shows the video page's title bar and keeps its like, follow and red-envelope state in step with
 * the bound Video. setDate binds a video to the views, and every button tap goes to one shared
 * SocialLayoutClickListener, with static helpers exposing the private state. A like is applied at
 * once and sent through the FollowPresenter; store events reach onStoreChange, which confirms,
 * reverts or records a follow. The red envelope dialog and its presenter are built on the first
 * setDate of a red-packet video, and the presenter answers through setRedEnvelopesInfo or
 * showError. When the page goes away, release unregisters the store.
 */
package com.zendelia.android.biz.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.ReceiveRedEnvelopesDialog;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.share.ui.ShareView;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AvatarLoader;
import unnamed.EventBus;
import unnamed.FollowPresenter;
import unnamed.LikeChangedEvent;
import unnamed.LoginLauncher;
import unnamed.LoginStore;
import unnamed.RedEnvelopeOpenPresenter;
import unnamed.RedEnvelopeReceiveTask;
import unnamed.RedEnvelopeView;
import unnamed.ShareButtonAnimRunnable;
import unnamed.SocialLayoutClickListener;
import unnamed.UserManager;

/**
 * The title bar of the video page: back, the author's avatar and follow button, the like toggle,
 * share (with the red envelope when the video carries one) and the more menu. Like and follow go
 * through its own LoginStore, which the page registers.
 */
public class SocialLayout extends RelativeLayout implements RedEnvelopeView, ReceiveRedEnvelopesDialog.OpenClickListener {

    /**
     * How the page hears about changes made here.
     */
    public interface OnVideoInfoChangeListener {
        /**
         * Called with the changed video after a like is toggled or rolled back, and after a follow
         * succeeds.
         */
        void onVideoUpdated(Video video);

        /**
         * Called after a failed like has been rolled back.
         */
        void onLikeFailed();

        /**
         * Called by handleMissingVideo when the video is null or deleted.
         */
        void onVideoMissing();

        /**
         * Called on each setRedEnvelopesInfo, even when no dialog exists.
         */
        void onRedEnvelopeReceived();
    }

    /**
     * The open animation runs at least this long before the record page opens.
     */
    private static final long OPEN_ANIMATION_MS = 1500;

    /**
     * Shared singleton bus: the FollowPresenter is built on it, and release unregisters the store
     * from it.
     */
    public EventBus eventManager;
    /**
     * One store per layout. Its hash code goes with like requests, and onStoreChange drops events
     * that validStore rejects for it.
     */
    public LoginStore store;
    /**
     * Null until setDate. Likes and follows change this object in place.
     */
    public Video video;
    public ImageView shareBtn;
    /**
     * Created lazily by setDate for a red-packet video and null otherwise, so each use checks for
     * null.
     */
    public ReceiveRedEnvelopesDialog redEnvelopesDialog;
    public RedEnvelopeOpenPresenter redEnvelopePresenter;
    private FollowPresenter likeRequest;
    /**
     * May stay null, so each call on it is guarded.
     */
    private OnVideoInfoChangeListener listener;
    private ImageView backBtn;
    private ImageView avatarImg;
    private View followBtn;
    private ImageView likeBtn;
    private ImageView moreBtn;

    public SocialLayout(Context context) {
        this(context, null);
    }

    public SocialLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById calls below find the children of
        // social_layout_view.
        LayoutInflater.from(context).inflate(R.layout.social_layout_view, this);
        backBtn = (ImageView) findViewById(R.id.btn_back);
        avatarImg = (ImageView) findViewById(R.id.avatar_img);
        followBtn = findViewById(R.id.btn_follow);
        likeBtn = (ImageView) findViewById(R.id.btn_like);
        shareBtn = (ImageView) findViewById(R.id.btn_share);
        moreBtn = (ImageView) findViewById(R.id.btn_more);
        // One listener serves all buttons, and both the avatar container and the avatar image use
        // it, so a tap on either is handled the same way.
        View.OnClickListener clickListener = new SocialLayoutClickListener(this);
        backBtn.setOnClickListener(clickListener);
        findViewById(R.id.avatar_view).setOnClickListener(clickListener);
        avatarImg.setOnClickListener(clickListener);
        followBtn.setOnClickListener(clickListener);
        likeBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        moreBtn.setOnClickListener(clickListener);

        eventManager = EventBus.getInstance();
        store = new LoginStore();
        likeRequest = new FollowPresenter(eventManager);
    }

    /**
     * Returns true and notifies onVideoMissing when there is nothing to act on. False means the
     * caller may go on.
     */
    public static boolean handleMissingVideo(SocialLayout layout, Video video) {
        // A video that never loaded or was deleted can't be followed, liked or shared.
        if (video == null || video.isDelete()) {
            if (layout.listener != null) {
                layout.listener.onVideoMissing();
            }
            return true;
        }
        return false;
    }

    /**
     * Static accessors over the private fields. They add no checks, so the video they return may
     * be null.
     */
    public static Video getVideo(SocialLayout layout) {
        return layout.video;
    }

    public static FollowPresenter getLikeRequest(SocialLayout layout) {
        return layout.likeRequest;
    }

    public static LoginStore getVideoStore(SocialLayout layout) {
        return layout.store;
    }

    /**
     * Null when no video is set, and also when the video has no author.
     */
    public static User getUser(SocialLayout layout) {
        return layout.video == null ? null : layout.video.getUserInfo();
    }

    /**
     * Likes or unlikes at once; the answer comes back on the store. Logged out, the login page
     * opens under request code 0, after which the page likes the video.
     */
    public static void performToggleLike(SocialLayout layout) {
        // When logged out, no request is made and the video is left unchanged.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginLauncher.launchForResult((Activity) layout.getContext(), 0);
            return;
        }
        Video video = layout.video;
        boolean liked = video.isBeLiked();
        // Sends 0 to unlike or 1 to like, matching UserApiService.actionByType. The store's hash
        // code is passed first, and onStoreChange keeps only events that validStore accepts for
        // this store.
        layout.likeRequest.actionByType(layout.store.hashCode(), video.getVideoId(), liked ? 0 : 1);
        // Applied before the server answers. An action_like_error event reverts it.
        layout.applyLike(!liked);
    }

    private void applyLike(boolean liked) {
        video.setBeLiked(liked);
        // Moves the count by one and clamps it at zero. Example: liking at 4 gives 5, and unliking
        // at 0 gives max(0, -1) = 0.
        video.setLikeCount(Math.max(0, video.getLikeCount() + (liked ? 1 : -1)));
        // Rebinding re-runs the follow and red-envelope checks. The null check on
        // redEnvelopesDialog keeps setDate from building a second dialog.
        setDate(video);
        if (listener != null) {
            listener.onVideoUpdated(video);
        }
    }

    public void setOnVideoInfoChangeListener(OnVideoInfoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a video. Null clears the field and leaves the views as they were.
     */
    public void setDate(Video video) {
        this.video = video;
        if (video == null) {
            return;
        }
        User user = video.getUserInfo();
        if (user != null) {
            AvatarLoader.loadAvatar(getContext(), user, false, avatarImg);
        }
        // No follow button on one's own video or on an author already followed.
        boolean self = user != null && user.getUserid() != null && user.getUserid().equals(UserManager.getCurrentUserId());
        followBtn.setVisibility(user == null || self || user.isFollow() ? View.GONE : View.VISIBLE);
        likeBtn.setActivated(video.isBeLiked());
        // Only the first red-packet video builds a dialog and presenter. Later calls reuse them.
        if (video.isRedpacket() && redEnvelopesDialog == null) {
            redEnvelopesDialog = new ReceiveRedEnvelopesDialog(getContext());
            redEnvelopesDialog.setOpenClickListener(this);
            redEnvelopesDialog.openButton.setImageResource(R.drawable.wallet_share_red_envelopes_anim);
            redEnvelopePresenter = new RedEnvelopeOpenPresenter(this);
            // The share button pulses once to point at the envelope.
            shareBtn.post(new ShareButtonAnimRunnable(this));
        }
    }

    /**
     * "type_white": light icons over the video; "type_black": dark icons on a white bar. While the
     * list scrolls, the scroll listener sets the bar's background itself.
     */
    public void setTitleStype(String type, boolean fromScroll) {
        // Any other value, null included, picks the dark icons, because equals is called on the
        // constant.
        boolean white = "type_white".equals(type);
        backBtn.setImageResource(white ? R.drawable.title_back_white : R.drawable.title_back);
        moreBtn.setImageResource(white ? R.drawable.more_img_white : R.drawable.more_img);
        shareBtn.setImageResource(white ? R.drawable.social_share_white : R.drawable.social_share);
        if (!fromScroll) {
            setBackgroundColor(white ? Color.TRANSPARENT : Color.WHITE);
        }
    }

    /**
     * Leaves the store and closes the red envelope; safe to call more than once.
     */
    public void release() {
        eventManager.unregister(this, store);
        // Dismisses only when the dialog is showing. The dialog reference is kept for later use.
        if (redEnvelopesDialog != null && redEnvelopesDialog.dialog.isShowing()) {
            redEnvelopesDialog.dismiss();
        }
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        // Ignores events for other stores and events that arrive before setDate.
        if (event == null || !event.validStore(store) || video == null) {
            return;
        }
        switch (event.getOperationType()) {
            case "action_like":
            case "action_unlike":
                // Posted on greenrobot's default bus, which is a different bus from eventManager,
                // hence the full class name. The like was already applied locally.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LikeChangedEvent(video));
                break;
            case "action_like_error":
                // The toggle made at once is taken back.
                applyLike(!video.isBeLiked());
                if (listener != null) {
                    listener.onLikeFailed();
                }
                break;
            case "action_follow":
                if (video.getUserInfo() != null) {
                    video.getUserInfo().setFollow(true);
                }
                // Because isFollow is now true, setDate hides the follow button. Then the page is
                // told.
                setDate(video);
                if (listener != null) {
                    listener.onVideoUpdated(video);
                }
                break;
            case "action_follow_error":
                // A failed follow changed nothing locally, so only a toast is shown.
                Toast.makeText(getContext(), R.string.net_error_text, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The envelope opens after a share: its button leads to the share sheet.
     */
    @Override
    public void onOpenClick() {
        // The title needs the author's nickname, so nothing opens without an author.
        if (video == null || video.getUserInfo() == null) {
            return;
        }
        String title = getContext().getString(R.string.share_title, video.getUserInfo().getNickname());
        // A description of exactly "..." is swapped for the default text. A null description stays
        // null.
        String desc = "...".equals(video.getDesc()) ? getContext().getString(R.string.share_default_desc) : video.getDesc();
        // The cover URL is sent only when the status is "4". Otherwise an empty string is sent.
        String coverUrl = "4".equals(video.getStatus()) ? video.getCoverUrl() : "";
        ShareView shareView = new ShareView(getContext());
        shareView.setShareContent(video.getShareUrl(), title, desc, coverUrl);
        shareView.setVideo(video);
        // The builder's dialog field holds the BaseDialog. That object's own dialog field is the
        // one shown at the end.
        BaseDialog dialog = new BaseDialog.Builder(getContext(), false).setView(shareView).dialog;
        // The share view gets its dialog before it is shown.
        shareView.setDialog(dialog);
        dialog.dialog.show();
    }

    @Override
    public void setRedEnvelopesInfo(RedEnvelopesInfo info) {
        if (redEnvelopesDialog != null) {
            // Keeps the open animation on screen for at least OPEN_ANIMATION_MS. Example: opened
            // 600 ms ago gives a delay of 900 ms; opened 2000 ms ago gives max(0, -500) = 0; an
            // openTime of 0 counts as fully shown, so the delay is 0.
            long shown = redEnvelopesDialog.openTime > 0 ? System.currentTimeMillis() - redEnvelopesDialog.openTime : OPEN_ANIMATION_MS;
            postDelayed(new RedEnvelopeReceiveTask(redEnvelopesDialog, info), Math.max(0, OPEN_ANIMATION_MS - shown));
        }
        if (listener != null) {
            listener.onRedEnvelopeReceived();
        }
    }

    @Override
    public void showError(String message) {
        if (redEnvelopesDialog != null) {
            // Stops the animation only if it exists and is running. Then the dialog is dismissed
            // whether or not it is showing.
            if (redEnvelopesDialog.animation != null && redEnvelopesDialog.animation.isRunning()) {
                redEnvelopesDialog.animation.stop();
            }
            redEnvelopesDialog.dismiss();
        }
        // The message is shown even when there is no dialog.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
