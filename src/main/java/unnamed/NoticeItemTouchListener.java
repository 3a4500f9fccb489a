/*
 * Handles taps and long presses in the notice list of a NoticeFragment. A tap hands the position
 * to the fragment's postTask. A long press opens a delete popup centred on the pressed item, with
 * the fragment as its listener. It also records that notice's id and type in the presenter as the
 * pending choice, and onDeleteSysNotifySuccess later reports that id back.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.base.view.CustomChoosePopWindow;
import com.zendelia.android.biz.message.model.Notice;
import com.zendelia.android.biz.message.ui.NoticeFragment;

public final class NoticeItemTouchListener extends OnItemClickListener {
    final NoticeFragment fragment;

    public NoticeItemTouchListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        NoticeFragment.postTask(fragment, position);
    }

    @Override
    public final void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemLongClick(baseQuickAdapter, view, position);
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so in that case the long press is ignored entirely.
        if (activity != null) {
            CustomChoosePopWindow customChoosePopWindow = new CustomChoosePopWindow(activity, R.string.delete_text);
            customChoosePopWindow.listener = fragment;
            if (!customChoosePopWindow.isShowing()) {
                // Example: an item at screen position (100, 400) sized 600 by 120, with a 200 by
                // 80 popup, places the popup at x = 100 + 300 - 100 = 300 and y = 400 + 60 - 40 =
                // 420.
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                new StringBuilder(" , x = ").append(iArr[0]).append(" , y = ").append(iArr[1]);
                // centre the popup over the pressed item
                customChoosePopWindow.showAtLocation(view, 0, (iArr[0] + (view.getWidth() / 2)) - (customChoosePopWindow.popupWidth / 2), (iArr[1] + (view.getHeight() / 2)) - (customChoosePopWindow.popupHeight / 2));
            } else {
                customChoosePopWindow.dismiss();
            }
            // The id and type are stored only for a valid index; otherwise the presenter keeps the
            // previous pending values.
            if (ListUtils.isValidIndex(NoticeFragment.getAdapter(fragment).getData(), position)) {
                Notice notice = NoticeFragment.getAdapter(fragment).getData().get(position);
                NoticePresenter presenter = NoticeFragment.getPresenter(fragment);
                String id = notice.getId();
                String type = notice.getType();
                presenter.pendingNoticeId = id;
                presenter.pendingNoticeType = type;
            }
        }
    }
}
