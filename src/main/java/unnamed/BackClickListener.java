/*
 * Click handler for the search activity. It hides the soft keyboard for the activity's window,
 * then runs the activity's back navigation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zendelia.android.biz.music.ui.MusicSearchActivity;

public final class BackClickListener implements View.OnClickListener {
    final MusicSearchActivity activity;

    public BackClickListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        // The keyboard is closed first, through the decor view's window token, so it is not left
        // open once the screen goes back.
        activity.onBackPressed();
    }
}
