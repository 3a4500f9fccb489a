/*
 * Watches the search field's text. onTextChanged shows or hides the delete button.
 * afterTextChanged either reports an empty field at once or schedules a SearchDebounceTask. Only
 * the task from the latest edit survives, so a search fires 300 ms after typing pauses.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zendelia.android.base.view.CustomSearchView;

import java.util.Timer;

/**
 * 搜索栏输入文字变化监听器
 */
public final class SearchTextWatcher implements TextWatcher {
    /**
     * 手动输入文字变化后,延时执行搜索任务的时间
     */
    private final long          debounceDelay = 300;
    /**
     * 防抖任务的定时器
     */
    private       Timer         debounceTimer;
    /**
     * 搜索控件引用
     */
    final         CustomSearchView searchView;

    public SearchTextWatcher(CustomSearchView searchView) {
        this.searchView = searchView;
        debounceTimer = new Timer();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            searchView.mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            searchView.mDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (CustomSearchView.getListener(searchView) != null) {
                CustomSearchView.getListener(searchView).onTextChanged();
            }
            // A cancelled Timer cannot schedule again, which is why the non-empty branch always
            // builds a fresh one.
            debounceTimer.cancel();
        } else {
            //防抖
            debounceTimer.cancel();// 取消已有任务
            debounceTimer = new Timer();
            // Typing a and then b within 300 ms cancels the first task, so onEditClick runs once,
            // 300 ms after b.
            debounceTimer.schedule(new SearchDebounceTask(this), this.debounceDelay);
        }
    }
}
