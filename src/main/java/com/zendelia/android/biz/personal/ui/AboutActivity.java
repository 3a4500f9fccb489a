/*
 * Shows the about screen with the version text and two underlined text links, all three wired to
 * one AboutClickListener that receives this activity.
 */
package com.zendelia.android.biz.personal.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;

import unnamed.AboutClickListener;
import unnamed.ContactUtils;

/**
 * 功能：关于
 */
@SuppressWarnings("unused")
public class AboutActivity
        extends SwipeBackBaseActivity {

    @BindView(R.id.version_num)
    TextView mVersionNum;
    @BindView(R.id.agreement_text)
    TextView mAgreementText;
    @BindView(R.id.weiguan_regalations_text)
    TextView mRegalationsText;
    /**
     * One instance is shared by all three text views, so the listener has to tell the clicked view
     * apart on its own.
     */
    private View.OnClickListener clickListener = new AboutClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_about_activity);
        getToolBar().setTitleLeftButtonImage();
        getToolBar().setTitleContent(R.string.personal_setting_about_text);

        mVersionNum.setOnClickListener(clickListener);
        mAgreementText.setOnClickListener(clickListener);
        mRegalationsText.setOnClickListener(clickListener);

        // Fixed version prefix followed by the build's version code in parentheses.
        mVersionNum.setText("V 1.6.7(" + ContactUtils.getVersionCode() + ")");
        // setFlags replaces the paint's whole flag set with underline only; it does not add
        // underline to the flags already there.
        mAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mRegalationsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }
}
