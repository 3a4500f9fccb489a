/*
 * Shows one red envelope's details: the current user's avatar, the amount with the currency unit
 * and the bottom description from the RedEnvelopesInfo passed in the intent. It binds its own
 * views with ButterKnife and sets up its own white-text toolbar. The left title area closes the
 * screen and the open-wallet button starts WalletActivity.
 */
package com.zendelia.android.biz.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackActivity;
import com.zendelia.android.base.view.BadgerView;
import com.zendelia.android.base.view.CircleImageView;
import com.zendelia.android.biz.login.model.User;
import com.zendelia.android.biz.wallet.model.RedEnvelopesInfo;

import unnamed.ImageLoader2;
import unnamed.NumberFormatUtils;
import unnamed.UserManager;

public class RedEnvelopesRecordActivity extends SwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.title_left_button) BadgerView mLeftBackBtn;
    @BindView(R.id.title_content) TextView mTitleContent;
    @BindView(R.id.title_bottom_line) View mBottomLine;
    @BindView(R.id.title_left_layout) RelativeLayout mLayoutTitleLeft;

    @BindView(R.id.open_wallet) TextView mOpenWallet;
    @BindView(R.id.photo) CircleImageView mPhoto;
    @BindView(R.id.red_envelopes_video_reward_amount) TextView mAmountText;
    @BindView(R.id.red_envelopes_text) TextView mRedEnvelopesText;

    private RedEnvelopesInfo redEnvelopesInfo;

    /**
     * The context is cast to Activity to apply the enter/exit animations, so callers must pass an
     * Activity or the cast throws.
     */
    public static void start(Context context, RedEnvelopesInfo redEnvelopesInfo) {
        Intent intent = new Intent(context, RedEnvelopesRecordActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("red_envelopes_info", redEnvelopesInfo);
        intent.putExtras(args);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.wallet_red_envelopes_record_in_anim,
                R.anim.wallet_red_envelopes_record_out_anim);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_red_envelopes_record);
        // Binding has to follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        mLayoutTitleLeft.setVisibility(View.VISIBLE);
        mLeftBackBtn.setImageResource(R.drawable.title_back_white);
        mTitleContent.setText(R.string.wallet_red_envelopes_detail_text);
        mTitleContent.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_white));
        mTitleContent.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.GONE);
        mOpenWallet.setOnClickListener(this);
        mLayoutTitleLeft.setOnClickListener(this);
        // The extra is required: the amount and description below are read from it without a null
        // check.
        redEnvelopesInfo = getIntent().getParcelableExtra("red_envelopes_info");
        User user = UserManager.getInstance().getCurrentUser();
        // Sex 0 gets the female placeholder and 1 the male one. Any other value leaves the photo
        // view unloaded.
        if (user.getSex() == 0) {
            ImageLoader2.loadCircleImageWithPlaceholder(getApplicationContext(), user.getHeadurl(), mPhoto,
                    R.drawable.default_photo_no_login_female);
        } else if (user.getSex() == 1) {
            ImageLoader2.loadCircleImageWithPlaceholder(getApplicationContext(), user.getHeadurl(), mPhoto,
                    R.drawable.default_photo_no_login_male);
        }
        // The amount is formatted by NumberFormatUtils and followed by the localized currency
        // unit.
        mAmountText.setText(NumberFormatUtils.formatAmount(redEnvelopesInfo.getMoneyAmount()) + getString(R.string
                .rmb_unit));
        mRedEnvelopesText.setText(redEnvelopesInfo.getVideoRedPacketBottomDesc());
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout :
                finish();
                break;
            case R.id.open_wallet :
                // The wallet opens on top, and this screen stays on the back stack.
                WalletActivity.start(this);
                break;
            default :
                break;
        }
    }
}
