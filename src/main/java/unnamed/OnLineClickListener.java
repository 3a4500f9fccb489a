/*
 * Opens the music search screen when the search bar or its edit text is clicked; clicks on other
 * views are ignored. Before it leaves, it resets the cover of the page fragment at the playing
 * position, if one is set. On API 21 and later, the search bar is shared with the new activity
 * through a scene transition; on earlier versions the activity starts with no transition. Both
 * paths use request code 16.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.biz.music.ui.MusicSearchActivity;
import com.zendelia.android.biz.music.ui.OnLineMusicActivity;

public final class OnLineClickListener implements View.OnClickListener {
  final OnLineMusicActivity activity;

  public OnLineClickListener(OnLineMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.search_bar:
      case R.id.search_edittext:
        // A playing position of -1 means no page is selected, so there is no cover to reset.
        if (OnLineMusicActivity.getPlayingPosition(activity) != -1) {
          OnLineMusicActivity.getPagerAdapter(activity)
              .getFragment(OnLineMusicActivity.getPlayingPosition(activity))
              .resetCover();
        }
        Intent intent = new Intent(activity, MusicSearchActivity.class);
        // Scene transitions need API 21, so older devices use a plain start with the same request
        // code.
        if (Build.VERSION.SDK_INT >= 21) {
          ActivityOptions options =
              ActivityOptions.makeSceneTransitionAnimation(
                  activity,
                  OnLineMusicActivity.getSearchBar(activity),
                  activity.getString(R.string.transition_image));
          ActivityCompat.startActivityForResult(activity, intent, 16, options.toBundle());
          return;
        }
        activity.startActivityForResult(intent, 16);
        return;
      default:
        return;
    }
  }
}
