/*
 * Shows one of the logged-in user's account bindings (a phone or a third-party login) and lets it
 * be removed. onCreate reads the bind type from the launching intent and picks the icon, title and
 * display name from the current User. It also sends clicks on the toolbar's right button to an
 * external click listener. Static helpers give that listener and the action listener the bind
 * type, the openid and the dialog, and send the unbind request through one of the two presenters.
 * Both stores are registered on the shared bus only between onStart and onStop, and a matching
 * store event ends the activity with RESULT_OK.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.BottomActionView;
import com.zendelia.android.biz.login.model.User;

import unnamed.LoginPresenter;
import unnamed.LoginStore;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.UnBindClickListener;
import unnamed.UnBindActionListener;
import unnamed.EventBus;
import unnamed.UserManager;
import org.greenrobot.eventbus.Subscribe;

/**
 * A activity to unbind account
 */
public class UnBindActivity extends SwipeBackBaseActivity {
    @BindView(R.id.bind_image)
    ImageView mBindImage;
    @BindView(R.id.bind_type)
    TextView mBindTypeText;
    @BindView(R.id.bind_name)
    TextView mBindName;

    /**
     * Bind kind taken from the intent. -1 is phone and 1 to 4 are the third-party kinds handled in
     * onCreate and getBindOpenid. The fallback -2, used when the extra is missing, matches no
     * case.
     */
    private int bindType;
    private EventBus dataManager;
    private LoginStore thirdPartyStore;
    private LoginPresenter thirdBindApi;
    private PersonalStore phoneStore;
    private PersonalPresenter phoneBindApi;

    private View.OnClickListener clickListener = new UnBindClickListener(
            UnBindActivity.this);
    private BottomActionView.ActionListener actionListener = new UnBindActionListener(UnBindActivity
            .this);

    @Override
    protected void onStart() {
        super.onStart();
        // Registering both stores lets the event methods below receive their changes;
        // unregistering in onStop stops a hidden activity from reacting to them.
        dataManager.register(this, thirdPartyStore);
        dataManager.register(this, phoneStore);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dataManager.unregister(this, thirdPartyStore);
        dataManager.unregister(this, phoneStore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_unbind_activity);
        // Creates the bus and stores here, before onStart runs, because onStart registers them on
        // dataManager.
        initManagers();

        // Example: with extra 3, the case 3 branch runs, the title becomes personal_binded_text
        // followed by wechat_text, and the name shown is getWxNickname().
        bindType = getIntent().getIntExtra("extra_bind_type", -2);
        String content = null, bindName = null;
        int bindIcon = 0;
        int bindText = 0;
        getToolBar().setTitleLeftButtonImage();
        User user = UserManager.getInstance().getUser();
        switch (bindType) {
            case -1:
                bindText = R.string.binded_phone_text;
                bindIcon = R.drawable.bind_phone_img;
                content = buildBoundTitle(R.string.personal_binded_text, R.string.phone_num_single_text);
                bindName = user.getPhone();
                break;
            case 1:
                bindText = R.string.binded_qq_text;
                bindIcon = R.drawable.bind_qq_img;
                content = buildBoundTitle(R.string.personal_binded_text, R.string.qq_text);
                bindName = user.getQqNickname();
                break;
            case 2:
                bindText = R.string.binded_weibo_text;
                bindIcon = R.drawable.bind_weibo_img;
                content = buildBoundTitle(R.string.personal_binded_text, R.string.weibo_text);
                bindName = user.getWeiboNickname();
                break;
            case 3:
                bindText = R.string.binded_wechat_text;
                bindIcon = R.drawable.bind_wechat_img;
                content = buildBoundTitle(R.string.personal_binded_text, R.string.wechat_text);
                bindName = user.getWxNickname();
                break;
            case 4:
                bindText = R.string.binded_xiaomi_text;
                bindIcon = R.drawable.bind_xiaomi_img;
                content = buildBoundTitle(R.string.personal_binded_text, R.string.xiaomi_text);
                bindName = user.getMiNickname();
                break;
            // For an unknown type the ids stay 0 and both strings stay null, so the image view
            // gets resource 0 and the text views get null.
            default:
                break;
        }

        getToolBar().setTitleContent(bindText);

        getToolBar().setTitleRightRightButtonImage(R.drawable.more_img);
        // Clicks on the toolbar's right button go to UnBindClickListener, which was given this
        // activity when it was built.
        getToolBar().mTitleRightRightLayout.setOnClickListener(clickListener);

        mBindImage.setImageResource(bindIcon);
        mBindTypeText.setText(content);
        mBindName.setText(bindName);
    }

    /**
     * Builds the title by appending the string for stringRes to personal_binded_text.
     */
    private String buildBoundTitle(int prefixRes, int stringRes) {
        String title = getString(R.string.personal_binded_text);
        title += getString(stringRes);
        return title;
    }

    private void initManagers() {
        dataManager = EventBus.getInstance();
        thirdPartyStore = new LoginStore();
        phoneStore = new PersonalStore();
        thirdBindApi = new LoginPresenter(dataManager);
        phoneBindApi = new PersonalPresenter(dataManager);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    /**
     * Passes back the launching intent as result data, so the caller gets its own extras, such as
     * extra_bind_type.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        finish();
    }


    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        // Only events that pass validStore for this activity's phoneStore are handled. bind_phone
        // closes the screen with a result; bind_phone_error only shows a toast and keeps the
        // screen open.
        if (event != null && event.validStore(phoneStore)) {
            switch (event.getOperationType()) {
                case "bind_phone":
                    finishWithResult();
                    break;
                case "bind_phone_error":
                    Toast.makeText(UnBindActivity.this, getString(R.string
                            .unbind_fail_text), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Subscribe
    public void onStoreChange(LoginStore.StoreChangeEvent event) {
        if (event != null && event.validStore(thirdPartyStore)) {
            switch (event.getOperationType()) {
                case "third_bind":
                    // A third_bind event finishes the activity only when the store holds a user.
                    // Other operation types, and a null user, are ignored without any message.
                    if (thirdPartyStore != null && thirdPartyStore.user != null) {
                        finishWithResult();
                    }
                    break;
            }
        }
    }

    /**
     * Sends bind=0 with the platform type and the openid to thirdBind. onStoreChange reacts when a
     * third_bind event for thirdPartyStore arrives.
     */
    public static void unbindThirdParty(UnBindActivity activity, int
            type, final String thirdToken, final String thirdUid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bind", "0");
        params.put("type", String.valueOf(type));
        params.put("access_token", "");
        params.put("openid", thirdUid);
        activity.thirdBindApi.thirdBind(params);
    }

    public static void unbindPhone(UnBindActivity activity, String phone) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bind", "0");
        params.put("phone", phone);
        // Passes phoneStore's hash code along with the params; OnStoreChane only acts on events
        // that pass validStore for that same store.
        activity.phoneBindApi.bindPhone2(activity.phoneStore.hashCode(), params);
    }

    public static int getBindType(UnBindActivity activity) {
        return activity.bindType;
    }

    /**
     * Maps bindType to the matching openid on the current User. Phone (-1) and unknown types
     * return null.
     */
    public static String getBindOpenid(UnBindActivity activity) {
        String s = null;
        User user = UserManager.getInstance().getUser();
        switch (activity.bindType) {
            case 1:
                s = user.getQqOpenid();
                break;
            case 2:
                s = user.getWeiboOpenid();
                break;
            case 3:
                s = user.getWxOpenid();
                break;
            case 4:
                s = user.getMiOpenid();
                break;
        }
        return s;
    }

    /**
     * Holds a dialog set from outside. setDialog returns its argument, so a caller can assign the
     * dialog and use it in one expression.
     */
    private BaseDialog dialog;

    public static BaseDialog getDialog(UnBindActivity activity) {
        return activity.dialog;
    }

    public static BaseDialog setDialog(UnBindActivity activity, BaseDialog d) {
        activity.dialog = d;
        return d;
    }

    public static BottomActionView.ActionListener getActionListener(UnBindActivity
                                                                            activity) {
        return activity.actionListener;
    }
}
