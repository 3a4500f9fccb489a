package unnamed;

import com.zendelia.android.biz.search.model.PhoneUser;
import com.zendelia.android.biz.search.ui.AddFriendsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the phone book off the main thread, then hands it to the page for the upload.
 */
public final class ContactsUploadTask implements Runnable {
    final AddFriendsActivity activity;

    public ContactsUploadTask(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<PhoneUser> users = ContactUtils.getPhoneUsers(activity);
        final JSONArray contacts = new JSONArray();
        for (PhoneUser user : users) {
            try {
                JSONObject item = new JSONObject();
                item.put("name", user.name);
                item.put("mobile", user.mobile);
                item.put("times", user.times);
                item.put("lastTime", user.lastTime);
                contacts.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddFriendsActivity.uploadContacts2(activity, contacts);
            }
        });
    }
}
