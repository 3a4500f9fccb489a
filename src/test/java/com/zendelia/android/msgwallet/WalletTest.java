package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.wallet.ui.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet jobs W1–W5 from the personal tab's wallet row, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
    }

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    private static WalletActivity openWallet() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        MsgRun.tapTab(main, 4);
        main.findViewById(R.id.layout_wallet).performClick();
        WalletActivity wallet = MsgRun.follow(main);
        TextView money = wallet.findViewById(R.id.money_num);
        assertTrue(MsgRun.await(() -> money.getText().length() > 0));
        return wallet;
    }

    @Test
    public void w1_walletHomeShowsBalanceAuthorizationAndHelpPage() throws Exception {
        WalletActivity wallet = openWallet();
        assertEquals(wallet.getString(R.string.wallet_unauthorized),
                ((TextView) wallet.findViewById(R.id.label_grant_authorization)).getText().toString());
        wallet.findViewById(R.id.common_problem).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), MsgRun.target(shadowOf(wallet).getNextStartedActivity()));
    }
}
