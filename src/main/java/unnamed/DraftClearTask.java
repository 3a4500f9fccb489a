/*
 * Background job that deletes the draft table's rows through the dao's context.
 */
package unnamed;

import android.app.Activity;

final class DraftClearTask implements Runnable {
    final PublishManager owner;

    DraftClearTask(PublishManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        // The weak reference may already be cleared; in that case nothing is deleted and the draft
        // is kept.
        Activity activity = owner.activityRef.get();

        if (activity != null) {
            PublishDraftDao dao = PublishDraftDao.getInstance(activity);
            ContentHelper.getInstance().delete(dao.context, "draft_table", "", new String[0]);
        }

    }

}
