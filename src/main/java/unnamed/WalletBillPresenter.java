/*
 * Loads the wallet bill list in pages of 20 using a cursor string, where "0" means the first page.
 * loadBills(true) resets the cursor to "0", and loadBills(false) continues from the cursor saved
 * by the last successful page. Each success wraps the transactions in WalletBillTag items grouped
 * by week-or-month text. It then sends them to either the first-page or the load-more display,
 * depending on the cursor used for the request. Errors are routed the same way.
 */
package unnamed;

import com.zendelia.android.biz.wallet.model.OnGetWalletBillInfoListener;
import com.zendelia.android.biz.wallet.model.PopWallet;
import com.zendelia.android.biz.wallet.model.WalletBillData;
import com.zendelia.android.biz.wallet.model.WalletBillModelImpl;
import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.util.ArrayList;
import java.util.List;

public final class WalletBillPresenter extends BasePresenter implements OnGetWalletBillInfoListener {
    /**
     * Holds the cursor returned by the previous successful page. It is replaced only when a
     * response is delivered to a present view.
     */
    private String afterCursor;
    private WalletBillModelImpl model;
    private int pageSize;

    public WalletBillPresenter(final WalletBillView walletBillView) {
        this.afterCursor = "0";
        this.pageSize = 20;
        this.addWeakRefObj(walletBillView);
        this.model = new WalletBillModelImpl();
    }

    private WalletBillView getView() {
        return this.getUI(WalletBillView.class);
    }

    public final void loadBills(final boolean b) {
        if (b) {
            this.afterCursor = "0";
        }
        if (this.model != null) {
            // The first argument is always 0, and this presenter is the listener that receives the
            // result.
            this.model.getWalletBillDataList(0, this.afterCursor, this.pageSize, this);
        }
    }

    @Override
    public final void OnGetWalletInfoSuccess(final WalletBillData walletBillData) {
        final WalletBillView view = this.getView();
        if (view != null && walletBillData.getList() != null) {
            final String after = walletBillData.getAfter();
            // The cursor must be checked before the next line overwrites it. Otherwise a first
            // page would be shown as more items. For example, if a first request returns after
            // "40", the screen shows a first page, and the next loadBills(false) sends "40", so
            // its result goes to showMore.
            if ("0".equals(this.afterCursor)) {
                // The more flag is true only when the returned cursor is neither null nor empty.
                view.showFirstPage(toBillTags(walletBillData.getList()), isNotEmpty(after));
            } else {
                view.showMore(toBillTags(walletBillData.getList()), isNotEmpty(after));
            }
            // The cursor stays unchanged when the view is gone or the list is null, so a later
            // non-reset load repeats the same page.
            this.afterCursor = after;
        }
    }

    private static boolean isNotEmpty(final String s) {
        return s != null && s.length() != 0;
    }

    private static List<WalletBillTag> toBillTags(final List<PopWallet> list) {
        List<WalletBillTag> tags = new ArrayList<>();
        // A null or empty page becomes null rather than an empty list, which the view's contract
        // allows.
        if (list == null || list.size() == 0) {
            tags = null;
        } else {
            for (final PopWallet popWallet : list) {
                final WalletBillTag tag = new WalletBillTag();
                tag.setPopWallet(popWallet);
                // The tag is the formatted week-or-month text of the transaction time.
                // WalletBillAdapter compares it with neighbouring rows to draw group lines.
                tag.setTag(TimeFormatter.formatWeekOrMonth(popWallet.getTransTime()));
                tags.add(tag);
            }
        }
        return tags;
    }

    @Override
    public final void OnGetWalletInfoError(final int code, final String s) {
        final WalletBillView view = this.getView();
        if (view != null) {
            // This uses the same cursor test as success, so an error on a load-more request
            // reaches the load-more error display.
            if ("0".equals(this.afterCursor)) {
                view.showFirstPageError(code, s);
            } else {
                view.showMoreError(code, s);
            }
        }
    }
}
