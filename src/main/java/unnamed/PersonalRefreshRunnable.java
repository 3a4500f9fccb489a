/*
 * Runnable that loads the next page of the viewed user's videos on PersonalActivity. It passes the
 * video list store's hash code as a key, that user's id rather than the logged-in user's, the
 * constant 0 and the after-cursor.
 */
package unnamed;

import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class PersonalRefreshRunnable implements Runnable {
    final PersonalActivity personalActivity;

    public PersonalRefreshRunnable(PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PersonalActivity.getVideoListLoader(this.personalActivity).loadVideoListFrom(PersonalActivity.getVideoListStore(this.personalActivity).hashCode(), PersonalActivity.getUser(this.personalActivity).getUserid(), 0, PersonalActivity.getAfterCursor(this.personalActivity));
    }
}
