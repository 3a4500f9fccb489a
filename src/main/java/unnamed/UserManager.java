/*
 * Process-wide holder of the signed-in user: a lazily created singleton keeps the current User in
 * memory, backed by a single-row user table that UserSaveTask writes. getInstance decides the
 * login state once, from whether the stored row has a user id, and saveUser and logout then switch
 * it and keep the MiPush user account in step. loadUser is the only path that reads the table, and
 * it does so only when the in-memory user has no id. Several public methods are plain aliases that
 * forward to the main ones.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.model.User;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class UserManager {

    private static UserManager instance;
    private User user = new User();
    private boolean loggedIn;
    /**
     * Set by saveUser and updateUserInfo and cleared by the first needRefresh call after them.
     */
    private boolean refreshNeeded;

    private UserManager() {
        //empty
    }

    public static final class LogoutEvent {
        public static final LogoutEvent INSTANCE = new LogoutEvent();
    }


    public interface UserCallback {

    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
            // loadUser(false) reads the table without a login check, so a stored user id from an
            // earlier run marks the session as logged in after a restart.
            if (!TextUtils.isEmpty(instance.loadUser(false).getUserid())) {
                instance.setLoggedIn(true);
            } else {
                instance.setLoggedIn(false);
            }
        }

        return instance;
    }

    /**
     * The in-memory user and the login flag are set before the table write is handed to
     * TaskExecutor, so getCurrentUser returns the new user without waiting for that write.
     */
    public synchronized void saveUser(final User user, final UserCallback callback) {
        this.user = user;
        this.refreshNeeded = true;

        MiPushClient.setUserAccount(BaseApplication.getContext(), user.getUserid(), null);
        setLoggedIn(true);
        StringBuilder sb = new StringBuilder();
        sb.append("setUser UserId:").append(user.getUserid()).append(",Token;").append(user.getToken());

        TaskExecutor.execute(new UserSaveTask(this,user,null));
    }


    /**
     * The token preference is reset first, so getSessionKey returns the default token from here
     * on. The push account is unset with the id read before clearUser, since afterwards the id
     * would fall back to 00000.
     */
    public synchronized void logout() {
        SharedPrefsUtils.putDefaultString(BaseApplication.getContext(), "token", "YOUR_DEFAULT_TOKEN");

        MiPushClient.unsetUserAccount(BaseApplication.getContext(), getCurrentUserId(), null);

        setLoggedIn(false);
        clearUser();

        // With loggedIn already false, getCurrentUser skips the table and returns the empty user;
        // if clearing the table throws, loggedIn is set back to true.
        try {
            User user = getCurrentUser();
            StringBuilder sb = new StringBuilder();
            sb.append("User id is: ").append(user.getUserid());
            // clear user datatable
            ContentHelper.getInstance().clearUserTable(BaseApplication.getContext());
        } catch (Exception e) {
            setLoggedIn(true);
            e.printStackTrace();
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(LogoutEvent.INSTANCE);
    }

    public synchronized User getCurrentUser() {
        return loadUser(true);
    }


    /**
     * A cached user with an id wins; otherwise the table is read when shouldReadDb is false, or
     * when it is true and the user is logged in. Only the first row counts, and a failed or empty
     * query leaves an empty User, which is cached too, so getCurrentUser on a logged-out manager
     * returns the empty user without touching the database.
     */
    private synchronized User loadUser(boolean shouldReadDb) {
        if (!TextUtils.isEmpty(user.getUserid())) {
            return user;
        } else if((shouldReadDb && isLoggedIn()) || !shouldReadDb){
            User _user = new User();
            Cursor cursor = null;
            try {
                cursor = ContentHelper.getInstance().rawQuery(BaseApplication.getContext(), String.format("SELECT * FROM %s", "user_table"),new String[0]);
                _user = cursor.moveToFirst() ? User.valueOf(cursor) : _user;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            user = _user;
        }
        return user;
    }

    public synchronized boolean isProfileComplete(User u) {
        // Complete means a non-empty nickname and a sex value other than -1.
        return !TextUtils.isEmpty(u.getNickname()) && u.getSex() != -1;
    }

    // return true if user has logged in
    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    private synchronized void setLoggedIn(boolean b) {
        this.loggedIn = b;
    }

    private synchronized void clearUser() {
        this.user = new User();
    }

    public static String getCurrentUserId() {
        // An empty id becomes 00000, so while logged out the per-user preference file used by
        // CloudSettings is the one named 00000.
        return (AppUtils.isEmpty(getInstance().getCurrentUser().getUserid())) ? "00000" : getInstance().getCurrentUser().getUserid();
    }

    public static int getNewFansCount() {
        return getInstance().getCurrentUser().getNewFansCnts();
    }

    public synchronized User getUser() {
        return getCurrentUser();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void updateUser(User user, UserCallback callback) {
        saveUser(user, callback);
    }

    public boolean isInfoComplete(User u) {
        return isProfileComplete(u);
    }

    public boolean isUserComplete(User u) {
        return isProfileComplete(u);
    }

    public void clear() {
        logout();
    }

    public static String getUserId() {
        return getCurrentUserId();
    }

    /**
     * Called after a login reply was saved: true when the profile is complete and the login ends
     * here, false when the user still has to complete it.
     */
    public synchronized boolean login(User u) {
        return u != null && isProfileComplete(u);
    }

    public synchronized boolean hasUserInfo() {
        return isProfileComplete(user);
    }

    /**
     * Drops the in-memory user and reads the stored one again.
     */
    public synchronized void updateUserInfo() {
        clearUser();
        loadUser(false);
        refreshNeeded = true;
    }

    /**
     * True once after each save, so a screen re-reads the user only when it changed.
     */
    public synchronized boolean needRefresh() {
        // Reading clears the flag, so when several screens check it only the first sees true.
        boolean needed = refreshNeeded;
        refreshNeeded = false;
        return needed;
    }

    /**
     * The session key is the stored login token.
     */
    public static String getSessionKey() {
        return SharedPrefsUtils.getDefaultString(BaseApplication.getContext(), "token", "YOUR_DEFAULT_TOKEN");
    }

}
