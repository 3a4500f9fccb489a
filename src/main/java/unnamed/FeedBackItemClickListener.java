/*
 * Forwards a tap on one feedback row to the adapter's item click listener. The row position is
 * captured at construction and is not updated later.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.personal.adapter.FeedBackAdapter;

public final class FeedBackItemClickListener implements View.OnClickListener {
    final FeedBackAdapter adapter;
    final int position;

    public FeedBackItemClickListener(FeedBackAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FeedBackAdapter.getItemClickListener(this.adapter).onItemClick(this.position);
    }
}
