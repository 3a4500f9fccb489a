package com.zendelia.android.biz.wallet.model;

/**
 * An invitation: its link and the total money (fen) the inviter has earned.
 */
public class GenerateKeyInfo {
    private double totalMoney;
    private String inviteUrl;

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }
}
