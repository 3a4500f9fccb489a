/*
 * Shows the personal settings screen with cache size, a message switch, update status, logout and
 * an API host switch that appears only when a preference is set. onCreate builds the event
 * dispatcher, presenter and store, attaches one shared click listener to the rows, and fills the
 * views from preferences and login state. A logout request goes out through the presenter with the
 * store's hash. Its result comes back as a PersonalChangeEvent to OnStoreChane, which can run only
 * between onStart and onStop while the activity is registered. onDestroy tears down the upgrade
 * manager and the update checker.
 */
package com.zendelia.android.biz.personal.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CustomSwitchView;

import java.text.DecimalFormat;

import unnamed.AppConfig;
import unnamed.EventBus;
import unnamed.FileHelper2;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.QqMarketDialogListener;
import unnamed.SettingClickListener;
import unnamed.SharedPrefsUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UpdateChecker;
import unnamed.UpgradeDialogManager;
import unnamed.UserManager;

public class SettingActivity extends SwipeBackBaseActivity {

    @BindView(R.id.layout_clear_cache)
    RelativeLayout mLayoutClearCache;
    @BindView(R.id.layout_feedback)
    RelativeLayout mLayoutFeedBack;
    @BindView(R.id.layout_new_message)
    RelativeLayout mLayoutNewMessage;
    @BindView(R.id.login_out_btn)
    Button mLoginOutBtn;
    @BindView(R.id.new_message_switch)
    public CustomSwitchView mNewMessageSwitch;
    @BindView(R.id.layout_update)
    RelativeLayout mLayoutUpdate;
    @BindView(R.id.layout_about)
    RelativeLayout mLayoutAbout;
    @BindView(R.id.clear_cache)
    TextView mClearCache;
    @BindView(R.id.line_login_out_top)
    View mLineLoginOutTop;
    @BindView(R.id.line_login_out_bottom)
    View mLineLoginOutBottom;
    @BindView(R.id.switch_api_host)
    Button switchBtn;

    @BindView(R.id.update_progress)
    public TextView updateProgress;

    private UpgradeDialogManager updateManager;
    /**
     * Created with the activity and released in onDestroy after its callback is cleared;
     * getCacheHolder hands it to outside code.
     */
    private UpdateChecker cacheHolder = new UpdateChecker();
    /**
     * One listener instance is shared by the eight views wired in onCreate.
     */
    private View.OnClickListener clickListener = new SettingClickListener(this);
    private DialogInterface.OnClickListener dialogClickListener = new QqMarketDialogListener(this);
    private EventBus storeDispatcher;
    private PersonalPresenter requestManager;
    private PersonalStore store;
    /**
     * Lets a repeated login_out event show the toast and finish only once; onStart clears it
     * again.
     */
    private boolean loginOutHandled;

    /**
     * These static methods take the activity, so code outside the class can call the private
     * refreshCacheSize and read private fields.
     */
    public static void refreshCacheSize(SettingActivity activity) {
        activity.refreshCacheSize();
    }

    public static DialogInterface.OnClickListener getDialogClickListener(SettingActivity activity) {
        return activity.dialogClickListener;
    }

    /**
     * Sends a logout request only for a logged-in user, with the user's id under the key userid.
     * The store's hashCode is passed along, and OnStoreChane accepts only events that validStore
     * matches to that same store. Without a login, it only shows a toast.
     */
    public static void loginOut(SettingActivity activity) {
        if (UserManager.getInstance().isLoggedIn()) {
            ArrayMap map = new ArrayMap<>();
            map.put("userid", UserManager.getInstance().getUser().getUserid());
            activity.requestManager.loginOut2(activity.store.hashCode(), map);
        } else {
            Toast.makeText(activity, activity.getString(R.string.toast_no_login_text),
                    Toast.LENGTH_LONG).show();
        }
    }

    public static UpgradeDialogManager getUpdateManager(SettingActivity activity) {
        return activity.updateManager;
    }

    public static UpdateChecker getCacheHolder(SettingActivity activity) {
        return activity.cacheHolder;
    }

    /**
     * Both overrides return 0, and the layout is set with setContentView in onCreate.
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
    public void onStart() {
        super.onStart();
        // Registering starts delivery of PersonalChangeEvent to OnStoreChane; onStop undoes it, so
        // events sent while stopped are not handled here.
        storeDispatcher.register(this, store);
        loginOutHandled = false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        storeDispatcher.unregister(this, store);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, cacheHolder is null and its callback no longer points anywhere, so nothing
        // may use the checker later.
        updateManager.destroy();
        cacheHolder.callback = null;
        cacheHolder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_setting_activity);
        // The dispatcher, presenter and store must exist before onStart, which registers the store
        // with the dispatcher.
        storeDispatcher = EventBus.getInstance();
        requestManager = new PersonalPresenter(storeDispatcher);
        store = new PersonalStore();

        // The button is shown only when the cloud_setting_pref value for change_network equals
        // that same string. Its label then gets the AppConfig.apiHosts entry at the stored
        // switch_url_sequence index, or index 0 when that is unset.
        if ("change_network".equals(SharedPrefsUtils
                .getString2(this, "cloud_setting_pref", "change_network", ""))) {
            switchBtn.setText(switchBtn.getText() + " to : " + AppConfig.apiHosts[SharedPrefsUtils
                    .getDefaultInt(BaseApplication.getContext(), "switch_url_sequence", 0)]);
            switchBtn.setVisibility(View.VISIBLE);
        }

        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_setting_text);
        mLayoutFeedBack.setOnClickListener(clickListener);
        mLayoutNewMessage.setOnClickListener(clickListener);
        mLoginOutBtn.setOnClickListener(clickListener);
        mLayoutClearCache.setOnClickListener(clickListener);
        mLayoutUpdate.setOnClickListener(clickListener);
        mLayoutAbout.setOnClickListener(clickListener);
        mNewMessageSwitch.setOnClickListener(clickListener);
        switchBtn.setOnClickListener(clickListener);
        refreshCacheSize();
        if (UserManager.getInstance().isLoggedIn()) {
            mLoginOutBtn.setVisibility(View.VISIBLE);
            mLineLoginOutTop.setVisibility(View.VISIBLE);
            mLineLoginOutBottom.setVisibility(View.VISIBLE);
        } else {
            mLoginOutBtn.setVisibility(View.GONE);
            mLineLoginOutTop.setVisibility(View.GONE);
            mLineLoginOutBottom.setVisibility(View.GONE);
        }

        // The switch defaults to on when message_switch has never been saved.
        if (SharedPrefsUtils.getDefaultBoolean(getContext(), "message_switch", true)) {
            mNewMessageSwitch.setStatus(true);
            mNewMessageSwitch.refreshView();
        } else {
            mNewMessageSwitch.setStatus(false);
            mNewMessageSwitch.refreshView();
        }

        // The manager is created here and destroyed in onDestroy; a non-empty latest title from it
        // replaces the update row's text.
        updateManager = new UpgradeDialogManager(SettingActivity.this, true);
        String latestTitle = UpgradeDialogManager.getLatestTitle();
        if (!TextUtils.isEmpty(latestTitle)) {
            updateProgress.setText(latestTitle);
        }
    }

    /**
     * Adds the external cache size to the internal one when external storage is mounted, then
     * divides by 1024 until the value divided by 1024 is no longer above 1. The loop always runs
     * once, so the unit starts at KB. For example, 1572864 bytes gives 1536 and then 1.5 with i=2,
     * shown as 1.50MB; exactly 1048576 bytes stops at 1024.00KB, because 1024/1024 is not above 1.
     * A zero total sets null text, and an exception is printed and leaves the label unchanged.
     */
    private void refreshCacheSize() {
        double cacheSize;
        try {
            cacheSize = FileHelper2.calculateSize(BaseApplication.getInstance().getContext()
                    .getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += FileHelper2.calculateSize(BaseApplication.getInstance().getContext()
                        .getExternalCacheDir());
            }
            String sizeStr = "";
            if (cacheSize != 0) {
                DecimalFormat df = new DecimalFormat("#0.00");
                String[] units = {"B", "KB", "MB", "GB", "TB"};
                int i = 0;
                do {
                    cacheSize = cacheSize / 1024;
                    i++;
                } while ((cacheSize / 1024) > 1);
                sizeStr = df.format(cacheSize) + units[i];
            } else {
                sizeStr = null;
            }
            mClearCache.setText(sizeStr);
            mClearCache.setTextColor(getResources().getColor(R.color.default_text_dark));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only on events for this activity's own store. A login_out result shows a success toast,
     * sets result code 2 with the incoming intent and finishes. A login_out_error result shows the
     * store's HTTP error message when one is set.
     */
    @Subscribe
    public void OnStoreChane(PersonalStore.PersonalChangeEvent event) {
        if (event == null) {
            return;
        }
        if (!event.validStore(store)) {
            return;
        }
        switch (event.getOperationType()) {
            case "login_out":
                if (!loginOutHandled) {
                    loginOutHandled = true;
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.toast_login_out_success_text),
                            Toast.LENGTH_SHORT).show();
                    setResult(2, getIntent());
                    finish();
                }
                break;
            case "login_out_error": {
                if (store != null && null != store.httpError) {
                    Toast.makeText(getApplicationContext(), store.httpError.message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            default:
                break;
        }
    }


}
