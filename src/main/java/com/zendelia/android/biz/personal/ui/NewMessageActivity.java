/*
 * A settings screen with one master switch, mMessageNoDisturb, and a group of per-type switch rows
 * held in mLayoutSwitch. onCreate sends clicks from the master switch, its row and each per-type
 * row to one shared NewMessageClickListener. updateSwitchLayout toggles the master switch and
 * shows or hides the whole group to match. The per-type switch fields are public so that code
 * outside this class can reach them.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.CustomSwitchView;

import unnamed.NewMessageClickListener;

public class NewMessageActivity extends SwipeBackBaseActivity {
    /**
     * This container is shown or hidden as a whole by updateSwitchLayout.
     */
    @BindView(R.id.layout_switch)
    LinearLayout mLayoutSwitch;
    //消息通知
    @BindView(R.id.layout_not_disturb)
    RelativeLayout mLayoutNotDisturb;
    @BindView(R.id.new_message_no_disturb)
    CustomSwitchView mMessageNoDisturb;
    @BindView(R.id.layout_private_letter)
    RelativeLayout mLayoutPrivateLetter;
    @BindView(R.id.private_letter)
    public CustomSwitchView mPrivateLetter;
    @BindView(R.id.layout_new_fans)
    RelativeLayout mLayoutnewfans;
    @BindView(R.id.new_fans)
    public CustomSwitchView mNewFans;
    @BindView(R.id.layout_comment_reply)
    RelativeLayout mLayoutCommentReply;
    @BindView(R.id.comment_reply)
    public CustomSwitchView mCommentReply;
    @BindView(R.id.layout_fabulous)
    RelativeLayout mLayoutFabulous;
    @BindView(R.id.fabulous)
    public CustomSwitchView mFabulous;
    @BindView(R.id.layout_voice)
    RelativeLayout mLayoutVoice;
    @BindView(R.id.voice)
    public CustomSwitchView mVoice;
    @BindView(R.id.layout_shock)
    RelativeLayout mLayoutShock;
    @BindView(R.id.shock)
    public CustomSwitchView mShock;
    /**
     * One listener instance serves every row, so it must tell the clicked view apart itself.
     */
    private View.OnClickListener clickListener = new NewMessageClickListener(this);

    /**
     * Toggles first and then reads checked, so the visibility follows the new state. For example,
     * an unchecked switch becomes checked and the group becomes VISIBLE.
     */
    public static void updateSwitchLayout(NewMessageActivity activity) {
        activity.mMessageNoDisturb.toggle();
        if (activity.mMessageNoDisturb.checked) {
            activity.mLayoutSwitch.setVisibility(View.VISIBLE);
        } else {
            activity.mLayoutSwitch.setVisibility(View.GONE);
        }
    }


     @Override
        protected int getFragmentContentId() {
            return 0;
        }

        @Override
        protected int getEmptyViewLayout() {
            return 0;
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_new_message_activity);
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.new_message_text);

        // Only the master switch is given the listener directly; each per-type setting is reached
        // through its row layout.
        mLayoutNotDisturb.setOnClickListener(clickListener);
        mMessageNoDisturb.setOnClickListener(clickListener);
        mLayoutPrivateLetter.setOnClickListener(clickListener);
        mLayoutnewfans.setOnClickListener(clickListener);
        mLayoutCommentReply.setOnClickListener(clickListener);
        mLayoutFabulous.setOnClickListener(clickListener);
        mLayoutVoice.setOnClickListener(clickListener);
        mLayoutShock.setOnClickListener(clickListener);

    }
}
