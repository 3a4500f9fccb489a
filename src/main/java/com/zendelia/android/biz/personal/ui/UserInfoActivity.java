/*
 * Shows the signed-in user's profile and sends each edit either to a sub-screen or to the avatar
 * photo flow. onCreate wires the row listeners, registers this activity with the shared EventBus
 * next to its own PersonalStore, and draws every field from the cached user through
 * refreshUserInfo; onDestroy undoes both registrations. A new avatar goes from camera or gallery
 * to CropperActivity, is uploaded as base64 through PersonalPresenter, and the store's reply comes
 * back in OnStoreChane. Text fields return from UserInfoChangeActivity with result code 7, which
 * triggers a redraw from the cached user.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;

import java.io.File;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultListener;
import unnamed.EventBus;
import unnamed.ImageLoader2;
import unnamed.ImageUtil;
import unnamed.LocationRepository;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.ResultCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoActionListener;
import unnamed.UserInfoClickListener;
import unnamed.UserManager;
import unnamed.AppUtils;

/**
 * Also the long-click listener for the user id row, which copies the id to the clipboard.
 */
public class UserInfoActivity extends SwipeBackBaseActivity implements View.OnLongClickListener {

    /**
     * These three public fields are only read in the last branch of onActivityResult:
     * resultListener is called if non-null, and resultCallback is handed to
     * ActivityResultDispatcher for any request this class does not handle itself.
     */
    public ActivityResultDispatcher resultDispatcher;
    public ResultCallback resultCallback;
    public ActivityResultListener resultListener;
    @BindView(R.id.layout_photo)
    RelativeLayout mLayoutPhoto;
    @BindView(R.id.photo_img)
    CircleImageView mPhotoImg;
    @BindView(R.id.layout_nickname)
    RelativeLayout mLayoutNickname;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.layout_sex)
    RelativeLayout mLayoutSex;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.layout_birthday)
    RelativeLayout mLayoutBirthday;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.layout_region)
    RelativeLayout mLayoutRegion;
    @BindView(R.id.region)
    TextView mRegion;
    @BindView(R.id.layout_autograph)
    RelativeLayout mLayoutAutograph;
    @BindView(R.id.autograph)
    TextView mAutograph;
    @BindView(R.id.layout_phone)
    RelativeLayout mLayoutPhone;
    @BindView(R.id.bind_phone)
    TextView mBindPhone;
    @BindView(R.id.userid)
    TextView mUserId;
    @BindView(R.id.layout_userid)
    RelativeLayout mLayoutUserid;
    @BindView(R.id.third_login_view)
    ThirdBindView mThirdLoginView;
    /**
     * dispatcher and userStore are paired: each changeUserInfo request is tagged with
     * userStore.hashCode(), and OnStoreChane drops events whose validStore check fails for this
     * store.
     */
    private EventBus dispatcher;
    private PersonalPresenter userInfoAction;
    private PersonalStore userStore;
    private Handler handler = new Handler();
    /*拍照*/
    private final int requestCaptureImage = 10;
    /*相册*/
    private final int requestPickImage = 11;
    /*裁剪*/
    private final int requestCropImage = 12;
    /**
     * Set through setPhotoDialog and read through getPhotoDialog by the listener classes; no other
     * method in this class reads or writes it.
     */
    private BaseDialog loadingDialog;
    /**
     * Path of the cropped image returned by CropperActivity, kept so a successful upload can show
     * the new avatar from the local file.
     */
    private String imagePath;
    /**
     * Content URI the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so a camera result can still be found if the activity is recreated while the
     * camera is open.
     */
    private Uri photoUri;
    /**
     * Set through setEditType; OnStoreChane swaps the avatar image only when it is 0, which
     * matches the type "0" sent with the avatar upload.
     */
    private int editType;

    /**
     * Both listeners are built with this activity and call back into it through the static helpers
     * below, which expose private state and methods.
     */
    private View.OnClickListener itemClickListener = new UserInfoClickListener(this);
    private BottomActionView.ActionListener bottomActionListener = new UserInfoActionListener(this);


    public static void setEditType(UserInfoActivity activity, int editType) {
        activity.editType = editType;
    }

    public static BaseDialog getPhotoDialog(UserInfoActivity activity) {
        return activity.loadingDialog;
    }

    public static void setPhotoDialog(UserInfoActivity activity, BaseDialog dialog) {
        activity.loadingDialog = dialog;
    }

    public static BottomActionView.ActionListener getActionListener(UserInfoActivity activity) {
        return activity.bottomActionListener;
    }

    public static void triggerOpenCamera(UserInfoActivity activity) {
        activity.openCamera();
    }

    public static void triggerOpenGallery(UserInfoActivity activity) {
        activity.openGallery();
    }

    /**
     * 打开修改资料页面,type同时作为requestCode
     */
    public static void startChangeActivity(UserInfoActivity activity, int type, String value) {
        // Example: type 1 (nickname) opens the editor with "type"=1 and later returns to
        // onActivityResult with requestCode 1. UserInfoChangeActivity also picks its fragment from
        // the same "type" extra.
        Intent intent = new Intent(activity, UserInfoChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("value", value);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_user_info_activity);
        // Restores photoUri so that a camera result delivered after the activity is recreated can
        // still be scanned and cropped.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        dispatcher = EventBus.getInstance();
        userInfoAction = new PersonalPresenter(dispatcher);
        userStore = new PersonalStore();
        // Registration lasts until onDestroy rather than onStop, so store events are still
        // delivered while the activity is in the background.
        dispatcher.register(this, userStore);

        // The third-party bind view keeps its own store, which is registered with its
        // accountManager here and unregistered in onDestroy.
        mThirdLoginView.accountManager.register(mThirdLoginView, mThirdLoginView.bindStore);

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_change_user_info_text);

        mLayoutPhoto.setOnClickListener(itemClickListener);
        mLayoutNickname.setOnClickListener(itemClickListener);
        mLayoutSex.setOnClickListener(itemClickListener);
        mLayoutBirthday.setOnClickListener(itemClickListener);
        mLayoutRegion.setOnClickListener(itemClickListener);
        mLayoutAutograph.setOnClickListener(itemClickListener);
        mLayoutPhone.setOnClickListener(itemClickListener);
        // Only the user id row takes a long click; every other row shares itemClickListener.
        mLayoutUserid.setOnLongClickListener(this);

        refreshUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return only when UserManager reports that the cached user changed.
        if (UserManager.getInstance().needRefresh()) {
            refreshUserInfo();
        }
        // A bindType of 3 on the third-party bind view dismisses the loading dialog when this
        // screen comes back.
        if (mThirdLoginView.bindType == 3) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.unregister(this, userStore);

        mThirdLoginView.accountManager.unregister(mThirdLoginView, mThirdLoginView.bindStore);
        // Resets the shared LocationRepository singleton once the profile screen is gone.
        LocationRepository.getInstance().resetInstance();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.layout_userid:
                // Copies the id text currently shown, which refreshUserInfo set from the cached
                // user.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                myClipboard.setText(mUserId.getText());
                Toast.makeText(this, getString(R.string.toast_copyed_text), Toast.LENGTH_SHORT).show();

                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera writes into EXTRA_OUTPUT, so the result Intent is not read here; the file
        // behind photoUri is scanned into the media store and then cropped.
        if (requestCode == requestCaptureImage && resultCode == RESULT_OK) {
            ImageUtil.scanMediaFile(photoUri);
            cropImage(photoUri);
        } else if (requestCode == requestPickImage && resultCode == RESULT_OK) {
            // The gallery picker returns the chosen image's URI in the result Intent's data.
            cropImage(data.getData());

        } else if (requestCode == requestCropImage && resultCode == RESULT_OK) {

            // The cropper returns a file path. The image is encoded as base64 and sent with type
            // "0" together with the user id; text edits in UserInfoChangeActivity send only type
            // and value.
            imagePath = data.getStringExtra("imagePath");
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("userid", UserManager.getUserId());
            params.put("type", "0");
            String base64 = ImageUtil.bitmapToBase64(imagePath, null);
            params.put("value", base64);

            // The store's hash tags the request so that only this screen's OnStoreChane accepts
            // the reply.
            userInfoAction.changeUserInfo(userStore.hashCode(), params);

        } else if (requestCode == 1 && resultCode == 7) { // 昵称,7为修改页面保存后的resultCode

            refreshUserInfo();

        } else if (requestCode == 2 && resultCode == 7) { // 性别

            refreshUserInfo();

        } else if (requestCode == 5 && resultCode == 7) { // 签名

            refreshUserInfo();

        } else if (requestCode == 4 && resultCode == 7) { // 地区

            // A region result updates only the region label from the cached user's province, city
            // and district instead of calling a full refreshUserInfo.
            User user = UserManager.getInstance().getUser();
            mRegion.setText(LocationRepository.getInstance().joinAddress(user.getProvince(),
                    user.getCity(), user.getDistrict()));

        } else if (requestCode == 3 && resultCode == 7) { // 生日
            refreshUserInfo();

        } else if (requestCode == 8 && resultCode == RESULT_OK) { // 绑定手机
            String bindPhone = data.getStringExtra("phone");
            User user = UserManager.getInstance().getUser();
            // If no phone came back, the stored phone is cleared. A returned number replaces the
            // stored one, and only that path updates the label.
            if (TextUtils.isEmpty(bindPhone)) {
                user.setPhone("");
                UserManager.getInstance().saveUser(user, null);
            } else {
                mBindPhone.setText(bindPhone);
                user.setPhone(bindPhone);
                UserManager.getInstance().saveUser(user, null);
            }

        } else if (requestCode == 9 && resultCode == RESULT_OK) { // 第三方绑定
            // A successful third-party bind redraws only the bind view.
            mThirdLoginView.setDate();

        } else if (resultCode == 1) {
            dismissLoadingDialog();

        } else {
            // Every other result is offered first to resultListener and then to
            // ActivityResultDispatcher.
            if (resultListener != null) {
                resultListener.onResultListener(requestCode, resultCode, data);
            }
            ActivityResultDispatcher.onResultDispatcher(requestCode, resultCode, data, resultCallback);
        }
    }

    /**
     * 动态获取SD读写权限,获取相机权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] persimissions, int[] grantResults) {

        // The permission request codes reuse the camera and gallery request codes, so a grant
        // retries the same action that needed the permission.
        switch (requestCode) {
            case requestCaptureImage:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许权限，有调用相机拍照
                    openCamera();
                } else {// 拒绝权限，弹出提示框。
                    Toast.makeText(this, getString(R.string.personal_open_camera_permission_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case requestPickImage:
                // When permission is denied, this branch returns before
                // super.onRequestPermissionsResult is called; the camera branch always reaches it.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.personal_open_write_permission_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                openGallery();
                break;
        }

        super.onRequestPermissionsResult(requestCode, persimissions, grantResults);

    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // A sex value of 0 selects the female placeholder and label, and any other value selects
        // the male ones.
        User user = UserManager.getInstance().getUser();
        if (user.getSex() == 0) {
            ImageLoader2.loadCircleImageWithPlaceholder(this, user.getHeadurl(),
                    mPhotoImg, R.drawable.default_photo_no_login_female);
        } else {
            ImageLoader2.loadCircleImageWithPlaceholder(this, user.getHeadurl(),
                    mPhotoImg, R.drawable.default_photo_no_login_male);
        }
        mUserId.setText(user.getUserid());
        mNickname.setText(user.getNickname());
        mSex.setText(user.getSex() == 0 ? getString(R.string.personal_female_text) :
                getString(R.string.personal_male_text));
        // Each optional field shows placeholder text in grey when empty and the value in the dark
        // text color otherwise. The color is set on every refresh because the same view can switch
        // between the two states.
        if (AppUtils.isEmpty(user.getBirthday())) {
            mBirthday.setText(getString(R.string.no_input_text));
            mBirthday.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBirthday.setText(user.getBirthday());
            mBirthday.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_dark));
        }

        String location = LocationRepository.getInstance().joinAddress(user.getProvince(),
                user.getCity(), user.getDistrict());

        if (AppUtils.isEmpty(location)) {
            mRegion.setText(getString(R.string.no_input_text));
            mRegion.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mRegion.setText(location);
            mRegion.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_dark));
        }
        if (AppUtils.isEmpty(user.getUsertext())) {
            mAutograph.setText(getString(R.string.personal_empty_user_info_text));
            mAutograph.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mAutograph.setText(user.getUsertext());
            mAutograph.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_dark));
        }

        if (AppUtils.isEmpty(user.getPhone())) {
            mBindPhone.setText(getString(R.string.personal_no_bind_text));
            mBindPhone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9b9b9b));
        } else {
            mBindPhone.setText(user.getPhone());
            mBindPhone.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_dark));
        }
        // Redraws the third-party bind view together with the other fields.
        mThirdLoginView.setDate();
    }

    private void cropImage(Uri uri) {
        // The source URI is passed as a string with type 0. The result comes back under
        // requestCropImage with an "imagePath" extra.
        Intent cropIntent = new Intent(this, CropperActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri.toString());
        bundle.putInt("type", 0);
        cropIntent.putExtras(bundle);
        startActivityForResult(cropIntent, requestCropImage);
    }

    private void openCamera() {
        // The camera writes into a new file shared through FileProvider. The authority string must
        // match a provider declared in the manifest, or getUriForFile throws.
        photoUri = FileProvider.getUriForFile(this, "com.zendelia.android.selfupdate.fileprovider",
                new File(ImageUtil.newImageFilePath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // Attaching the URI as ClipData lets FLAG_GRANT_WRITE_URI_PERMISSION reach the camera app
        // on API 16 and later. The label only needs to be unique, so the current time is appended.
        if (Build.VERSION.SDK_INT >= 16) {
            intent.setClipData(ClipData.newUri(getContentResolver(), "com.zendelia.android" +
                    System.currentTimeMillis(), photoUri));
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCaptureImage);
    }

    private void openGallery() {
        // Picks from external image media; the chosen URI comes back in onActivityResult under
        // requestPickImage.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestPickImage);
    }

    /**
     * 处理Store发送的消息
     *
     * @param event
     */
    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // Events that are null or come from another screen's store are ignored, so two open
        // profile-related screens do not react to each other's requests.
        if (event == null || !event.validStore(userStore)) {
            return;
        }
        switch (event.getOperationType()) {
            case "user_info_change":
                // After an avatar upload, the new image is shown from the cropped local file
                // instead of being downloaded again.
                if (editType == 0) {
                    mPhotoImg.setImageURI(Uri.fromFile(new File(imagePath)));
                }
                break;
            case "user_info_change_no_data":
                dismissLoadingDialog();
                Toast.makeText(this, getString(R.string.toast_save_fail_text), Toast.LENGTH_SHORT).show();
                break;
            case "profile_user_info_change_fail":
                dismissLoadingDialog();
                // When the store holds an HTTP error its message is shown; otherwise a generic
                // save-failure toast appears.
                if(userStore.httpError != null){
                    Toast.makeText(this, userStore.httpError.message, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, getString(R.string.toast_save_fail_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
