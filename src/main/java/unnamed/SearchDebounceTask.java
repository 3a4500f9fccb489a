/*
 * Debounce task that SearchTextWatcher schedules on a Timer. When it fires, on the Timer's own
 * thread, it calls onEditClick on the search view's listener if one is set.
 */
package unnamed;

import com.zendelia.android.base.view.CustomSearchView;

import java.util.TimerTask;

/**
 * 监听器防抖任务
 */
final class SearchDebounceTask extends TimerTask {

    final SearchTextWatcher owner;

    SearchDebounceTask(SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (CustomSearchView.getListener(owner.searchView) != null) {
            CustomSearchView.getListener(owner.searchView).onEditClick();
        }
    }
}
