/*
 * Passes a tap on a liked-video row to MyLikeVideoActivity.dispatchAction together with the tapped
 * view. MyLikeVideoPlayRunnable later hands that view to VideoPlayActivity.start.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.personal.ui.MyLikeVideoActivity;

public final class MyLikeVideoItemClickListener extends OnItemClickListener {
    final MyLikeVideoActivity myLikeVideoActivity;

    public MyLikeVideoItemClickListener(MyLikeVideoActivity myLikeVideoActivity) {
        this.myLikeVideoActivity = myLikeVideoActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MyLikeVideoActivity.dispatchAction(this.myLikeVideoActivity, position, view);
    }
}
