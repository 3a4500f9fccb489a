/*
 * Shows the user's profile page, or a logged-out placeholder, and lets the user replace the
 * avatar. refreshData first draws the cached user from UserManager, then, when logged in, asks
 * PersonalPresenter to load the profile. Results come back as PersonalChangeEvents on the
 * EventBus, are filtered to this fragment's own PersonalStore, and end in another updateViews.
 * Replacing the avatar goes camera or gallery, then CropperActivity, then a base64 upload through
 * presenter.changeUserInfo, each step chained through onActivityResult by request code. Separate
 * listener classes for clicks, the bottom menu and permissions reach private state through the
 * static accessors.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.main.MainActivity;
import com.belralin.common.v1.view.ZoomScrollView;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.BaseViewFragment;
import unnamed.EventBus;
import unnamed.ImageLoader2;
import unnamed.ImageUtil;
import unnamed.NumberFormatUtils;
import unnamed.PersonalBackgroundRunnable;
import unnamed.PersonalFragmentClickListener;
import unnamed.PersonalPhotoPermissionListener;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TaskExecutor;
import unnamed.UserManager;

public class PersonalFragment extends BaseViewFragment {
    private static final String TAG = PersonalFragment.class.getSimpleName();

    private EventBus eventBus;
    private PersonalPresenter presenter;
    /**
     * The store's hashCode is sent with every presenter request, and OnStoreChane acts only on
     * events where event.validStore(store) holds, so another PersonalStore's results are ignored
     * here.
     */
    private PersonalStore store;
    /**
     * Written and read only through setDialog and getDialog by outside listener classes.
     */
    private BaseDialog dialog;
    /**
     * Cast from mActivity in onViewCreated; onActivityResult and the store events use it for the
     * loading dialog and tabs, so they rely on the view having been created.
     */
    private MainActivity mainActivity;
    private Handler handler = new Handler();

    @BindView(R.id.background_img)
    public ImageView mBackgroundImg;
    @BindView(R.id.photo)
    CircleImageView mPhoto;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.user_text)
    TextView mUserText;
    @BindView(R.id.sex)
    ImageView mSex;
    @BindView(R.id.age_text)
    TextView mAgeText;
    @BindView(R.id.constellation_text)
    TextView mConstellationText;
    @BindView(R.id.location_text)
    TextView mLocationText;
    @BindView(R.id.layout_user_age_location)
    LinearLayout mLayoutUserAgeLocation;
    @BindView(R.id.layout_user_info)
    LinearLayout mLayoutUserInfo;
    @BindView(R.id.fragment_personal_fragment)
    ScrollView mRootView;
    @BindView(R.id.layout_logined)
    LinearLayout mLayoutLogined;
    @BindView(R.id.money_num)
    TextView mMoneyNum;
    @BindView(R.id.my_video_num)
    TextView mVideoNum;
    @BindView(R.id.my_follow_num)
    TextView mFollowNum;
    @BindView(R.id.my_comment_num)
    TextView mCommentNum;
    @BindView(R.id.my_fans_num)
    TextView mFansNum;
    @BindView(R.id.play_num)
    TextView mPlayNum;
    @BindView(R.id.collection_num)
    TextView mCollectionNum;
    @BindView(R.id.share_num)
    TextView mShareNum;
    @BindView(R.id.new_fans_num)
    TextView mNewFansNum;
    @BindView(R.id.new_comment_num)
    TextView mNewCommentNum;
    @BindView(R.id.layout_product_num)
    LinearLayout mLayoutProductNum;
    @BindView(R.id.layout_product_num_top_line)
    View mLayoutProductNumTopLine;
    @BindView(R.id.layout_product_num_bottom_line)
    View mLayoutProductNumBottomLine;
    @BindView(R.id.new_collection_num)
    TextView mNewCollectionNum;
    @BindView(R.id.layout_wallet_top_line)
    View mLayoutWalletTopLine;
    @BindView(R.id.layout_wallet_bottom_line)
    View mLayoutWalletBottomLine;

    @BindView(R.id.layout_message_center)
    RelativeLayout mLayoutmMessageCenter;
    @BindView(R.id.layout_wallet)
    RelativeLayout mLayoutWallet;
    @BindView(R.id.layout_background)
    RelativeLayout mLayoutBaackground;
    @BindView(R.id.layout_my_fans)
    RelativeLayout mLayoutMyFans;
    @BindView(R.id.layout_my_comment_reply)
    RelativeLayout mCommentReply;
    @BindView(R.id.layout_my_follow)
    RelativeLayout mLayoutMyFollow;
    @BindView(R.id.layout_my_video)
    RelativeLayout mLayoutMyVideo;
    @BindView(R.id.layout_my_like_video)
    RelativeLayout mLayoutMyLikeVideo;
    @BindView(R.id.layout_setting)
    RelativeLayout mLayoutSetting;

    @BindView(R.id.layout_be_like)
    LinearLayout mLayoutBeLike;
    @BindView(R.id.like_video_num)
    TextView mLikeVideoNum;


    /**
     * Content Uri of the camera's output file. It is saved in onSaveInstanceState and restored in
     * onCreate so that it survives the fragment being recreated while the camera app is in front;
     * onActivityResult needs it to start cropping.
     */
    private Uri imageUri;
    /**
     * Path of the cropped image, read from CropperActivity's "imagePath" extra and base64-encoded
     * for upload.
     */
    private String imagePath;

    /**
     * These codes are also the permission request codes handled in onRequestPermissionsResult, so
     * one number names a flow in both callbacks.
     */
    private final int cameraRequestCode = 10;//拍照的requestCode
    private final int pickRequestCode = 11;//去图库的requestCode
    private final int cropRequestCode = 12;//裁剪的requestCode


    /**
     * 供外部监听类访问
     */
    public static BaseDialog setDialog(PersonalFragment fragment, BaseDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static BottomActionView.ActionListener getBottomActionListener(PersonalFragment fragment) {
        return fragment.bottomActionListener;
    }

    /**
     * Starts UserInfoChangeActivity for a result under request code 5, with 5 as the "type" extra
     * and value as the "value" extra.
     */
    public static void openUserInfoChange(PersonalFragment fragment, int type, String value) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        bundle.putString("value", value);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 5);
    }

    public static BaseDialog getDialog(PersonalFragment fragment) {
        return fragment.dialog;
    }

    /**
     * Lets the permission listener open the camera once access is granted; launchGallery does the
     * same for the picker.
     */
    public static void launchCamera(PersonalFragment fragment) {
        fragment.openCamera();
    }

    public static void launchGallery(PersonalFragment fragment) {
        fragment.openGallery();
    }

    public static MainActivity getMainActivity(PersonalFragment fragment) {
        return fragment.mainActivity;
    }

    public static Handler getHandler(PersonalFragment fragment) {
        return fragment.handler;
    }

    @Override
    protected int createView() {
        return R.layout.personal_fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        eventBus = EventBus.getInstance();
        presenter = new PersonalPresenter(eventBus);
        store = new PersonalStore();

        eventBus.register(this, store);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this, store);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every tappable view below shares the single clickListener instance.
        mainActivity = (MainActivity) mActivity;

        mLayoutBaackground.setOnClickListener(clickListener);
        mPhoto.setOnClickListener(clickListener);
        mLayoutUserInfo.setOnClickListener(clickListener);
        mLayoutLogined.setOnClickListener(clickListener);

        mLayoutWallet.setOnClickListener(clickListener);
        mLayoutmMessageCenter.setOnClickListener(clickListener);
        mLayoutMyFans.setOnClickListener(clickListener);
        mCommentReply.setOnClickListener(clickListener);
        mLayoutMyFollow.setOnClickListener(clickListener);
        mLayoutMyVideo.setOnClickListener(clickListener);
        mLayoutMyLikeVideo.setOnClickListener(clickListener);
        mLayoutSetting.setOnClickListener(clickListener);
        mCollectionNum.setOnClickListener(clickListener);
        mLayoutBeLike.setOnClickListener(clickListener);

        //设置文字描边
        mNickname.setShadowLayer(1, 0, 2, ContextCompat.getColor(
                getContext(), R.color.nickname_shadow_color));

        ((ZoomScrollView) mRootView).setScaledLayout(mLayoutBaackground);

    }

    /**
     * Left empty, so this fragment adds nothing to back handling.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 恢复指定位置
     */
    public final void resetScroll() {
        if (mRootView != null) {
            // Any exception from fullScroll is swallowed so the refresh below still runs.
            try {
                mRootView.fullScroll(View.FOCUS_UP);
            } catch (Exception e) {
            }
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {

        updateViews();

        if (UserManager.getInstance().isLogin()) {//登陆的才请求
            presenter.loadProfile(store.hashCode(), UserManager.getUserId());
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();

        } else {
            onStart();
            onResume();

        }
    }

    /**
     * Passes the image Uri as a string with type 1. The cropped result comes back to
     * onActivityResult under cropRequestCode.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent(mActivity, CropperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri.toString());
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, cropRequestCode);
    }

    private void openCamera() {
        // Each shot gets a new file path. The file is shared through FileProvider as a content
        // Uri, because newer Android versions reject file Uris passed to other apps. The Uri is
        // kept in imageUri for the result.
        File photo = new File(ImageUtil.newImageFilePath());
        imageUri = FileProvider.getUriForFile(getActivity(),
                "com.zendelia.android.selfupdate.fileprovider", photo);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void openGallery() {
        // Picks from external images; the chosen Uri arrives as data.getData() in
        // onActivityResult.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, pickRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was cancelled and is treated as denied. A
        // gallery denial returns before the super call, while a camera denial still reaches it.
        switch (requestCode) {
            case cameraRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(mActivity,
                            getString(R.string.personal_open_camera_permission_text),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case pickRequestCode:
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity,
                            getString(R.string.personal_open_write_permission_text),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                openGallery();
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK. When the request and the result are both 2, the
        // page is redrawn, the tab badge is cleared and the home tab is shown.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2
                && resultCode == 2) {
            updateViews();
            mainActivity.setTabNum(0);
            mainActivity.showHomeTab();
        } else if (requestCode == cameraRequestCode && resultCode == -1) {
            ImageUtil.scanMediaFile(imageUri);
            // A camera shot is cropped from the saved imageUri, because the camera returns no data
            // Uri when EXTRA_OUTPUT was set.
            startCrop(imageUri);
        } else if (requestCode == pickRequestCode && resultCode == -1) {
            startCrop(data.getData());
        } else if (requestCode == cropRequestCode && resultCode == -1) {
            imagePath = data.getStringExtra("imagePath");
            // The loading dialog shown here is dismissed by OnStoreChane when the upload's
            // success, no-data or failure event arrives.
            mainActivity.showLoadingDialog(R.string.submitting_text);

            String data2 = ImageUtil.bitmapToBase64(imagePath, null);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userid", UserManager.getUserId());
            // The avatar is sent as "type" "6" with the base64 image as "value"; RegionActivity
            // uses the same call with type "4" for the region.
            params.put("type", "6");
            params.put("value", data2);
            presenter.changeUserInfo(store.hashCode(), params);
        }

    }

    /**
     * 刷新界面
     */
    private void updateViews() {
        // Logged out: shows the default background and photo, hides the badges, money, counters
        // strip and age/location row, blanks the numbers and clears the main tab badge to 0.
        if (!UserManager.getInstance().isLogin()) {//没有登录的时候
            mBackgroundImg.setImageResource(R.drawable.default_user_background);
            mNickname.setText(getString(R.string.please_login_text));
            mUserText.setText(getString(R.string.personal_describe_no_login_text));
            mUserText.setTextColor(ContextCompat.getColor(
                    getContext(), R.color.color_4a4a4a));
            mLayoutProductNum.setVisibility(View.GONE);

            mPhoto.setImageResource(R.drawable.default_photo_no_login_no_sex_img);
            mSex.setVisibility(View.GONE);
            mNewFansNum.setVisibility(View.GONE);
            mNewCommentNum.setVisibility(View.GONE);
            mNewCollectionNum.setVisibility(View.GONE);
            mMoneyNum.setVisibility(View.GONE);
            mLayoutUserAgeLocation.setVisibility(View.GONE);

            updateProductLines(null);

            mFansNum.setText("");
            mFollowNum.setText("");
            mVideoNum.setText("");
            mLikeVideoNum.setText("");
            mMoneyNum.setText("");
            mCommentNum.setText("");
            ((MainActivity) getActivity()).setTabNum(0);
        } else {//登录的时候
            final User user = UserManager.getInstance().getUser();
            if (AppUtils.isEmpty(user.getBackground())) {
                mBackgroundImg.setImageResource(R.drawable.default_user_background);
            } else {
                ImageLoader2.loadUserBackground(
                        getContext(),
                        user.getBackground(),
                        mBackgroundImg, R.drawable.default_user_background);
            }
            mNickname.setText(user.getNickname());
            mSex.setVisibility(View.VISIBLE);

            // A sex of 0 picks the female placeholder and icon and 1 the male ones; any other
            // value leaves the photo, icon and mAgeText selection as they were drawn before.
            if (user.getSex() == 0) {//女
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto, R.drawable.default_photo_no_login_female);
                mSex.setImageResource(R.drawable.sex_shadow_female);
                mAgeText.setSelected(false);
            } else if (user.getSex() == 1) {
                ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto, R.drawable.default_photo_no_login_male);
                mSex.setImageResource(R.drawable.sex_shadow_male);
                mAgeText.setSelected(true);
            }

            if (AppUtils.isEmpty(user.getUsertext())) {
                mUserText.setText(getString(R.string.personal_empty_user_info_text));
                mUserText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_9b9b9b));
            } else {
                mUserText.setText(user.getUsertext());
                mUserText.setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.default_text_dark));
            }

            mLayoutUserAgeLocation.setVisibility(View.VISIBLE);
            // Age and zodiac sign both fall back to the unknown text when the birthday is empty.
            mAgeText.setText(AppUtils.isEmpty(user.getBirthday()) ?
                    getString(R.string.unknow_text) : AppUtils.getAgeText(user.getBirthday()));
            mConstellationText.setText(AppUtils.isEmpty(user.getBirthday()) ?
                    getString(R.string.unknow_text) :
                    AppUtils.getZodiacSign(user.getBirthday()));

            // Location is shown only when both parts are set; for example, city "A" and district
            // "B" give "A·B", and an empty city or district gives the no-input text.
            if (!AppUtils.isEmpty(user.getCity())
                    && !AppUtils.isEmpty(user.getDistrict())) {
                mLocationText.setText(user.getCity() + "·" + user.getDistrict());
            } else {
                mLocationText.setText(getString(R.string.no_input_text));
            }
            mLayoutProductNum.setVisibility(View.VISIBLE);
            mFansNum.setText(NumberFormatUtils.formatCount(user.getFans()));
            mPlayNum.setText(
                    NumberFormatUtils.formatCount(user.getVideoUniquePlayCnts()));
            mShareNum.setText(NumberFormatUtils.formatCount(user.getVideoShareCnts()));
            mCollectionNum.setText(
                    NumberFormatUtils.formatCount(user.getVideoLikeCnts()));
            mVideoNum.setText(NumberFormatUtils.formatCount(user.getVideos()));
            mCommentNum.setText(
                    NumberFormatUtils.formatCount(user.getCommentcnts()));
            mFollowNum.setText(NumberFormatUtils.formatCount(user.getFollows()));

            mMoneyNum.setVisibility(View.VISIBLE);
            // The withdrawable amount is shown as-is, followed by the currency unit string.
            mMoneyNum.setText(user.getWithdrawable() + getString(R.string.rmb_unit));

            updateProductLines(user);

            setBadgeCount(mNewFansNum, user.getNewFansCnts());
            setBadgeCount(mNewCommentNum, user.getNewCommentCnts());
            //主界面设置动态小红点
            ((MainActivity) getActivity()).setTabNum(UserManager.getNewFansCount());
            mLikeVideoNum.setText(NumberFormatUtils.formatCount(user.getLikes()));
        }

    }

    private void updateProductLines(User user) {
        // The divider lines around the counters strip show only for a non-null user while logged
        // in; otherwise both are hidden.
        if (user == null || !UserManager.getInstance().isLogin()) {
            mLayoutProductNumTopLine.setVisibility(View.GONE);
            mLayoutProductNumBottomLine.setVisibility(View.GONE);
        } else {
            mLayoutProductNumTopLine.setVisibility(View.VISIBLE);
            mLayoutProductNumBottomLine.setVisibility(View.VISIBLE);
        }
    }


    private void setBadgeCount(TextView textView, int count) {
        // The background is reset first so that a badge that once showed "99+" goes back to the
        // normal drawable when the count drops. For example, 0 or less hides the badge and sets
        // "0", 5 shows "5", and 150 shows "99+" on shape_red_point_two.
        textView.setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.new_fans_img));
        if (count <= 0) {
            textView.setVisibility(View.GONE);
            textView.setText("0");
        } else {
            textView.setVisibility(View.VISIBLE);
            if (count >= 100) {
                textView.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.shape_red_point_two));
                textView.setText("99+");
            } else {
                textView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * personal store更新事件
     */
    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // Acts on the operation type string. "profile" redraws, and "user_info_change" hands off
        // to PersonalBackgroundRunnable on TaskExecutor. A failure shows the server message, or
        // the generic network text when store.httpError is null.
        if (event == null || !event.validStore(store)) {
            return;
        }

        switch (event.getOperationType()) {
            case "profile":
                updateViews();
                break;
            case "user_info_change":
                TaskExecutor.execute(new PersonalBackgroundRunnable(this));
                break;
            case "user_info_change_no_data":
                mainActivity.dismissLoadingDialog();
                break;
            case "profile_user_info_change_fail":
                mainActivity.dismissLoadingDialog();
                Toast.makeText(getContext(),
                        (store.httpError == null) ?
                                getString(R.string.net_error_text)
                                : store.httpError.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }


    }

    /**
     * 登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(UserManager.LogoutEvent event) {
        // Runs on the main thread and redraws only while resumed; a hidden or paused page catches
        // up in onResume.
        if (isResumed()) {
            refreshData();
        }
    }


    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new PersonalFragmentClickListener(this);


    /**
     * 底部弹出菜单的操作回调
     */
    private BottomActionView.ActionListener bottomActionListener = new PersonalPhotoPermissionListener(this);


}
