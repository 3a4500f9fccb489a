/*
 * Base for fragment-hosting activities that builds the same frame as BaseActivity but finds the
 * title views itself. onCreate installs base_activity through the superclass and looks up the
 * toolbar, title buttons, title text and content container. It sends clicks on the left layout,
 * title text and toolbar container to one TitleClickHandler. setContentView then adds subclass
 * layouts at index 0 of contentContainer and binds ButterKnife, so it must follow super.onCreate.
 * Resume and pause track every screen and set or clear a static foreground reference, and destroy
 * clears Croutons.
 */
package com.zendelia.android.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.base.view.BadgerView;
import com.zendelia.android.statistics.O2OHelper;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import unnamed.ActivityHolder;
import unnamed.CroutonHelper;
import unnamed.LeakWatcher;
import unnamed.TitleClickHandler;

/**
 * 基础环境类
 */
public abstract class BaseFragmentActivity extends AppActivity  {
    public static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Shared by all subclasses; set in onResume and null again after any onPause.
     */
    private static BaseFragmentActivity foregroundActivity = null; // 在前台运行的Activity
    private Context context;
    protected RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLeftLayout;
    private RelativeLayout titleRightRightLayout;
    private BadgerView titleLeftButton;
    private TextView titleRightLeftButton;
    private TextView titleRightRightButton;
    protected TextView titleContent;
    private View titleBottomLine;
    /**
     * Exposed through the static getTitleCallback, and null unless it has been assigned.
     */
    private TitleCallback titleCallback;
    private RelativeLayout toolbarContainer;
    public LinearLayout contentContainer;

    /** 判断双击间隔时间 **/
    private final int titleDoubleSpaceTime = 300;

    private Toolbar toolbar;

    public static TitleCallback getTitleCallback(BaseFragmentActivity activity) {
        return activity.titleCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the framework version because the override below needs contentContainer, which is
        // only found further down.
        super.setContentView(R.layout.base_activity);

        this.context = this;
        // header title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.color_white);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_layout);
        titleRightLeftLayout = (RelativeLayout) findViewById(R.id.title_right_left_layout);
        titleRightRightLayout = (RelativeLayout) findViewById(R.id.title_right_right_layout);
        titleLeftButton = (BadgerView) findViewById(R.id.title_left_button);
        titleRightLeftButton = (TextView) findViewById(R.id.title_right_left_button);
        titleRightRightButton = (TextView) findViewById(R.id.title_right_right_button);
        titleContent = (TextView) findViewById(R.id.title_content);
        titleBottomLine = findViewById(R.id.title_bottom_line);
        // titleClickListener is a field initializer, so it already exists here even though it is
        // declared later in the class.
        titleLeftLayout.setOnClickListener(titleClickListener);
        titleContent.setOnClickListener(titleClickListener);
        toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_continar);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        toolbarContainer.setOnClickListener(titleClickListener);

        // 网络异常显示
        CroutonHelper.showNetworkError(this);

        ActivityHolder.getInstance().setActivity(this);

        // Unlike BaseActivity, this hands the Application to LeakWatcher rather than the activity,
        // and does it on create instead of on destroy.
        LeakWatcher.watch(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Crouton.clearCroutonsForActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass is tracked here; MainActivity is not excluded as it is in BaseActivity.
        O2OHelper.getInstance().trackScreenView(this.getClass().getName());
        new StringBuilder("onResume : ").append(this.getClass().getName());
        foregroundActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        O2OHelper.getInstance().trackScreenExit(this.getClass().getName());
        new StringBuilder("onPause : ").append(this.getClass().getName());
        foregroundActivity = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Final. It clears any compound drawables on the title, makes it visible and sets its text
     * from the resource.
     */
    public final void resetTitle(int titleRes) {
        titleContent.setCompoundDrawables(null, null, null, null);
        titleContent.setVisibility(View.VISIBLE);
        titleContent.setText(titleRes);
    }

    /**
     * One handler, built with this activity, serves all three clickable title areas.
     */
    private View.OnClickListener titleClickListener = new TitleClickHandler(this);


    /**
     * Declares no methods.
     */
    public interface TitleCallback {
    }
    
    @Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent and inserted at index 0, filling the container (-1 is
		// MATCH_PARENT); ButterKnife then binds the whole activity.
		View view = View.inflate(this, layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		contentContainer.addView(view, 0, params);
		ButterKnife.bind(this);
	}
}
