/*
 * Passes a tap on an own-video row to MyVideoActivity.dispatchAction together with the tapped
 * view, which MyVideoPlayRunnable later hands to VideoPlayActivity.start.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.personal.ui.MyVideoActivity;

public final class MyVideoItemClickListener extends OnItemClickListener {
    final MyVideoActivity myVideoActivity;

    public MyVideoItemClickListener(MyVideoActivity myVideoActivity) {
        this.myVideoActivity = myVideoActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        MyVideoActivity.dispatchAction(this.myVideoActivity, position, view);
    }
}
