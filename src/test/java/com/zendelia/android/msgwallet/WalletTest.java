/*
 * Exercises the wallet screens opened from the personal tab: the balance and authorization label,
 * the bill list, the withdrawal limits, the invitation page and a red-envelope share. openWallet
 * logs in, opens the wallet, and waits until the balance shows and OkHttp's dispatcher has no
 * running calls. Incomes are seeded for the current user, looked up through userid. Results are
 * read from views, toasts and started intents.
 */
package com.zendelia.android.msgwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.zendelia.android.AppRun;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.CommonWebViewActivity;
import com.zendelia.android.biz.main.MainActivity;
import com.zendelia.android.biz.home.ui.HomePageFragment;
import com.zendelia.android.biz.video.model.Video;
import com.zendelia.android.biz.video.ui.VideoPlayActivity;
import com.zendelia.android.biz.wallet.model.WalletBillTag;
import com.zendelia.android.biz.wallet.ui.BindWeiXinActivity;
import com.zendelia.android.biz.wallet.ui.CollectPopularityActivity;
import com.zendelia.android.biz.wallet.ui.RedEnvelopesRecordActivity;
import com.zendelia.android.biz.wallet.ui.WalletActivity;
import com.zendelia.android.biz.wallet.ui.WalletBillActivity;
import com.zendelia.android.biz.wallet.ui.WithdrawalActivity;
import com.zendelia.android.biz.wallet.ui.WithdrawalResultActivity;
import com.zendelia.android.social.VideoPageTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.HttpClients;
import unnamed.TimeFormatter;
import unnamed.UserManager;

/** Wallet jobs W1–W5 from the personal tab's wallet row, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The backend each test runs against; tests seed it through AppRun.backend.state().
     */
    @Rule
    public final AppRun.Backend server = new AppRun.Backend();

    /**
     * Every wallet test except w5 starts here.
     */
    private static WalletActivity openWallet(String phone) throws Exception {
        MainActivity main = MsgRun.loginAndLaunch(phone);
        MsgRun.tapTab(main, 4);
        main.findViewById(R.id.layout_wallet).performClick();
        WalletActivity wallet = AppRun.follow(main);
        TextView money = wallet.findViewById(R.id.money_num);
        // Text in the balance field means the first wallet answer has arrived.
        assertTrue(AppRun.await(() -> money.getText().length() > 0));
        // onCreate and onResume both ask for the wallet: the later answer must not land after a test's own reload.
        assertTrue(AppRun.await(() -> HttpClients.getHttpClient().dispatcher().runningCallsCount() == 0));
        return wallet;
    }

    @Test
    public void w1_walletHomeShowsBalanceAuthorizationAndHelpPage() throws Exception {
        WalletActivity wallet = openWallet(MsgRun.PHONE);
        // The default account has no WeChat bound, so the label reads unauthorized and the
        // withdrawal row opens the binding screen, not the withdrawal screen.
        assertEquals(wallet.getString(R.string.wallet_unauthorized),
                ((TextView) wallet.findViewById(R.id.label_grant_authorization)).getText().toString());
        wallet.findViewById(R.id.layout_withdrawal).performClick();
        assertEquals(BindWeiXinActivity.class.getName(), AppRun.target(shadowOf(wallet).getNextStartedActivity()));
        wallet.findViewById(R.id.common_problem).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), AppRun.target(shadowOf(wallet).getNextStartedActivity()));
    }

    @Test
    public void w2_billListShowsTheIncomes() throws Exception {
        WalletActivity wallet = openWallet(MsgRun.PHONE);
        // The credits are added after the wallet opens, and the bill screen's own request then
        // finds both.
        AppRun.backend.state().credit(userid(), 150, "Red envelope");
        AppRun.backend.state().credit(userid(), 80, "Reward");
        wallet.findViewById(R.id.title_right_right_layout).performClick();
        WalletBillActivity bill = AppRun.follow(wallet);
        RecyclerView list = bill.findViewById(R.id.swipe_target);
        assertTrue(AppRun.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2));
        // Newest comes first, so the later credit, "Reward", is at index 0.
        WalletBillTag newest = (WalletBillTag) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("Reward", newest.getPopWallet().getRemarks());
        // The formatter is checked directly: a time one hour before now must get the literal
        // label.
        assertEquals("本周", TimeFormatter.formatWeekOrMonth(System.currentTimeMillis() - 3600000)); // an hour-old bill
    }

    @Test
    public void w3_withdrawAfterWeChatIsBoundAndFollowedWithTheAmountChecks() throws Exception {
        // The seeded account's WeChat is bound and follows the public account; its bills make 252.50.
        WalletActivity wallet = openWallet("13800000005");
        TextView auth = wallet.findViewById(R.id.label_grant_authorization);
        assertEquals(wallet.getString(R.string.wallet_authorized), auth.getText().toString());

        wallet.findViewById(R.id.layout_withdrawal).performClick();
        WithdrawalActivity withdraw = AppRun.follow(wallet);
        EditText amount = withdraw.findViewById(R.id.this_time_widthdrawal_amount);
        TextView hint = withdraw.findViewById(R.id.withdrawable_amount);
        amount.setText("."); // a lone point, as typed before the digits, is no amount
        withdraw.findViewById(R.id.withdrawal_btn).performClick();
        assertEquals(withdraw.getString(R.string.wallet_input_available_withdrawal_amount), ShadowToast.getTextOfLatestToast());
        amount.setText("400");
        // 400 is over the 252.50 balance. The hint updates as the text changes, with no click.
        assertEquals(withdraw.getString(R.string.wallet_withdrawal_out_of_amount), hint.getText().toString());
        amount.setText("250");
        // 250 is within the balance but over the per-withdrawal limit of 200, so the hint changes
        // to the limit message.
        assertEquals(withdraw.getString(R.string.wallet_withdrawal_amount_please_less_than_200), hint.getText().toString());
        withdraw.findViewById(R.id.withdrawal_btn).performClick();
        // The click still sends the request, and the server's rejection comes back as a toast.
        assertTrue(AppRun.await(() -> "one withdrawal can't be more than 200.0".equals(ShadowToast.getTextOfLatestToast())));
        // 12 is within both the balance and the limit.
        amount.setText("12");
        shadowOf(withdraw).clearNextStartedActivities(); // the start's permission request
        withdraw.findViewById(R.id.withdrawal_btn).performClick();
        assertTrue(AppRun.await(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
        WithdrawalResultActivity result = AppRun.follow(withdraw);
        assertTrue(((TextView) result.findViewById(R.id.withdrawal_success_amount)).getText().toString().contains("12"));
        // Pausing and resuming reloads the wallet: 252.50 minus 12 gives 240.50.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wallet);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(wallet);
        TextView money = wallet.findViewById(R.id.money_num);
        assertTrue(AppRun.await(() -> "240.50".contentEquals(money.getText())));
    }

    @Test
    public void w4_collectPopularityShowsTheRatioAndCountsAndAsksForAnInvitation() throws Exception {
        WalletActivity wallet = openWallet(MsgRun.PHONE);
        wallet.findViewById(R.id.layout_wallet_invitation_qualification_entrance).performClick();
        CollectPopularityActivity collect = AppRun.follow(wallet);
        TextView ratio = collect.findViewById(R.id.popularity_you_get_text);
        // The ratio text must end with the percentage; no invitations have been accepted yet, so
        // the count is 0.
        assertTrue(AppRun.await(() -> ratio.getText().toString().endsWith("50%")));
        assertEquals("0", ((TextView) collect.findViewById(R.id.invited_success_num)).getText().toString());
        View send = collect.findViewById(R.id.send_invitations_btn);
        send.performClick();
        // The button turns off at once while the invitation key is requested.
        assertFalse(send.isEnabled());
        // The invitation key has come back: the button is on again and the share follows.
        assertTrue(AppRun.await(send::isEnabled));
    }

    @Test
    public void w5_weChatShareOfARedEnvelopeVideoOpensTheEnvelopeOnce() throws Exception {
        MainActivity main = MsgRun.loginAndLaunch();
        HomePageFragment home = MainActivity.getHomePageFragment(main);
        assertTrue(AppRun.await(() -> !HomePageFragment.getAdapter(home).getData().isEmpty()));
        List<?> videos = HomePageFragment.getAdapter(home).getData();
        // Finds the first red-envelope video; if there is none, the index runs past the list and
        // get throws.
        int i = 0;
        while (!((Video) videos.get(i)).isRedpacket()) {
            i++;
        }
        // Empties the queue of started activities so that the next follow picks up the player.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own prompts (complete the profile) are not followed here
        }
        // Rows in the list come after the adapter's headers: with one header and i of 2, the tap
        // goes to row 3.
        AppRun.tapRow(home.mRecyclerView, i + HomePageFragment.getAdapter(home).getHeaderLayoutCount());
        VideoPlayActivity page = AppRun.follow(main);
        // Waits until the video's author has loaded, so the share has a complete page.
        assertTrue(AppRun.await(() -> VideoPlayActivity.getVideo(page).getUserInfo() != null));
        VideoPageTest.install("com.tencent.mm");

        // Shared to a WeChat friend: the envelope opens on its record page and its money is in the wallet's bill.
        VideoPageTest.share(page, 1);
        assertTrue(AppRun.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        RedEnvelopesRecordActivity record = AppRun.follow(page);
        TextView amount = record.findViewById(R.id.red_envelopes_video_reward_amount);
        // The reward amount must start with digits or a point.
        assertTrue(amount.getText().toString().matches("[0-9.]+.*"));
        record.findViewById(R.id.open_wallet).performClick();
        WalletActivity wallet = AppRun.follow(record);
        wallet.findViewById(R.id.title_right_right_layout).performClick();
        WalletBillActivity bill = AppRun.follow(wallet);
        BaseQuickAdapter<?, ?> bills = (BaseQuickAdapter<?, ?>) ((RecyclerView) bill.findViewById(R.id.swipe_target)).getAdapter();
        // Exactly one bill must exist, and it must be the envelope's.
        assertTrue(AppRun.await(() -> bills.getData().size() == 1
                && "Red envelope".equals(((WalletBillTag) bills.getData().get(0)).getPopWallet().getRemarks())));

        // The page no longer offers it; a second share gets the server's answer.
        assertTrue(AppRun.await(() -> !VideoPlayActivity.getVideo(page).isRedpacket()));
        VideoPageTest.share(page, 1);
        // A second share reaches the server, which answers that the envelope is already opened.
        assertTrue(AppRun.await(() -> "already opened".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Reads the singleton's current user, so it works only after a login.
     */
    private static String userid() {
        return UserManager.getInstance().getCurrentUser().getUserid();
    }
}
