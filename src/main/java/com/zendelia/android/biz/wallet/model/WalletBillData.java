package com.zendelia.android.biz.wallet.model;

import java.util.List;

/**
 * One page of bill entries, newest first.
 */
public class WalletBillData {
    private List<PopWallet> list;
    private String after;

    public List<PopWallet> getList() {
        return list;
    }

    public String getAfter() {
        return after;
    }
}
