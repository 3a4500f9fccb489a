/*
 * Runnable that deletes from user_table through the owning ContentHelper, with a null selection
 * and null arguments. It prints any exception instead of letting it escape the executor thread.
 */
package unnamed;

import android.content.Context;

final class ClearUserTableTask implements Runnable {
    final ContentHelper owner;
    final Context context;
    ClearUserTableTask(ContentHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            owner.delete(context, "user_table", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
