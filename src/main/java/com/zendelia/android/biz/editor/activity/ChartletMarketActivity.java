/*
 * Shows a two-page market screen with a hot page at index 0 and a newest page at index 1, under a
 * two-part title tab that follows the pager. Tapping a title half moves the pager, and swiping
 * moves the tab highlight through the page listener. Both paths call invalidate so the tab
 * redraws. The adapter creates each page fragment on first request and keeps it. Tapping the back
 * area or the back button finishes the activity.
 */
package com.zendelia.android.biz.editor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.base.activity.BaseActivity;
import com.zendelia.android.biz.editor.ui.ChartletHotFragment;
import com.zendelia.android.biz.editor.ui.ChartletNewestFragment;
import com.zendelia.android.biz.editor.widget.ChartletMarketTitleTab;

import unnamed.BaseViewFragment;

public class ChartletMarketActivity extends BaseActivity implements View.OnClickListener {

    private MyPagerAdapter mAdapter;

    @BindView(R.id.title_content_left)
    TextView mLeftTab;

    @BindView(R.id.title_content_right)
    TextView mRightTab;

    @BindView(R.id.left_button)
    ImageView mTitleBackButton;
    @BindView(R.id.title_left_layout)
    RelativeLayout mTitleBackLayout;
    @BindView(R.id.title_content_frame)
    ChartletMarketTitleTab mTitleTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * initView touches the title and pager views, so it has to run after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chartlet_market_layout);

        initData();

        initView();
    }

    private void initView() {
        toggleTitle(false);
        mTitleBackButton.setImageResource(R.drawable.btn_cancel);
        // The screen opens in the hot state: the left label gets the checked colour and the tab
        // highlights HOT, which matches page 0 selected below.
        mLeftTab.setTextColor(getResources().getColor(R.color.chartlet_market_title_frame_check));
        mTitleTab.setSelected(ChartletMarketTitleTab.Tab.HOT);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Swipes reach mOnPageChangeListener, which keeps the title tab in step with the visible
        // page.
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(0, true);

        mTitleBackLayout.setOnClickListener(this);
        mTitleBackButton.setOnClickListener(this);
        mLeftTab.setOnClickListener(this);
        mRightTab.setOnClickListener(this);

    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    /**
     * Only onPageSelected does work. Position 0 maps to HOT and 1 to NEWEST, and any other index
     * leaves the highlight unchanged but still redraws the tab.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    mTitleTab.setSelected(ChartletMarketTitleTab.Tab.HOT);
                    break;

                case 1:
                    mTitleTab.setSelected(ChartletMarketTitleTab.Tab.NEWEST);
                    break;

            }
            mTitleTab.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Adapter for ViewPager.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{
        /**
         * Each page fragment is created once, on its first request, and reused after that.
         */
        private ChartletHotFragment mChartletFragment;
        private ChartletNewestFragment mChartletTextFragment;


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The body is empty, so pages scrolled away are not detached by FragmentPagerAdapter and
         * stay in the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Returns the cached fragment for position 0 or 1 and builds it on the first call. Any
         * other position yields null, but getCount of 2 keeps the pager from asking for one.
         */
        @Override
        public Fragment getItem(int position) {
            new StringBuilder("getItem : ").append(position);
            BaseViewFragment fragment = null;
            switch (position) {
                case 0:
                    if (mChartletFragment == null) {
                        mChartletFragment = new ChartletHotFragment();
                    }
                    fragment = mChartletFragment;
                    break;
                case 1:
                    if (mChartletTextFragment == null) {
                        mChartletTextFragment=new ChartletNewestFragment();
                    }
                    fragment = mChartletTextFragment;
                    break;

            }
            return fragment;
        }
    }


    /**
     * The back area and back button both finish the activity. The left and right labels set and
     * redraw the tab, then move the pager to page 0 or 1, which also reaches onPageSelected when
     * the page actually changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
            case R.id.left_button:
                finish();
                break;
            case R.id.title_content_left:
                mTitleTab.setSelected(ChartletMarketTitleTab.Tab.HOT);
                mTitleTab.invalidate();
                mViewPager.setCurrentItem(0);
                break;
            case R.id.title_content_right:
                mTitleTab.setSelected(ChartletMarketTitleTab.Tab.NEWEST);
                mTitleTab.invalidate();
                mViewPager.setCurrentItem(1);
                break;
        }
    }
}
