package unnamed;

import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.util.List;

/**
 * p1 is true when more pages remain. The list may be null when the page came back empty.
 */
public interface WalletBillView {
    void showFirstPageError(final int p0, final String p1);

    void showFirstPage(final List<WalletBillTag> p0, final boolean p1);

    void showMoreError(final int p0, final String p1);

    void showMore(final List<WalletBillTag> p0, final boolean p1);
}
