/*
 * Shows the two-page market for text chartlets: a hot page at index 0 and a newest page at index
 * 1, under a title tab that is kept in step with the pager. Label taps move the pager, and swipes
 * update the tab through the page listener, each followed by invalidate so the tab redraws. Page
 * fragments are built on first request and kept by the adapter. The back area or back button
 * closes the screen.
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
import com.zendelia.android.biz.editor.ui.ChartletTextHotFragment;
import com.zendelia.android.biz.editor.ui.ChartletTextNewestFragment;
import com.zendelia.android.biz.editor.widget.ChartletMarketTitleTab;

import unnamed.BaseViewFragment;

public class ChartletTextMarketActivity extends BaseActivity implements View.OnClickListener {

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
     * initView reads the title and pager views, so the layout must be set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chartlet_text_market_layout);

        initData();

        initView();
    }

    private void initView() {
        toggleTitle(false);
        mTitleBackButton.setImageResource(R.drawable.btn_cancel);
        // The left label is coloured as checked and the tab shows HOT, matching the first page
        // chosen a few lines below.
        mLeftTab.setTextColor(getResources().getColor(R.color.chartlet_market_title_frame_check));
        mTitleTab.setSelected(ChartletMarketTitleTab.Tab.HOT);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Page changes from swiping are sent to mOnPageChangeListener, which moves the tab
        // highlight to match.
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
     * Only onPageSelected acts. Index 0 selects HOT and index 1 selects NEWEST, while other
     * indices keep the current highlight, and the tab is redrawn in every case.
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
         * Created lazily on the first request for their position and then returned again on later
         * requests.
         */
        private ChartletTextHotFragment mChartletFragment;
        private ChartletTextNewestFragment mChartletTextFragment;


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * With an empty body, FragmentPagerAdapter does not detach pages that leave the screen, so
         * both fragments remain in the fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Position 0 gives the hot text fragment and 1 the newest one, each built on first use.
         * Other positions return null, which the count of 2 prevents the pager from requesting.
         */
        @Override
        public Fragment getItem(int position) {
            new StringBuilder("getItem : ").append(position);
            BaseViewFragment fragment = null;
            switch (position) {
                case 0:
                    if (mChartletFragment == null) {
                        mChartletFragment = new ChartletTextHotFragment();
                    }
                    fragment = mChartletFragment;
                    break;
                case 1:
                    if (mChartletTextFragment == null) {
                        mChartletTextFragment=new ChartletTextNewestFragment();
                    }
                    fragment = mChartletTextFragment;
                    break;

            }
            return fragment;
        }
    }


    /**
     * Both back views finish the activity. Each title label selects and redraws its tab and then
     * moves the pager to page 0 or 1, and that move reaches onPageSelected when it changes the
     * page.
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
