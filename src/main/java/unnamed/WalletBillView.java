package unnamed;

import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.util.List;

/**
 * The more flag is true when more pages remain. The list may be null when the page came back empty.
 */
public interface WalletBillView {
    void showFirstPageError(final int code, final String msg);

    void showFirstPage(final List<WalletBillTag> bills, final boolean more);

    void showMoreError(final int code, final String msg);

    void showMore(final List<WalletBillTag> bills, final boolean more);
}
