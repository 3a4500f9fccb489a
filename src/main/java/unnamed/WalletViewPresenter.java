/*
 * Only registers the withdrawal result UI weakly through BasePresenter and adds no behaviour of
 * its own.
 */
package unnamed;

public final class WalletViewPresenter extends BasePresenter {
    public WalletViewPresenter(final WithdrawalResultUI ui) {
        this.addWeakRefObj(ui);
    }
}
