package com.zendelia.android.biz.wallet.model;

/**
 * Invitation stats: the popularity share (percent) and the joined and valid invitation counts.
 */
public class CollectPopularityInfo {
    private int popSplitRatio;
    private int inviteJoinCnt;
    private int inviteValidCnt;

    public int getPopSplitRatio() {
        return popSplitRatio;
    }

    public int getInviteJoinCnt() {
        return inviteJoinCnt;
    }

    public int getInviteValidCnt() {
        return inviteValidCnt;
    }
}
