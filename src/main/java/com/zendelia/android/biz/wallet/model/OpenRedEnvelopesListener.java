package com.zendelia.android.biz.wallet.model;

public interface OpenRedEnvelopesListener {
    void openRedEnvelopesSuccess(RedEnvelopesInfo redEnvelopesInfo);

    void openRedEnvelopesError(int code, String message);
}
