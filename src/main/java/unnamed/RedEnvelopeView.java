package unnamed;

import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;

/**
 * Lists the two outcomes of an open request: the envelope data, or an error message.
 */
public interface RedEnvelopeView {
    void showError(final String message);

    void setRedEnvelopesInfo(final RedEnvelopesInfo info);
}
