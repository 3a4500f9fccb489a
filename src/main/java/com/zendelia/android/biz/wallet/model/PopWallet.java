package com.zendelia.android.biz.wallet.model;

/**
 * One bill entry: transTime in ms, amounts in yuan (transAmount negative for a withdrawal).
 */
public class PopWallet {
    private long transTime;
    private String remarks;
    private double transAmount;
    private double balance;

    public long getTransTime() {
        return transTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getTransAmount() {
        return transAmount;
    }

    public double getTransAmountByFen() {
        return Math.round(transAmount * 100);
    }

    public double getBalanceByFen() {
        return Math.round(balance * 100);
    }
}
