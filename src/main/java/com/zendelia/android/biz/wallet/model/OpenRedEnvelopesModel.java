package com.zendelia.android.biz.wallet.model;

public interface OpenRedEnvelopesModel {
    void openRedEnvelopes(String redEnvelopesId, OpenRedEnvelopesListener listener);
}
