/*
 * Forwards a tap on one location row to the adapter's item click listener. The row position is
 * captured at construction and is not updated later.
 */
package unnamed;

import android.view.View;

import com.zendelia.android.biz.personal.adapter.LocationAdapter;

public final class LocationItemClickListener implements View.OnClickListener {
    final LocationAdapter adapter;
    final int position;

    public LocationItemClickListener(LocationAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LocationAdapter.getItemClickListener(this.adapter).onItemClick(this.position);
    }
}
