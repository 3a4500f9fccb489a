/*
 * Edits one profile field, chosen by the "type" extra: 1 nickname, 2 sex, 3 birthday, 5 signature,
 * each shown in its own fragment. The save button and back both lead to saveValue or
 * finishWithResult. saveValue submits through PersonalPresenter, tagged with this activity's
 * PersonalStore hash, and for most fields only when the value changed. The store's reply reaches
 * OnStoreChane while the activity is started. Success finishes with result code 7 so that
 * UserInfoActivity redraws.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;

import unnamed.AppUtils;
import unnamed.BaseViewFragment;
import unnamed.EventBus;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoChangeClickListener;

public class UserInfoChangeActivity extends SwipeBackBaseActivity {

    @BindView(R.id.continer)
    FrameLayout mContiner;
    /**
     * Same numbering as UserInfoActivity's request codes; it is also sent to the server as the
     * "type" parameter.
     */
    private int changeType;
    /**
     * The value passed in by the caller. isValueChanged compares against it, so it must be
     * non-null for the chosen type.
     */
    private String originalValue;
    private String newValue;
    private NicknameChangeFragment nicknameFragment;
    private SexChangeFragment sexFragment;
    private AutographChangeFragment autographFragment;
    private BirthdayChangeFragment birthdayFragment;
    /**
     * Set from outside through setBackPressed and cleared by the hardware back key. While it is
     * true, a failed save keeps the screen open.
     */
    private boolean backPressed;
    private EventBus dispatcher;
    private PersonalPresenter userInfoAction;
    private PersonalStore userStore;
    private View.OnClickListener clickListener = new UserInfoChangeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_change_user_info_activity);

        dispatcher = EventBus.getInstance();
        userInfoAction = new PersonalPresenter(dispatcher);
        userStore = new PersonalStore();

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleRightRightButtonText(R.string.personal_save_button_text);
        getToolBar().mTitleLeftLayout.setOnClickListener(clickListener);
        getToolBar().setTitleRightButtonTextColor(ContextCompat.getColor(this, R.color.red));
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "type" is missing, and no branch below handles 0, so no
        // fragment is shown.
        changeType = bundle.getInt("type");  // 取出type参数
        getToolBar().mTitleRightRightLayout.setOnClickListener(clickListener);
        if (1 == changeType) {
            getToolBar().setTitleContent(R.string.personal_nickname_text);
            originalValue = bundle.getString("value");
            nicknameFragment = new NicknameChangeFragment();
            showFragment(nicknameFragment);
        } else if (2 == changeType) {
            getToolBar().setTitleContent(R.string.personal_sex_text);
            originalValue = bundle.getString("value");
            sexFragment = new SexChangeFragment();
            showFragment(sexFragment);

        } else if (5 == changeType) {
            getToolBar().setTitleContent(R.string.personal_autograph_text);
            originalValue = bundle.getString("value");
            autographFragment = new AutographChangeFragment();
            showFragment(autographFragment);

        } else if (3 == changeType) {
            getToolBar().setTitleContent(R.string.personal_birthday_label_text);
            originalValue = bundle.getString("value");
            birthdayFragment = new BirthdayChangeFragment();
            showFragment(birthdayFragment);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs only from onStart to onStop, so a reply that arrives while stopped is
        // not delivered here.
        dispatcher.register(this, userStore);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatcher.unregister(this, userStore);
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }


    /**
     * 当值发生改变时才提交请求
     */
    private boolean isValueChanged(String value) {
        // An unchanged value closes the screen with finish() and no result code 7, so the profile
        // is not redrawn. Example: original "Tom" and entered "Tom" finishes and returns false.
        if (!originalValue.equals(value)) {
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * 提交更改值
     */
    private void submitValue(String value) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", String.valueOf(changeType));
        params.put("value", value);
        // The store hash tags the request so that OnStoreChane accepts only its own reply.
        userInfoAction.changeUserInfo(userStore.hashCode(), params);
    }


    private void showFragment(BaseViewFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment is in the container, leaving one editor on screen.
        fragmentTransaction.replace(R.id.continer, fragment);
        fragmentTransaction.commit();
    }

    /**
     * 处理Store发送的消息
     *
     * @param event
     */
    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        if (event == null || !event.validStore(userStore)) {
            return;
        }
        switch (event.getOperationType()) {
            case "user_info_change":
                // Success counts only when the store holds a user with a user id. newValue then
                // becomes the baseline before the screen closes with code 7.
                if (userStore != null && userStore.user != null && userStore.user.getUserid() != null) {
                    originalValue = newValue;
                    finishWithResult();
                }
                break;
            case "profile_user_info_change_fail":
                Toast.makeText(this, userStore.httpError.message, Toast.LENGTH_SHORT).show();
                // After a failure, hardware back (backPressed false) closes the screen with code
                // 7; when backPressed was set true it stays open.
                if (!backPressed) {
                    finishWithResult();
                }
                break;
        }
    }

    public static void setBackPressed(UserInfoChangeActivity activity, boolean backPressed) {
        activity.backPressed = backPressed;
    }

    public static void invokeHandleBack(UserInfoChangeActivity activity) {
        activity.handleBack();
    }

    public static void invokeSave(UserInfoChangeActivity activity) {
        activity.saveValue();
    }

    /**
     * 处理返回按钮监听点击事件
     */
    private void handleBack() {
        // Back discards nickname and signature edits by finishing with code 7, while sex and
        // birthday are saved on back.
        switch (changeType) {
            case 1: //昵称
                finishWithResult();
                break;
            case 2: //性别
                saveValue();
                break;
            case 3: //生日
                saveValue();
                break;
            case 5: //用户签名
                finishWithResult();
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears backPressed first, so a failed save from this path still closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = false;
            handleBack();
        }
        return false;
    }

    /**
     * 保存信息
     */
    private void saveValue() {
        switch (changeType) {
            case 1: //昵称
                // An empty or whitespace-only nickname closes the screen without submitting.
                if (AppUtils.isEmpty(nicknameFragment.mNickname.getText().toString().trim())) {
                    finishWithResult();
                } else {
                    String nickname = nicknameFragment.mNickname.getText().toString().trim();
                    String checkedText = AppUtils.getNicknameError(nickname);
                    // If a validation message is shown, the nickname becomes null.
                    // isValueChanged(null) is then true, so the screen stays open, and the
                    // AppUtils.isEmpty check decides whether anything is submitted.
                    if (AppUtils.showToast(nicknameFragment.mActivity, checkedText)) {
                        nickname = null;
                    }
                    if (isValueChanged(nickname) && !AppUtils.isEmpty(nickname)) {
                        newValue = nickname;
                        submitValue(nickname);
                    }
                }
                break;
            case 2: //性别
                String sex = sexFragment.sex;
                if (isValueChanged(sex)) {
                    newValue = sex;
                    submitValue(sex);
                }
                break;
            case 3: //生日
                String birthday = birthdayFragment.mDatePicker.getDate();
                if (isValueChanged(birthday)) {
                    newValue = birthday;
                    submitValue(birthday);
                }
                break;
            case 5: //用户签名
                // The signature skips the unchanged check and is always submitted, including empty
                // text after trimming.
                String usertext = autographFragment.mChangeAutograph.getText().toString().trim();
                newValue = usertext;
                submitValue(usertext);
                break;
        }

    }

    /**
     * 关闭这个页面并传递一个resultCode给UserInfoActivity
     */
    private void finishWithResult() {
        // Result code 7 is what UserInfoActivity checks for requests 1, 2, 3 and 5 before it
        // redraws.
        setResult(7, getIntent());
        finish();
    }

}
