/*
 * Forwards a tap on a followed-user row, with its position, to MyFollowActivity.dispatchAction.
 * The adapter and view arguments go unused.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.personal.ui.MyFollowActivity;

public final class MyFollowItemClickListener extends OnItemClickListener {
    final MyFollowActivity myFollowActivity;

    public MyFollowItemClickListener(MyFollowActivity myFollowActivity) {
        this.myFollowActivity = myFollowActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MyFollowActivity.dispatchAction(this.myFollowActivity, position);
    }
}
