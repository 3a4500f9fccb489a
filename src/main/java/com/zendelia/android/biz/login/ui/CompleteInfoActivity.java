/*
 * Collects a user's avatar, nickname, sex and birthday, and prefills the form from the "user"
 * Parcelable extra in onCreate. Clicks and the sex radio group go to separate listener objects,
 * which reach this activity's private state through the static accessors. Picking an avatar chains
 * three results: the camera or the album returns to onActivityResult, which starts
 * CropperActivity, and its "imagePath" result becomes the shown avatar. The presenter and
 * profileStore share the EventBus instance, and this activity listens only between onStart and
 * onStop. OnStoreChane reacts to the store's operation types and finishes with RESULT_OK once
 * completion succeeds.
 */
package com.zendelia.android.biz.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.base.view.ChooseBirthdayDialog;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.personal.ui.CropperActivity;

import java.io.File;

import unnamed.BirthdayDialogListener;
import unnamed.CompleteInfoClickListener;
import unnamed.ImageUtil;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.EventBus;
import unnamed.ImageLoader2;
import unnamed.AppUtils;
import unnamed.PhotoActionListener;
import unnamed.PopupDismissListener;
import unnamed.SexCheckedListener;
import org.greenrobot.eventbus.Subscribe;

public class CompleteInfoActivity extends BaseActivity {

    @BindView(R.id.photo)
    CircleImageView mPhoto;
    @BindView(R.id.nickname)
    public EditText mNickname;
    @BindView(R.id.sex)
    RadioGroup mSex;
    @BindView(R.id.birthday)
    public TextView mBirthday;
    @BindView(R.id.layout_birthday)
    LinearLayout mLayoutBirthday;
    @BindView(R.id.submit)
    public TextView mSubmit;

    /**
     * Singleton dispatcher handed to the presenter; register in onStart and unregister in onStop
     * always pass profileStore, so the two calls must stay paired.
     */
    private EventBus storeDispatcher;
    private PersonalPresenter presenter;
    private PersonalStore profileStore;
    private BaseDialog dialog;
    private ChooseBirthdayDialog birthdayDialog;
    /**
     * FileProvider URI the camera writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the camera result can still be found if the activity is recreated while the
     * camera app is in front.
     */
    private Uri photoUri;
    private User user;
    /**
     * imagePath is set only from the cropper's result; birthdayValue changes only through
     * setBirthday.
     */
    private String imagePath, birthdayValue;
    /**
     * Starts at -1 in onCreate, meaning no choice yet; other values arrive only through
     * setSexIndex.
     */
    private int sexIndex;
    /**
     * The camera and album codes serve both the permission callback and onActivityResult, so both
     * methods switch on these same constants.
     */
    private final int cameraRequestCode = 0;
    private final int albumRequestCode = 1;
    private final int cropRequestCode = 2;
    /**
     * Same value as Activity.RESULT_OK.
     */
    private final int resultOk = -1;
    /**
     * Matches User.getSex(), where -1 means unset.
     */
    private final int sexFemale = 0;
    private final int sexMale = 1;

    /**
     * Each listener gets this activity and works through the static accessors below.
     */
    private View.OnClickListener clickListener = new CompleteInfoClickListener(this);
    private BottomActionView.ActionListener actionListener = new PhotoActionListener(this);
    private ChooseBirthdayDialog.Callback2 birthdayListener = new BirthdayDialogListener(this);
    private RadioGroup.OnCheckedChangeListener sexChangeListener = new SexCheckedListener(this);

    /**
     * Creates the popup once and reuses it afterwards, so the birthday argument only takes effect
     * on the first call. The window is dimmed to alpha 0.5 before showing. A popup that is already
     * showing is dismissed first, so showAtLocation never runs on a visible popup.
     */
    public static void showBirthdayDialog(CompleteInfoActivity activity, String birthday) {
        if (activity.birthdayDialog == null) {
            activity.birthdayDialog = new ChooseBirthdayDialog(activity, activity.birthdayListener, birthday);
            activity.birthdayDialog.setOnDismissListener(new PopupDismissListener(activity));
        }
        // 弹窗显示时让背景变暗
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5F;
        activity.getWindow().setAttributes(attributes);
        if (activity.birthdayDialog.isShowing()) {
            activity.birthdayDialog.dismiss();
        }
        // The photo's parent only serves as the anchor for the window; Gravity.BOTTOM with zero
        // offsets pins the popup to the bottom edge.
        activity.birthdayDialog.showAtLocation((View) activity.mPhoto.getParent(), Gravity.BOTTOM, 0, 0);
    }

    public static void showBirthdayPicker(CompleteInfoActivity activity, String birthday) {
        showBirthdayDialog(activity, birthday);
    }

    /**
     * Static accessors give the listener classes the live fields themselves, not snapshots.
     */
    public static User getUser(CompleteInfoActivity activity) {
        return activity.user;
    }

    public static BaseDialog getDialog(CompleteInfoActivity activity) {
        return activity.dialog;
    }

    public static void setDialog(CompleteInfoActivity activity, BaseDialog dialog) {
        activity.dialog = dialog;
    }

    public static BottomActionView.ActionListener getActionListener(CompleteInfoActivity activity) {
        return activity.actionListener;
    }

    public static int getSexIndex(CompleteInfoActivity activity) {
        return activity.sexIndex;
    }

    public static void setSexIndex(CompleteInfoActivity activity, int sexIndex) {
        activity.sexIndex = sexIndex;
    }

    public static String getImagePath(CompleteInfoActivity activity) {
        return activity.imagePath;
    }

    /**
     * Holds the Base64 avatar that submit sends (the field keeps its original name).
     */
    public static void setBirthday(CompleteInfoActivity activity, String value) {
        activity.birthdayValue = value;
    }

    public static String getBirthday(CompleteInfoActivity activity) {
        return activity.birthdayValue;
    }

    public static PersonalPresenter getPresenter(CompleteInfoActivity activity) {
        return activity.presenter;
    }

    public static PersonalStore getProfileStore(CompleteInfoActivity activity) {
        return activity.profileStore;
    }

    /**
     * Entry points for the photo listener; the permission callback below also calls openCamera and
     * openAlbum after a grant.
     */
    public static void launchCamera(CompleteInfoActivity activity) {
        activity.openCamera();
    }

    public static void launchAlbum(CompleteInfoActivity activity) {
        activity.openAlbum();
    }

    public static void finishActivity(CompleteInfoActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever view has focus.
     */
    public static void hideKeyboard(CompleteInfoActivity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The popup exists only after the first showBirthdayDialog call, hence the null check.
     */
    public static void dismissBirthdayDialog(CompleteInfoActivity activity) {
        if (activity.birthdayDialog != null) {
            activity.birthdayDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the activity is stopped do not reach OnStoreChane.
        storeDispatcher.register(this, profileStore);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        storeDispatcher.unregister(this, profileStore);
    }


    /**
     * 0 is never a valid resource id, so no fragment container and no empty-view layout are
     * supplied.
     */
    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_complete_info_fragment);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // The check() call further down may change this again through the sex listener.
        sexIndex = -1;

        storeDispatcher = EventBus.getInstance();
        presenter = new PersonalPresenter(storeDispatcher);
        // A fresh store for each activity; OnStoreChane uses validStore to drop events that belong
        // to other stores.
        profileStore = new PersonalStore();

        getToolBar().setTitleLeftButtonImageVisiable(false);
        getToolBar().setTitleBottomLineVisible(false);
        mBirthday.setOnClickListener(clickListener);
        mPhoto.setOnClickListener(clickListener);
        mSex.setOnCheckedChangeListener(sexChangeListener);
        mSubmit.setOnClickListener(clickListener);

        // getExtras() must return a bundle, or this line throws a NullPointerException; a bundle
        // without "user" just skips the prefill.
        user = getIntent().getExtras().getParcelable("user");
        if (user != null) {
            if (!AppUtils.isEmpty(user.getHeadurl())) {
                // Sex 0 selects the female placeholder; any other value, including -1, selects the
                // male one.
                if (user.getSex() == 0) {
                    ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto, R.drawable.default_photo_no_login_female);
                } else {
                    ImageLoader2.loadCircleImageWithPlaceholder(getContext(), user.getHeadurl(), mPhoto, R.drawable.default_photo_no_login_male);
                }
            }

            if (!TextUtils.isEmpty(user.getNickname())) {
                mNickname.setText(user.getNickname());
                // Puts the cursor after the prefilled nickname.
                mNickname.setSelection(mNickname.getText().toString().length());
            }

            if (!TextUtils.isEmpty(user.getBirthday())) {
                mBirthday.setText(user.getBirthday());
            }
            if (user.getSex() != -1) {
                // The sex listener was attached above, so this programmatic check also reaches it,
                // just as a tap would.
                mSex.check(user.getSex() == sexFemale ? R.id.female : R.id.male);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, counts as a denial. A
        // camera grant reopens the camera directly. An album denial returns before super is
        // called.
        switch (requestCode) {
            case cameraRequestCode:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, getString(R.string.personal_open_camera_permission_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case albumRequestCode:
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.personal_open_write_permission_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                openAlbum();
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results continue, and each step starts the next. For a camera result the
        // image is read from the saved photoUri, the file the camera was told to write. For an
        // album result the image comes from the returned data URI. Both then go to the cropper,
        // whose "imagePath" string is parsed back into a URI for the avatar view.
        if (requestCode == cameraRequestCode
                && resultCode == resultOk) {
            ImageUtil.scanMediaFile(photoUri);
            cropPhoto(photoUri);
        } else if (requestCode == albumRequestCode
                && resultCode == resultOk) {
            cropPhoto(data.getData());
        } else if (requestCode == cropRequestCode
                && resultCode == resultOk) {
            imagePath = data.getStringExtra("imagePath");
            mPhoto.setImageURI(Uri.parse(imagePath));
        }
    }

    private void openCamera() {
        // Each capture gets a new file path. The authority string must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        photoUri = FileProvider.getUriForFile(this, "com.zendelia.android.selfupdate.fileprovider",
                new File(ImageUtil.newImageFilePath()));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 使用前置摄像头
        startActivityForResult(intent, cameraRequestCode);
    }

    private void openAlbum() {
        // Picks from the shared image collection, limited to image MIME types.
        Intent it = new Intent(Intent.ACTION_PICK, null);
        it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(it, albumRequestCode);
    }

    private void cropPhoto(Uri uri) {
        Intent intent = new Intent(CompleteInfoActivity.this, CropperActivity.class);
        Bundle bundle = new Bundle();
        // The cropper receives the source as a string under "uri", together with "type" 0; its
        // answer comes back under cropRequestCode.
        bundle.putString("uri", uri.toString());
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, cropRequestCode);
    }

    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // The loading dialog is dismissed for every event of this store, including operation types
        // the switch does not handle.
        if (event == null || !event.validStore(profileStore)) {
            return;
        }

        dismissLoadingDialog();

        switch (event.getOperationType()) {
            case "complete_info":
                Toast.makeText(this, getString(R.string.toast_complete_info_success_text), Toast.LENGTH_SHORT).show();
                finishWithResult();
                break;
            case "personal_complete_info_no_data":
                Toast.makeText(this, getString(R.string.toast_no_data_text), Toast.LENGTH_SHORT).show();
                break;
            case "profile_error_intnet_complete_info":
                // On failure the submit button is enabled again so the user can retry; the "fail"
                // case also shows the store's HTTP error message.
                mSubmit.setEnabled(true);
                break;
            case "profile_complete_fail":
                mSubmit.setEnabled(true);
                Toast.makeText(this, profileStore.httpError.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back only shows a toast; the screen closes only through
        // finishWithResult.
        Toast.makeText(getContext(), getString(R.string.toast_complete_info_first_text), Toast.LENGTH_SHORT).show();
    }

    private void finishWithResult() {
        // Returns the launching intent itself as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
