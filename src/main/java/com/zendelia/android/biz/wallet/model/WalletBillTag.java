package com.zendelia.android.biz.wallet.model;

/**
 * A bill entry with the group (week or month) it is shown under.
 */
public class WalletBillTag {
    private PopWallet popWallet;
    private String tag;

    public PopWallet getPopWallet() {
        return popWallet;
    }

    public void setPopWallet(PopWallet popWallet) {
        this.popWallet = popWallet;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
