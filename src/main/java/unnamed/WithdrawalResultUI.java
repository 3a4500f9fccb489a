package unnamed;

/**
 * The withdrawal result page: shows the amount withdrawn.
 */
public interface WithdrawalResultUI {
    void setAmountText(String amountContent);
}
