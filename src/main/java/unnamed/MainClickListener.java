package unnamed;

import android.content.Intent;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.message.ui.MessagePagerActivity;
import com.zendelia.android.biz.personal.ui.SettingActivity;
import com.zendelia.android.biz.search.ui.SearchActivity;

/**
 * Clicks of MainActivity: the shot button, the tip image and the toolbar buttons of each tab.
 * The request codes are the ones MainActivity.onActivityResult handles.
 */
public final class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_shot:
                MainActivity.onShotClick(activity);
                break;
            case R.id.tip_img:
                MainActivity.getTipImg(activity).setVisibility(View.GONE);
                break;
            case R.id.title_left_layout:
                // Only the home tab shows the message button; a logged-out tap logs in first and
                // result 1 of request 110 reloads the home list.
                if (UserManager.getInstance().isLoggedIn()) {
                    MessagePagerActivity.start(activity);
                } else {
                    LoginLauncher.launchForResult(activity, 110);
                }
                break;
            case R.id.title_right_right_layout:
                if (MainActivity.getTabPosition(activity) == 2) {
                    activity.startActivityForResult(new Intent(activity, SearchActivity.class), 3);
                } else if (MainActivity.getTabPosition(activity) == 3) {
                    activity.startActivityForResult(new Intent(activity, SettingActivity.class), 2);
                }
                break;
            default:
                break;
        }
    }
}
