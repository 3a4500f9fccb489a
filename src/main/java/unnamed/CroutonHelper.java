/*
 * Shows a network error crouton over an activity only when NetworkUtils.isNetworkConnected()
 * reports no connection; otherwise it does nothing.
 */
package unnamed;

import android.app.Activity;

import com.zendelia.android.R;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class CroutonHelper {

    public static void showNetworkError(Activity objectActivity) {
        if (!NetworkUtils.isNetworkConnected()) {
            Style style = new Style.Builder().setBackgroundColor(R.color.dusty_orange).build();
            Configuration configuration = new Configuration.Builder().setInAnimation(
                    R.anim.crouton_anim_in).setOutAnimation(R.anim.crouton_anim_out).setDuration(
                    500).build();
            // The crouton is attached to the view with id crouton_container, uses the dusty_orange
            // background and the crouton in/out animations, and stays for 500 ms.
            Crouton cfactivity = Crouton.makeText(objectActivity, R.string.net_error_text, style,
                    R.id.crouton_container).setConfiguration(configuration);
            cfactivity.show();
        }
    }

}
