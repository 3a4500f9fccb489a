/*
 * Forwards a tap on a fans-list row, with its position, to MyFansActivity.requestFansPage. The
 * adapter and view arguments are not used.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.personal.ui.MyFansActivity;

public final class MyFansItemClickListener extends OnItemClickListener {
    final MyFansActivity myFansActivity;

    public MyFansItemClickListener(MyFansActivity myFansActivity) {
        this.myFansActivity = myFansActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MyFansActivity.requestFansPage(this.myFansActivity, position);
    }
}
