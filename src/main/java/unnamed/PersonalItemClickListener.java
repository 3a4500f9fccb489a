/*
 * Guards taps on PersonalActivity's video list. A position is passed on to postViewAction,
 * together with the tapped view, only when ListUtil reports it valid for the adapter's current
 * data, so positions left stale by a data change are dropped.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class PersonalItemClickListener extends OnItemClickListener {
    final PersonalActivity personalActivity;

    public PersonalItemClickListener(PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (ListUtil.isValidIndex(PersonalActivity.getVideoAdapter(this.personalActivity).getData(), position)) {
            PersonalActivity.postViewAction(this.personalActivity, position, view);
        }
    }
}
