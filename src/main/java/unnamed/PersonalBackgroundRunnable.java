/*
 * Loads the current user's background bitmap synchronously on the calling thread. It then posts a
 * PersonalBackgroundUiTask to the fragment's handler, so the view update and dialog dismissal run
 * on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zendelia.android.biz.personal.ui.PersonalFragment;

public final class PersonalBackgroundRunnable implements Runnable {
    final PersonalFragment personalFragment;

    public PersonalBackgroundRunnable(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bitmap backgroundBitmap = ImageLoader2.loadBitmapSync(this.personalFragment.mActivity, UserManager.getInstance().getCurrentUser().getBackground());
        PersonalFragment.getHandler(this.personalFragment).post(new PersonalBackgroundUiTask(this, this.personalFragment.mActivity, backgroundBitmap));
    }
}
