/*
 * Handler task built by PersonalBackgroundRunnable and bound, through its SafeActivityRunnable
 * parent, to the fragment's activity. Its doWork puts the loaded bitmap into the background image
 * view, then dismisses the main activity's loading dialog.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zendelia.android.biz.personal.ui.PersonalFragment;

final class PersonalBackgroundUiTask extends SafeActivityRunnable {
    final PersonalBackgroundRunnable personalBackgroundRunnable;
    final Bitmap backgroundBitmap;

    PersonalBackgroundUiTask(PersonalBackgroundRunnable personalBackgroundRunnable, Activity activity, Bitmap backgroundBitmap) {
        super(activity);
        this.personalBackgroundRunnable = personalBackgroundRunnable;
        this.backgroundBitmap = backgroundBitmap;
    }

    @Override // unnamed.SafeActivityRunnable
    protected final void doWork() {
        // The bitmap is set before the dialog is dismissed, so the new background is already in
        // place when the loading dialog closes.
        this.personalBackgroundRunnable.personalFragment.mBackgroundImg.setImageBitmap(this.backgroundBitmap);
        PersonalFragment.getMainActivity(this.personalBackgroundRunnable.personalFragment).dismissLoadingDialog();
    }
}
