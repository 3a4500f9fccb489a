/*
 * Header view of a user's profile page: it inflates its layout into itself, binds the child views
 * and fills them from a User in setData. The avatar and the follow button share one click
 * listener. toggleFollow sends a follow request tagged with the store's hash code and updates the
 * UI at once. onStoreChange then either confirms the change and posts a UserHolder, or reverts it
 * on error. The constructor context is cast to PersonalActivity, so any other context throws
 * ClassCastException.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FollowPresenter;
import unnamed.LoginStore;
import unnamed.UserDetailClickListener;
import unnamed.EventBus;
import unnamed.LoginLauncher;
import unnamed.UserManager;
import unnamed.NumberFormatUtils;
import unnamed.AppUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserHolder;
import unnamed.AvatarLoader;
import unnamed.ImageLoader2;

public class UserDetailView extends LinearLayout {
    private static final String TAG = UserDetailView.class.getSimpleName();
    @BindView(R.id.background_img)
    ImageView mBackgroundImg;
    @BindView(R.id.photo)
    public CircleImageView mPhoto;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.userid)
    TextView mUserId;
    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.user_text)
    TextView mUserText;
    @BindView(R.id.age_text)
    TextView mAgeText;
    @BindView(R.id.constellation_text)
    TextView mConstellationText;
    @BindView(R.id.location_text)
    TextView mLocationText;
    @BindView(R.id.follow_btn)
    TextView mFollowBtn;

    @BindView(R.id.fans_num)
    TextView mFansNum;
    @BindView(R.id.video_num)
    TextView mVideoNum;
    @BindView(R.id.share_num)
    TextView mShareNum;
    @BindView(R.id.layout_user_age_location)
    LinearLayout mLayoutUserAgeLocation;
    @BindView(R.id.layout_loading)
    LinearLayout mLayoutLoading;
    /**
     * Host activity, taken from the constructor's context. It is also used to resolve text colors
     * and as the target for the login result.
     */
    private PersonalActivity personalActivity;
    private User user;
    /**
     * Last follow action sent: toggleFollow sets 1 to follow and 0 to unfollow. onStoreChange
     * treats the value 3 as a report and only shows a toast for it.
     */
    private int followAction;
    EventBus dataManager;
    private FollowPresenter followApi;
    /**
     * Its hash code tags follow requests, and onStoreChange handles only events that pass
     * validStore for this instance.
     */
    LoginStore followStore;
    private View.OnClickListener clickListener = new UserDetailClickListener(
            UserDetailView.this);

    public static PersonalActivity getPersonalActivity(UserDetailView view) {
        return view.personalActivity;
    }

    public static User getUser(UserDetailView view) {
        return view.user;
    }

    public UserDetailView(Context context) {
        super(context);
        // Each constructor creates the bus, store and presenter, then calls bindViews. setData
        // depends on the view fields that ButterKnife fills in bindViews.
        initManagers();
        bindViews(context);
    }

    public UserDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initManagers();
        bindViews(context);
    }

    public UserDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initManagers();
        bindViews(context);
    }

    private void initManagers() {
        dataManager = EventBus.getInstance();
        followStore = new LoginStore();
        followApi = new FollowPresenter(dataManager);
    }

    private void bindViews(Context context) {
        // Inflating with attachToRoot set to true adds the header layout as a child of this
        // LinearLayout, and ButterKnife binds the fields from it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.personal_header, this, true));
        personalActivity = (PersonalActivity) context;
        mNickname.setShadowLayer(1, 0, 2, ContextCompat.getColor(getContext(), R.color
                .nickname_shadow_color));
        mPhoto.setOnClickListener(clickListener);
        mFollowBtn.setOnClickListener(clickListener);
    }


    /**
     * A null user leaves the current display unchanged. Otherwise the user is kept for later
     * follow toggles and every field is redrawn.
     */
    public void setData(User user) {
        if (user != null) {
            this.user = user;
            Context context = getContext();
            // background image
            if (AppUtils.isEmpty(user.getBackground())) {
                mBackgroundImg.setImageResource(R.drawable.default_user_background);
            } else {
                ImageLoader2.loadUserBackground(context, user.getBackground(),
                        mBackgroundImg, R.drawable.default_user_background);
            }
            new StringBuilder("user big header url :").append(user.getBigheadurl());
            // avatar
            AvatarLoader.loadAvatar(context, user, true, mPhoto);
            // nickname
            mNickname.setText(user.getNickname());
            // userid
            mUserId.setText("ID : " + user.getUserid());
            // sex
            boolean gender = user.getSex() != 0;
            // Any nonzero sex value shows the male icon and 0 shows the female one. The age
            // label's selected state follows the same flag.
            mSex.setImageResource(gender
                    ? R.drawable.sex_shadow_male
                    : R.drawable.sex_shadow_female);
            mAgeText.setSelected(gender);
            // user text
            if (AppUtils.isEmpty(user.getUsertext())) {
                mUserText.setText(getContext().getString(R
                        .string.personal_other_empty_user_text));
                mUserText.setTextColor(ContextCompat.getColor(personalActivity, R.color
                        .color_9b9b9b));
            } else {
                mUserText.setText(user.getUsertext());
                mUserText.setTextColor(ContextCompat.getColor(personalActivity, R.color
                        .default_text_dark));
            }
            // age
            mAgeText.setText(AppUtils
                    .isEmpty(user.getBirthday()) ? getContext().getString(R.string
                    .unknow_text) : AppUtils.getAgeText(user.getBirthday()));
            // An empty birthday shows the unknown text for both age and constellation; otherwise
            // each is derived from the birthday.
            mConstellationText.setText(AppUtils.isEmpty(user.getBirthday())
                    ? getContext().getString(R.string.unknow_text) : AppUtils.getZodiacSign
                    (user.getBirthday()));
            // location
            if (!AppUtils.isEmpty(user.getCity()) && !AppUtils.isEmpty(user.getDistrict
                    ())) {
                // Location shows as city·district only when both are present; for example, city A
                // and district B give "A·B". If either is empty, a placeholder is shown.
                mLocationText.setText(user.getCity() + "·" + user.getDistrict());
            } else {
                mLocationText.setText(getContext().getString(R.string.no_input_text));
            }
            // Hides the follow button on the logged-in user's own profile. isLoggedIn is checked
            // first, so the current user is read only when someone is logged in.
            if (UserManager.getInstance().isLoggedIn() && user.getUserid()
                    .equals(UserManager.getInstance().getUser().getUserid())) {
                mFollowBtn.setVisibility(GONE);
            } else {
                mFollowBtn.setVisibility(VISIBLE);
            }
            // fans
            mFansNum.setText(NumberFormatUtils.formatCount(user.getFans()));
            // other number
            mVideoNum.setText(NumberFormatUtils.formatCount(user.getVideos()));
            mShareNum.setText(NumberFormatUtils.formatCount(user.getVideoShareCnts()));
            // follow or unfollow
            updateFollowState(user);
        }
    }


    /**
     * Shows the unfollow image when already followed and redraws the fan count, which toggleFollow
     * and the error path change together with the follow flag.
     */
    public final void updateFollowState(User user) {
        mFollowBtn.setBackgroundResource(user.isFollow() ? R.drawable
                .search_unfollow_img : R.drawable.search_follow_img);
        mFansNum.setText(NumberFormatUtils.formatCount(user.getFans()));
    }

    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            mLayoutLoading.setVisibility(VISIBLE);
        } else {
            mLayoutLoading.setVisibility(GONE);
        }
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        if (event != null && event.validStore(followStore)) {
            switch (event.getOperationType()) {
                case "action_follow":
                    // On success, a report (action 3) only shows a toast. A follow change redraws
                    // the header, marks the activity as loaded and posts the updated user on the
                    // default greenrobot bus.
                    if (followAction == 3) {
                        Toast.makeText(getContext(), getContext().getString(R.string
                                .toast_report_success_text), Toast.LENGTH_SHORT).show();
                    } else {
                        updateFollowState(user);
                        ((PersonalActivity)getContext()).hasLoaded = true;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UserHolder(user));
                    }
                    break;
                case "action_follow_error":
                    // Failure undoes the early change made in toggleFollow. Example: followed with
                    // 10 fans, a failed unfollow had gone to 9 and not followed; this flips back
                    // to followed and returns the count to 10.
                    user.setFollow(user.isFollow() ? false : true);
                    user.setFans(user.isFollow() ? user.getFans() + 1 : user
                            .getFans() - 1);
                    updateFollowState(user);
                    break;
            }
        }
    }

    public final void toggleFollow() {
        if (UserManager.getInstance().isLoggedIn()) {
            // followAction is picked from the state before the flip: already followed sends 0,
            // otherwise 1. The request goes out first, then the UI is updated without waiting for
            // the reply.
            followAction = user.isFollow() ? 0 : 1;
            followApi.followByType(followStore.hashCode(), user.getUserid(),
                    followAction);
            // update attention state, modify UI first
            user.setFollow(user.isFollow() ? false : true);
            // Fans are adjusted after the flag flips, so following adds one and unfollowing
            // subtracts one.
            user.setFans(user.isFollow() ? user.getFans() + 1 : user
                    .getFans() - 1);
            updateFollowState(user);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string
                    .toast_please_login_first_text), Toast.LENGTH_SHORT).show();
            // Logged-out users get a toast and are sent to login with request code 101 on the host
            // activity.
            LoginLauncher.launchForResult(personalActivity, 101);
        }
    }


    /**
     * MAIN thread mode runs setData on the UI thread, whichever thread posted the UserHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchFollowEvent(UserHolder userEvent) {
        new StringBuilder("user detail user : ").append(userEvent.user.toString());
        setData(userEvent.user);
    }
}
