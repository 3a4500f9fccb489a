package unnamed;

import com.zendelia.android.base.view.ReceiveRedEnvelopesDialog;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;

/**
 * 打开红包请求任务
 */
public final class RedEnvelopeReceiveTask implements Runnable{

    final ReceiveRedEnvelopesDialog dialog;
    final RedEnvelopesInfo          info;

    public RedEnvelopeReceiveTask(ReceiveRedEnvelopesDialog dialog, RedEnvelopesInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    /**
     * Defers openRecordFor of the captured dialog and envelope info until whoever holds this
     * Runnable runs it.
     */
    @Override
    public final void run() {
        ReceiveRedEnvelopesDialog.openRecordFor(dialog, info);
    }
}
