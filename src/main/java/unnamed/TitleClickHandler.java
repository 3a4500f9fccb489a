package unnamed;

import android.view.View;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseFragmentActivity;

/**
 * Title bar clicks of BaseFragmentActivity: the left layout closes the screen.
 */
public final class TitleClickHandler implements View.OnClickListener {
    final BaseFragmentActivity activity;

    public TitleClickHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.title_left_layout) {
            activity.finish();
        }
    }
}
