/*
 * Hosts the app's four-tab main screen, swapping home, nearby, follow and personal fragments
 * inside one container and reconfiguring the toolbar for each tab. onCreate wires the tab bar and
 * sends network requests for encoder config, token refresh, cloud settings and tip info, then
 * starts a profile load. The results arrive as store change events, which onStoreChange and
 * onPersonalStoreChange receive only while registered between onStart and onStop. Public static
 * accessors that take the activity as an argument let other objects read and drive its private
 * state. onResume checks for an incomplete profile and a pending app update, and onDestroy
 * releases global listeners and caches.
 */
package com.zendelia.android.biz.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.base.commonbus.service.CommonApiService;
import com.zendelia.android.base.view.BaseDialog;
import com.zendelia.android.base.view.TabChooseView;
import com.zendelia.android.biz.camera.http.GetEncoderConfigRetrofitService;
import com.zendelia.android.biz.camera.ui.RecordActivity;
import com.zendelia.android.biz.editor.util.O2OHelper;
import com.zendelia.android.biz.follow.ui.FollowFragment;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.login.ui.CompleteInfoActivity;
import com.zendelia.android.biz.main.model.TipInfo;
import com.zendelia.android.biz.nearby.ui.NearbyFragment;
import com.zendelia.android.biz.personal.ui.PersonalFragment;
import com.zendelia.android.biz.publishvideo.ui.PublishProgress;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.EncoderConfigRequest;
import unnamed.EncoderConfigCallback;
import unnamed.MainClickListener;
import unnamed.PublishManager;
import unnamed.MainTabListener;
import unnamed.ExitDialogListener;
import unnamed.UpdateDialogListener;
import unnamed.ClearCacheDialogListener;
import unnamed.LogoutDialogListener;
import unnamed.NonSysReportTask;
import unnamed.TipUtils;
import unnamed.TipInfoTypeToken;
import unnamed.PersonalPresenter;
import unnamed.PersonalStore;
import unnamed.UpgradeDialogManager;
import unnamed.EventBus;
import unnamed.LocationHelper;
import unnamed.ShareIntentHandler;
import unnamed.UpdateChecker;
import unnamed.UserManager;
import unnamed.PushMessageHandler;
import unnamed.ContactUtils;
import unnamed.CloudSettings;
import unnamed.CloudSettingSaver;
import unnamed.ActivityHolder2;
import unnamed.NetworkUtils;
import unnamed.SharedPrefsUtils;
import unnamed.AppUtils;
import unnamed.DownloadPaths;
import unnamed.ClickGuard;
import unnamed.InputMethodUtils;
import unnamed.RequestPool;
import unnamed.WeakAsyncTask;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.TaskExecutor;
import unnamed.ActionHolder;
import unnamed.TokenRefreshCallback;
import unnamed.CloudSettingCallback;
import unnamed.TipInfoCallback;
import unnamed.LoginExpiredEvent;
import unnamed.AppStore;
import unnamed.RetrofitFactory;

/**
 * Implements a title double-click that scrolls the current tab's list to the top, and the
 * EasyPermissions callbacks for the location and phone-state request.
 */
public class MainActivity extends BaseActivity
        implements BaseActivity.TitleDoubleClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Bundle key under which the selected tab index survives recreation.
     */
    private static final String INSTANCE_STATE_POSITION = "instance_state_position";
    /**
     * Tab indices used as case labels in showTab; refreshTab, updateToolBar and onTitleDoubleClick
     * switch on the same values written as literals 0 to 3.
     */
    private final int tabHome = 0;
    private final int tabNearby = 1;
    private final int tabFollow = 2;
    private final int tabPersonal = 3;
    /**
     * Read and written only through the static getTimestamp and setTimestamp accessors.
     */
    private long timestamp;
    /**
     * Index of the tab on screen, 0 to 3. It is set by showTab and showHomeTab and saved in
     * onSaveInstanceState. It also decides whether refreshMessageBadge updates the badge and
     * whether onPermissionsDenied shows the settings dialog.
     */
    private int tabPosition;
    private TabChooseView tabChooseView;
    private LinearLayout layoutShot;
    /**
     * Each fragment field stays null until its tab is first shown.
     */
    private HomePageFragment mHomePageFragment;
    private FollowFragment mFollowFragment;
    private PersonalFragment mPersonalFragment;
    private NearbyFragment mNearbyFragment;
    private ImageView tipImg;
    /**
     * Armed by the first back press and cleared by its own delayed runnable, which gives
     * onBackPressed its two-press exit.
     */
    private ClickGuard exitGuard = new ClickGuard();

    private AppStore appStore;
    private PersonalStore personalStore;
    private ActionHolder actionHolder;
    private EventBus eventBus;
    private PersonalPresenter tracker;
    private UpgradeDialogManager updateChecker;
    private PublishManager publishManager;
    private BaseDialog tokenOverdueDialog;

    /**
     * One shared listener serves the shot button, the tip image and the toolbar's left and
     * right-right buttons.
     */
    private View.OnClickListener clickListener = new MainClickListener(this);
    /**
     * Its callback is cleared and the field is set to null in onDestroy.
     */
    private UpdateChecker sessionHolder = new UpdateChecker();

    /**
     * Set in onCreate and consumed by the next onStart, so the home tab is built once per creation
     * rather than on every return to the foreground.
     */
    private boolean pendingHomeTab;

    /**
     * These static accessors take the activity as an argument, so objects outside the class can
     * reach its private fields and methods.
     */
    public static int getTabPosition(MainActivity activity) {
        return activity.tabPosition;
    }

    /**
     * Stores the value and returns it unchanged, so a caller can assign and use it in one
     * expression.
     */
    public static long setTimestamp(MainActivity activity, long timestamp) {
        activity.timestamp = timestamp;
        return timestamp;
    }

    /**
     * Goes through showTab, so an index outside 0 to 3 changes nothing.
     */
    public static void switchTab(MainActivity activity, int position) {
        activity.showTab(position);
    }

    public static void onShotClick(MainActivity activity) {
        // Asks for location permission on every tap; the visibility check below picks the action
        // whatever the permission outcome.
        activity.requestLocationPermission();
        // While a publish is in progress the tap goes to its progress view, otherwise recording starts
        if (activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE) {
            ((PublishProgress) activity.findViewById(R.id.progress_layout))
                    .onClick(activity.findViewById(R.id.progress));
        } else {
            activity.startActivity(new Intent(activity, RecordActivity.class));
        }
    }

    /**
     * Reloads the given tab's content from the top and skips any tab whose fragment has not been
     * created yet.
     */
    public static void refreshTab(MainActivity activity, int position) {
        switch (position) {
            case 0:
                if (activity.mHomePageFragment != null) {
                    activity.mHomePageFragment.refreshFromTop();
                }
                break;
            case 1:
                if (activity.mNearbyFragment != null) {
                    NearbyFragment nearbyFragment = activity.mNearbyFragment;
                    // Both views must exist, so the fragment's view must already be built before
                    // it scrolls and reloads.
                    if (nearbyFragment.recyclerView != null && nearbyFragment.swipeToLoadLayout != null) {
                        nearbyFragment.recyclerView.scrollToPosition(0);
                        nearbyFragment.refreshData();
                    }
                }
                break;
            case 2:
                if (activity.mFollowFragment != null) {
                    activity.mFollowFragment.refreshVideoList();
                }
                break;
            case 3:
                if (activity.mPersonalFragment != null) {
                    activity.mPersonalFragment.resetScroll();
                }
                break;
            default:
                break;
        }
    }

    public static long getTimestamp(MainActivity activity) {
        return activity.timestamp;
    }

    public static ImageView getTipImg(MainActivity activity) {
        return activity.tipImg;
    }

    public static boolean isPaused(MainActivity activity) {
        return activity.isPause();
    }

    public static UpdateChecker getSessionHolder(MainActivity activity) {
        return activity.sessionHolder;
    }

    public static HomePageFragment getHomePageFragment(MainActivity activity) {
        return activity.mHomePageFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward. In that case this instance skips all setup and finishes, and onDestroy repeats
        // the same test to skip the matching global cleanup.
        if ((getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            setContentView(R.layout.main_activity);
            tabPosition = 0;
            tabChooseView = (TabChooseView) findViewById(R.id.tab_choose_view);
            layoutShot = (LinearLayout) findViewById(R.id.layout_shot);
            tipImg = (ImageView) findViewById(R.id.tip_img);
            // The last argument 0 selects the home tab at start, matching tabPosition.
            tabChooseView.setData(getApplicationContext(),
                    R.array.MainActivityTabNormalDrawableArray,
                    R.array.MainActivityTabSelectedDrawableArray,
                    R.array.MainActivityTabListArray, 0);
            tabChooseView.setOnTabItemClickListener(new MainTabListener(this));
            // A logged-in user sees the new-fan count on the badge of tab 3; otherwise the badge
            // is set to 0.
            if (UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance();
                setTabNum(UserManager.getNewFansCount());
            } else {
                setTabNum(0);
            }
            setTitleDoubleCilckListener(this);
            layoutShot.setOnClickListener(clickListener);
            tipImg.setOnClickListener(clickListener);
            // Takes the progress view; its broadcast receiver is unregistered in onDestroy.
            publishManager = new PublishManager(this, (PublishProgress) findViewById(R.id.progress_layout));

            pendingHomeTab = true;

            // The holder keeps only a weak reference to this activity, so it does not keep a
            // destroyed instance reachable. Its provider is registered as O2OHelper's user
            // callback.
            ActivityHolder2 activityHolder = ActivityHolder2.getInstance();
            activityHolder.activity = new WeakReference<>(this);
            O2OHelper.getInstance().registerUserCallback(activityHolder.provider);
            // The request object is handed to the callback that receives the encoder config
            // response.
            EncoderConfigRequest encoderConfigRequest = new EncoderConfigRequest();
            Map<String, String> encoderParams = EncoderConfigRequest.buildParams();
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(GetEncoderConfigRetrofitService.class).getEncoderConfig(encoderParams)
                    .enqueue(new EncoderConfigCallback(encoderConfigRequest));

            eventBus = EventBus.getInstance();
            actionHolder = new ActionHolder(eventBus);
            appStore = new AppStore();
            tracker = new PersonalPresenter(eventBus);
            personalStore = new PersonalStore();
            // Token refresh is sent only when connected. The stored token falls back to a fixed
            // default string when none has been saved.
            if (NetworkUtils.isNetworkConnected()) {
                String token = SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "token",
                        "YOUR_DEFAULT_TOKEN");
                ArrayMap<String, String> tokenParams = new ArrayMap<>();
                tokenParams.put("token", token);
                RetrofitFactory.getInstance();
                RetrofitFactory.createService(CommonApiService.class).refreshToken(tokenParams)
                        .enqueue(new TokenRefreshCallback(actionHolder));
            }
            // Cloud settings are also fetched only when connected.
            if (NetworkUtils.isNetworkConnected()) {
                RetrofitFactory.getInstance();
                RetrofitFactory.createService(CommonApiService.class).getCloudSetting()
                        .enqueue(new CloudSettingCallback(actionHolder));
            }
            // The tip info request is sent whatever the connectivity.
            RetrofitFactory.getInstance();
            RetrofitFactory.createService(CommonApiService.class).getTipInfo()
                    .enqueue(new TipInfoCallback(actionHolder));
            // Runs only on a fresh launch; after recreation the push or share intent has already
            // been handled.
            if (savedInstanceState == null) {
                handlePushIntent(getIntent());
            }
            // The result comes back as a PersonalChangeEvent, which onPersonalStoreChange accepts
            // only if validStore passes for this personalStore.
            tracker.loadProfile(personalStore.hashCode(), UserManager.getCurrentUserId());
            // checkUpgrade runs on each creation; the manager is destroyed in onDestroy.
            updateChecker = new UpgradeDialogManager(this, false);
            updateChecker.checkUpgrade();
            // The report task runs on AsyncTask's shared thread pool executor, off the main
            // thread.
            NonSysReporter reporter = new NonSysReporter(this);
            new WeakAsyncTask<>(new NonSysReportTask(reporter))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            finish();
        }
    }

    @Override
    protected boolean checkNetOnCreate() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the flag test in onDestroy, see the
        // newest intent instead of the launch intent.
        setIntent(intent);
        handlePushIntent(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StringBuilder sb = new StringBuilder(" ,mPosition = ");
        sb.append(tabPosition);
        // Restored in onRestoreInstanceState, which runs after onStart. By then onStart has
        // already shown home, so showTab then switches to the saved tab.
        outState.putInt(INSTANCE_STATE_POSITION, tabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        StringBuilder sb = new StringBuilder(" ,mLastPosition = ");
        sb.append(tabPosition);
        tabPosition = savedInstanceState.getInt(INSTANCE_STATE_POSITION);
        showTab(tabPosition);
    }

    private void handlePushIntent(Intent intent) {
        // The extra must equal the same literal string as its key for the intent to count as
        // coming from a push.
        String holder = intent.getStringExtra("is_from_push");
        if (TextUtils.equals(holder, "is_from_push")) {
            // Removing the extra stops a later handling of the same intent from opening the push
            // URI a second time.
            intent.removeExtra("is_from_push");
            PushMessageHandler.openUri(this, intent.getStringExtra("push_uri"));
        }
        // Shared-content handling runs on every call, whether or not the intent came from a push.
        ShareIntentHandler.handleSharedIntent(this);
    }

    /**
     * Switches the container to the fragment for the given position. Home is delegated to
     * showHomeTab and also refreshes the message badge. Any value outside the four tabs is
     * ignored.
     */
    private void showTab(int position) {
        switch (position) {
            case tabHome:
                tabPosition = tabHome;
                showHomeTab();
                refreshMessageBadge();
                break;
            case tabNearby:
                tabPosition = tabNearby;
                tabChooseView.selectTab(position);
                updateToolBar(position);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Flushing pending transactions first lets findFragmentByTag see fragments added
                // by earlier commits.
                fragmentManager.executePendingTransactions();
                // Looking the fragment up by its simple class name reuses one that the
                // FragmentManager restored after recreation, instead of adding a second copy.
                NearbyFragment nearbyFragment =
                        (NearbyFragment) getSupportFragmentManager()
                                .findFragmentByTag(NearbyFragment.class.getSimpleName());
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Every held fragment is hidden first, so only the chosen one stays visible.
                hideAllFragments(transaction);
                if (nearbyFragment == null) {
                    mNearbyFragment = new NearbyFragment();
                    transaction.add(getFragmentContentId(), mNearbyFragment,
                            mNearbyFragment.getClass().getSimpleName());
                } else {
                    mNearbyFragment = nearbyFragment;
                    transaction.show(mNearbyFragment);
                }
                transaction.commit();
                // Executing right away means the fragment is attached by the time showTab returns.
                fragmentManager.executePendingTransactions();
                break;
            case tabFollow:
                tabPosition = tabFollow;
                tabChooseView.selectTab(position);
                updateToolBar(position);
                fragmentManager = getSupportFragmentManager();
                fragmentManager.executePendingTransactions();
                FollowFragment followFragment =
                        (FollowFragment) getSupportFragmentManager()
                                .findFragmentByTag(FollowFragment.class.getSimpleName());
                transaction = fragmentManager.beginTransaction();
                hideAllFragments(transaction);
                if (followFragment == null) {
                    mFollowFragment = new FollowFragment();
                    transaction.add(getFragmentContentId(), mFollowFragment,
                            mFollowFragment.getClass().getSimpleName());
                } else {
                    mFollowFragment = followFragment;
                    transaction.show(mFollowFragment);
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
                break;
            case tabPersonal:
                tabPosition = tabPersonal;
                updateToolBar(position);
                fragmentManager = getSupportFragmentManager();
                fragmentManager.executePendingTransactions();
                PersonalFragment personalFragment =
                        (PersonalFragment) getSupportFragmentManager()
                                .findFragmentByTag(PersonalFragment.class.getSimpleName());
                transaction = fragmentManager.beginTransaction();
                hideAllFragments(transaction);
                if (personalFragment == null) {
                    mPersonalFragment = new PersonalFragment();
                    transaction.add(getFragmentContentId(), mPersonalFragment,
                            mPersonalFragment.getClass().getSimpleName());
                } else {
                    mPersonalFragment = personalFragment;
                    transaction.show(mPersonalFragment);
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
                // For this tab the tab bar is selected after the transaction, while the other tabs
                // select it first.
                tabChooseView.selectTab(position);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getEmptyViewLayout() {
        return R.layout.empty_view;
    }

    /**
     * Uses the same add-or-show sequence as showTab, here for the home fragment. It is public and
     * is also called once from onStart.
     */
    public final void showHomeTab() {
        tabChooseView.selectTab(0);
        updateToolBar(0);
        tabPosition = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        HomePageFragment homePageFragment =
                (HomePageFragment) getSupportFragmentManager()
                        .findFragmentByTag(HomePageFragment.class.getSimpleName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        if (homePageFragment == null) {
            mHomePageFragment = new HomePageFragment();
            transaction.add(getFragmentContentId(), mHomePageFragment,
                    mHomePageFragment.getClass().getSimpleName());
        } else {
            mHomePageFragment = homePageFragment;
            transaction.show(mHomePageFragment);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    public final void setTabNum(int number) {
        // Sets the badge number on tab index 3, the personal tab.
        tabChooseView.setChooseTabNum(3, number);
    }

    /**
     * Hides only the fragments held in the four fields and skips any field that is null.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (mHomePageFragment != null) {
            transaction.hide(mHomePageFragment);
        }
        if (mFollowFragment != null) {
            transaction.hide(mFollowFragment);
        }
        if (mPersonalFragment != null) {
            transaction.hide(mPersonalFragment);
        }
        if (mNearbyFragment != null) {
            transaction.hide(mNearbyFragment);
        }
    }

    private void updateToolBar(int position) {
        // Every tab starts from the same base: the left, right-right and content views are hidden
        // and both buttons point to the shared click listener. Each case then sets its own title
        // and buttons.
        getToolBar().mTitleLeftLayout.setVisibility(View.GONE);
        getToolBar().mTitleRightRightLayout.setVisibility(View.GONE);
        getToolBar().mTitleContent.setVisibility(View.GONE);
        getToolBar().mTitleLeftLayout.setOnClickListener(clickListener);
        getToolBar().mTitleRightRightLayout.setOnClickListener(clickListener);
        switch (position) {
            case 0:
                toggleTitle(true);
                getToolBar().setTitleLeftButtonImage(R.drawable.home_page_message);
                getToolBar().setTitleContentDrawableRight(
                        0, R.drawable.title_homepage_fragment_follow_img); //添加关注
                break;
            case 1:
                toggleTitle(true);
                getToolBar().setTitleContent(R.string.nearby_text);
                break;
            case 2:
                toggleTitle(true);
                getToolBar().setTitleContent(R.string.follow_text);
                getToolBar().setTitleRightRightButtonImage(R.drawable.follow_add_friend);
                break;
            case 3:
                // The personal tab is the only one that calls toggleTitle with false.
                toggleTitle(false);
                getToolBar().setTitleContent(R.string.personal_text);
                getToolBar().setTitleRightRightButtonImage(R.drawable.setting_img);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.tab_change_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Store events reach this activity only while it is registered. onStop unregisters both
        // stores, so changes made while the activity is stopped are not received here.
        eventBus.register(this, appStore);
        eventBus.register(this, personalStore);
        // Runs on every start, so the permission prompt can come back each time the activity
        // returns while the permissions are still missing.
        requestLocationPermission();
        if (pendingHomeTab) {
            pendingHomeTab = false;
            showHomeTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user with an incomplete profile is sent to CompleteInfoActivity with request
        // code 8. Because this runs on every resume, it repeats until the profile is complete.
        if (UserManager.getInstance().isLoggedIn() &&
                !UserManager.getInstance().isUserComplete(
                        UserManager.getInstance().getUser())) {
            Intent intent = new Intent(this, CompleteInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("user",
                    UserManager.getInstance().getUser());
            intent.putExtras(bundle);
            startActivityForResult(intent, 8);
        }

        // Version codes are strings. Both stored values default to the running version, so when
        // nothing has been saved no update is detected.
        String oldVersionCode, newVersionCode, ignoreVersionCode;
        newVersionCode = ContactUtils.getAppVersion();
        oldVersionCode = SharedPrefsUtils.getString2(BaseApplication.getContext(),
                "cloud_setting_pref",
                "versionCode", newVersionCode);
        // In the comparison below a shorter string counts as the lower version, and strings of
        // equal length compare character by character. Running 9 against stored 10 (length 1 < 2)
        // counts as an update, and so does 123 against 124. A stored code equal to the ignored
        // code suppresses the update.
        ignoreVersionCode = SharedPrefsUtils.getString2(BaseApplication.getContext(),
                "cloud_setting_pref",
                "ignore_update_version", newVersionCode);
        // 有新版本且该版本未被跳过
        if ((newVersionCode.length() < oldVersionCode.length()
                || (newVersionCode.length() == oldVersionCode.length()
                && newVersionCode.compareTo(oldVersionCode) < 0))
                && !oldVersionCode.equals(ignoreVersionCode)) {
            // While the version switch is closed, the title set on UpgradeDialogManager records
            // whether an update was found.
            if (!CloudSettings.isVersionSwitchOpen(this)) {
                UpgradeDialogManager.setLatestTitle(getString(R.string.update_find_new_version));
            }
            if (!CloudSettings.isVersionSwitchOpen(getApplicationContext())) {
                // The update dialog cannot be cancelled and appears again on each resume while the
                // condition holds.
                new BaseDialog.Builder(this)
                        .setTitleRes(R.string.update)
                        .setCancelable2(false)
                        .setButtonsResListeners(R.string.cancel_text, R.string.update_now,
                                new ExitDialogListener(this),
                                new UpdateDialogListener(this))
                        .dialog.dialog.show();
            }
        } else {
            if (!CloudSettings.isVersionSwitchOpen(this)) {
                UpgradeDialogManager.setLatestTitle(getString(R.string.update_no_update));
            }
        }
        // Runs on every resume, so the home badge picks up counts that changed while another
        // screen was in front.
        refreshMessageBadge();
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this, appStore);
        eventBus.unregister(this, personalStore);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String hd =
                "requestCode: " + requestCode + " resultCode: " + resultCode;
        // This check runs on its own; of the else-if chain below, at most one branch runs.
        if (requestCode == 110
                && resultCode == 1) {
            if (mHomePageFragment != null) {
                mHomePageFragment.refreshFromTop();
            }
        }
        if (requestCode == 4
                && mFollowFragment != null) {
            mFollowFragment.refreshVideoList();
        } else if (requestCode == 5
                && mPersonalFragment != null) {
            mPersonalFragment.resetScroll();
        } else if (requestCode == 3
                && resultCode == 3
                && mFollowFragment != null) {
            mFollowFragment.refreshIfNeeded();
        } else if (requestCode == 1 &&
                resultCode == 1) {
            // nothing to do for this result
        } else if (requestCode == 2 &&
                resultCode == 2 &&
                mPersonalFragment != null) {
            mPersonalFragment.onActivityResult(requestCode, requestCode, data);
        }
        // Share results are passed on for every request code.
        ShareIntentHandler.onActivityResult(this, requestCode, resultCode);
    }

    @Override
    public void onBackPressed() {
        boolean shouldExit = false;
        ClickGuard guard = exitGuard;
        // The first press only arms the guard; a second press within 2.5s exits
        if (!guard.blocked) {
            guard.blocked = true;
            // Removing the pending reset before posting a new one keeps exactly one in the queue,
            // so the window always lasts 2.5 seconds from the latest arming press.
            guard.handler.removeCallbacks(guard.resetRunnable);
            guard.handler.postDelayed(guard.resetRunnable, 2500L);
            Toast.makeText(this, "\u518d\u6b21\u70b9\u51fb\u9000\u51fa", Toast.LENGTH_SHORT).show();
        } else {
            // The pending reset is cancelled before the default back handling finishes the
            // activity.
            guard.handler.removeCallbacks(guard.resetRunnable);
            shouldExit = true;
        }
        if (shouldExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Global cleanup runs only when onCreate did its full setup, using the same flag test as
        // onCreate.
        if ((getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            EventBus.getInstance().clearTransientListeners();
            Crouton.cancelAllCroutons();
            ImageLoader2.clearMemoryCache(this);
            LocationHelper.getInstance().callback = null;
        }
        if (null != sessionHolder) {
            sessionHolder.callback = null;
            sessionHolder = null;
        }
        if (updateChecker != null) {
            updateChecker.destroy();
        }
        // publishManager is null when onCreate finished early, so the receiver is unregistered
        // only when it was created.
        if (publishManager != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(publishManager.receiver);
        }
        // These three steps run on every destroy, whatever the flag test found.
        ShareIntentHandler.takePendingIntent();
        RequestPool.getInstance().release();
        InputMethodUtils.fixInputMethodLeak(this);
    }

    /**
     * With this annotation, EasyPermissions calls the method again once all permissions for
     * request 1001 are granted, so location is requested at that point.
     */
    @AfterPermissionGranted(1001)
    private void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LocationHelper.getInstance().requestLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_phone_state_location),
                    1001, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied and
        // to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        StringBuilder
                hd = new StringBuilder("onPermissionsGranted:");
        hd.append(requestCode).append(":").append(perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        StringBuilder hd = new StringBuilder("onPermissionsDenied:");
        hd.append(requestCode).append(":").append(perms.size());
        // The settings dialog appears only when a permission has been permanently denied and the
        // home tab is showing; its request code 1001 matches the permission request.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)
                && tabPosition == 0) {
            new AppSettingsDialog
                    .Builder(this, getString(R.string.request_phone_state_location))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel_setting), null)
                    .setRequestCode(1001)
                    .build()
                    .show();
        }
    }

    @Subscribe
    public void onStoreChange(AppStore.StoreChangeEvent event) {
        // Events from any other store instance are ignored.
        if (event == null || !event.validStore(appStore)) {
            return;
        }
        JsonObject jsonObject;
        switch (event.getOperationType()) {
            case "action_token_refresh": //token刷新
                jsonObject = appStore.settingsJson;
                if (jsonObject != null) {
                    if (jsonObject.has("newToken")) {
                        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(),
                                "token",
                                jsonObject.get("newToken").getAsString());
                    }
                }
                break;
            case "action_cloud_setting": //云端配置
                jsonObject = appStore.settingsJson;
                if (jsonObject != null) {
                    // The settings are saved on TaskExecutor rather than inside this handler.
                    TaskExecutor.execute(new CloudSettingSaver(jsonObject, this));
                }
                break;
            case "action_tip_info":
                TipInfo tipInfoFromServer = appStore.tipInfo;
                if (tipInfoFromServer != null) {
                    tipInfoFromServer.toString();
                    Context mContext = getContext();
                    ImageView mImg = tipImg;
                    TipInfo tipInfoFromPre = null;
                    String lastTipInfo = SharedPrefsUtils.getDefaultString(
                            BaseApplication.getContext(),
                            "tip_info", "");
                    // When nothing has been saved, the isEmpty check below sends the flow to the
                    // branch for a new id.
                    Type type = new TipInfoTypeToken().getType();
                    tipInfoFromPre = new Gson().fromJson(lastTipInfo, type);

                    //服务器获取的信息和本地存的信息id相同,判断是否在配置的显示期限内
                    if (!AppUtils.isEmpty(lastTipInfo) &&
                            tipInfoFromPre != null &&
                            tipInfoFromServer.getId().equals(tipInfoFromPre.getId())) { //id相同
                        // The cached image path is built from the tip id, so each id has its own
                        // file.
                        String imagePath = DownloadPaths.getDirectory(DownloadPaths.FileType.IMAGE) +
                                DownloadPaths.withExtension(tipInfoFromPre.getId(),
                                        DownloadPaths.FileType.IMAGE);

                        if (!AppUtils.isEmpty(imagePath) &&
                                new File(imagePath).exists() &&
                                tipInfoFromPre.getShowTimes() >
                                        0) { //文件存在，保存的查看次数大于0
                            long currentTime = System.currentTimeMillis();  //当前时间在显示时间内
                            // All three conditions must hold: after the start time, before the end
                            // time, and more than intervalHours since the last display. With
                            // intervalHours of 2, the gap must exceed 7,200,000 ms.
                            boolean inTime = currentTime > tipInfoFromPre.getStartTime()
                                    && currentTime < tipInfoFromPre.getEndTime()
                                    && currentTime - tipInfoFromPre.getLastShowTime() >
                                    tipInfoFromPre.getIntervalHours() * 3600000L;
                            if (inTime) {
                                // Uses up one display and stamps the current time; the save below
                                // stores both changes.
                                tipInfoFromPre.setShowTimes(tipInfoFromPre.getShowTimes() - 1);
                                tipInfoFromPre.setLastShowTime(System.currentTimeMillis());
                                float density = mContext.getResources().getDisplayMetrics().density;
                                // The picture size is divided by 3 and then scaled by density: a
                                // picWidth of 300 gives 200 px at density 2 and 300 px at density
                                // 3.
                                int width = (int) (tipInfoFromPre.getPicWidth() / 3f * density);
                                int height = (int) (tipInfoFromPre.getPicHeight() / 3f * density);
                                Glide.with(mContext)
                                        .load(imagePath)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .override(width, height)
                                        .into(mImg);
                            } else {    //不在时间内
                                TipUtils.cacheTipImage(mContext, tipInfoFromPre);
                            }
                        } else { //有一个为空，都要下载
                            TipUtils.cacheTipImage(mContext, tipInfoFromPre);
                        }
                    } else {    //服务器获取的提示信息的id和本地的不相同
                        TipUtils.cacheTipImage(mContext, tipInfoFromServer);
                        // The server's tip becomes the saved one, so its display count and times
                        // start from the server's values.
                        tipInfoFromPre = tipInfoFromServer;
                    }
                    // Saved with toString and parsed back through Gson and TipInfoTypeToken next
                    // time, so the two formats must stay compatible.
                    SharedPrefsUtils.putDefaultString(BaseApplication.getContext(),
                            "tip_info", tipInfoFromPre.toString());
                }
                break;
            case "action_tip_info_error":
                break;
            default:
        }
    }

    @Subscribe
    public void onPersonalStoreChange(PersonalStore.PersonalChangeEvent event) {
        // Events that fail validStore for this personalStore are ignored.
        if (!event.validStore(personalStore)) {
            return;
        }
        User profileUser;
        switch (event.getOperationType()) {
            case "profile":
                profileUser = personalStore.profileUser;
                if (profileUser != null) {
                    CloudSettings.setNewCommentCount(getContext(), String.valueOf(profileUser.getNewCommentCnts()));
                    CloudSettings.setNewInfoCount(getContext(), profileUser.getNewNoticeCnts());
                    CloudSettings.setNewBeLikeCount(getContext(), profileUser.getNewBeLikeCnts());
                    // Writes the new point number to the personal tab badge, replacing the new-fan
                    // count set in onCreate.
                    tabChooseView.setChooseTabNum(tabPersonal, profileUser.getNewPointNumber());
                    refreshMessageBadge();
                }
                break;
            case "profile_no_data":
                break;
            case "profile_error_intnet_complete_info":
                break;
            default:
        }
    }

    @Override
    public final void onTitleDoubleClick() {
        // Only tabs 0 to 2 scroll back to the top; the personal tab is left unchanged.
        switch (tabPosition) {
            case 0:
                if (mHomePageFragment.mRecyclerView != null) {
                    mHomePageFragment.mRecyclerView.scrollToPosition(0);
                }
                break;
            case 1:
                if (mNearbyFragment.recyclerView != null) {
                    mNearbyFragment.recyclerView.scrollToPosition(0);
                }
                break;
            case 2:
                if (mFollowFragment.mRecyclerView != null) {
                    mFollowFragment.mRecyclerView.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the home tab's toolbar shows this badge. For example, 2 new comments, 1 new like and 3
     * notices give 6. A logged-out user gets 0.
     */
    private void refreshMessageBadge() {
        int commentCnt, beLikeCnt, noticeCnt, totalCount;
        if (tabPosition == tabHome) {
            if (UserManager.getInstance().isLoggedIn()) {
                User user = UserManager.getInstance().getUser();
                commentCnt = user.getNewCommentCnts();
                noticeCnt = CloudSettings.getNewInfoCount(getContext());
                beLikeCnt = user.getNewBeLikeCnts();
                totalCount = commentCnt + beLikeCnt + noticeCnt;
                getToolBar().mTitleLeftButton.setData(totalCount);
            } else {
                getToolBar().mTitleLeftButton.setData(0);
            }
        }
    }

    @Subscribe
    public void onHomePageRefreshEvent(LoginExpiredEvent event) {
        // Stops any running pull-to-refresh indicator before the dialog asks the user to log in
        // again.
        if (mHomePageFragment.swipeRefreshLayout != null) {
            mHomePageFragment.swipeRefreshLayout.setRefreshing(false);
        }
        // The dialog is built once and reused, and it is shown only when not already visible, so
        // repeated expiry events never stack dialogs.
        if (tokenOverdueDialog == null) {
            tokenOverdueDialog = new BaseDialog.Builder(this).setTitleRes(R.string.token_overdue_text)
                    .setCancelable2(false)
                    .setButtonsResListeners(R.string.tourist_login_text,
                            R.string.relogin_text, new ClearCacheDialogListener(this),
                            new LogoutDialogListener(this)).dialog;
        }
        if (tokenOverdueDialog != null && !tokenOverdueDialog.dialog.isShowing()) {
            tokenOverdueDialog.dialog.show();
        }
    }
}
