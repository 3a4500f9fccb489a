/*
 * Background job that deletes every saved draft row through the draft store, using the application
 * context so it needs no live activity.
 */
package unnamed;

import com.zendelia.android.base.BaseApplication;

final class DraftClearRunnable implements Runnable {
    final PublishManager owner;

    DraftClearRunnable(PublishManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        PublishDraftDao dao = PublishDraftDao.getInstance(BaseApplication.getContext());
        dao.clearDrafts();

    }

}
