/*
 * Handles item clicks in the bill list of the activity it is given. A short click does nothing,
 * and a long click only runs the adapter library's default handling.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.biz.wallet.ui.WalletBillActivity;

public final class BillItemClickListener extends OnItemClickListener {
    /**
     * Kept from construction, but neither callback reads it.
     */
    final WalletBillActivity activity;

    public BillItemClickListener(final WalletBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSimpleItemClick(final BaseQuickAdapter adapter, final View view,
            final int position) {
    }

    @Override
    public final void onItemLongClick(final BaseQuickAdapter adapter, final View view,
            final int position) {
        // Delegates to the base listener, so long presses behave exactly as the library's default.
        super.onItemLongClick(adapter, view, position);
    }
}
