/*
 * Background job created by UserManager.saveUser that writes the saved user's content values into
 * the user table so the login survives a restart.
 */
package unnamed;

import android.content.ContentValues;

import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.biz.login.model.User;

final class UserSaveTask implements Runnable {

    final UserManager manager;
    final User user;
    final UserManager.UserCallback callback;

    UserSaveTask(UserManager manager, User user, UserManager.UserCallback callback) {
        this.manager = manager;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ContentValues contentValues = user.toContentValues();
        manager.getCurrentUser();

        StringBuilder sb = new StringBuilder();
        sb.append("try login ").append(user.getUserid()).append(" json:").append(user.toJSONObject().toString());
        // Deleting every row before the insert keeps the table at a single row, which is the one
        // loadUser reads with moveToFirst.
        ContentHelper.getInstance().delete(BaseApplication.getContext(), "user_table", null, null);
        ContentHelper.getInstance().insert(BaseApplication.getContext(), "user_table", contentValues);

        StringBuilder sb2 = new StringBuilder();
        sb2.append("logined ").append(user.toJSONObject());
    }

}
