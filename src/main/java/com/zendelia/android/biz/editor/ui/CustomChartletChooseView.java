/*
 * Lets the user browse chartlet categories through a horizontal single-choice tab strip kept in
 * step with a ViewPager of per-category pages. setChartletType triggers a presenter request, and
 * the presenter answers through setChartClassify or chartletClassifyError. setChartClassify builds
 * both adapters and selects the first category. Tab taps and page swipes both go through
 * classifyItemClick, which ignores reselection of the current category code. The back button and
 * the page adapter's finish request are passed to the ChartletCallback set by setCallback.
 */
package com.zendelia.android.biz.editor.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.adapter.ChartTextAdapter;
import com.zendelia.android.biz.editor.adapter.ChartletPickerTabAdapter;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassify;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassifyData;
import com.zendelia.android.biz.editor.interfaces.ChartletCallback;
import com.zendelia.android.biz.editor.presenter.ChartletClassifyPresenter;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public class CustomChartletChooseView extends RelativeLayout implements ViewPager.OnPageChangeListener, ChartletCallback, ChartletClassifyUI {


    /**
     * These views are filled by ButterKnife.bind in initView, so they are only usable once the
     * constructor has returned.
     */
    @BindView(R.id.chartlet_bottom_tab)
    SingleChoiceRecycleView mBottomTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.back)
    ImageView mBack;
    private ChartletClassifyPresenter mPresenter;
    private ChartTextAdapter mChartTextAdapter;
    private ChartletPickerTabAdapter mTabAdapter;
    private ChartletCallback mCallback;
    /**
     * Holds the code of the selected category; it is null until the first selection and is cleared
     * whenever new data arrives.
     */
    private String mClassifyCode;
    private String mChartletType;

    /**
     * Stores the type but loads nothing; nothing is fetched until setChartletType calls initData.
     */
    public CustomChartletChooseView(Context context,String type) {
        super(context);
        mChartletType = type;
        initView(context);
    }

    public CustomChartletChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomChartletChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setChartletType(String chartletType) {
        mChartletType = chartletType;
        initData();
    }

    public void setCallback(ChartletCallback callback) {
        mCallback = callback;
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_custom_chartlet_choose, this);
        ButterKnife.bind(this);
        mPresenter = new ChartletClassifyPresenter(this);

        // The pager's offscreen limit of 0 is raised to 1 by ViewPager, so neighbouring pages are
        // still kept alive.
        mBottomTab.setItemViewCacheSize(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBottomTab.setLayoutManager(linearLayoutManager);
        mBottomTab.setPaddingColor(Color.WHITE);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(0);
    }

    @OnClick(R.id.back)
    void onBackClick() {
        finishActivity();
    }

    private void initData() {
        // An empty or null type falls back to "with_text".
        mPresenter.chartletClassify(AppUtils.isEmpty(mChartletType) ? "with_text" : mChartletType);
    }

    @Override
    public void setChartClassify(ChartletClassifyData data) {
        List<ChartletClassify> list = data == null ? null : data.getList();

        // A null or empty result keeps any earlier adapters; if an earlier load built tabs, the
        // first category is still selected again below.
        if (data != null && list != null && list.size() > 0) {
            // Cleared so that selecting index 0 is not skipped as a repeat when the new first
            // category has the old code.
            mClassifyCode = null;
            mTabAdapter = new ChartletPickerTabAdapter(getContext(), list);
            mTabAdapter.setmItemSelectChangeListener(new TabItemSelectListener());
            mBottomTab.setSingleChoiceAdapter(mTabAdapter);

            // The adapter starts with an empty list and is filled through setData, which receives
            // the chartlet type together with the list.
            mChartTextAdapter = new ChartTextAdapter(new ArrayList<ChartletClassify>(), mChartletType);
            mChartTextAdapter.setCallback(this);
            mChartTextAdapter.setData(list, mChartletType);
            mViewPager.setAdapter(mChartTextAdapter);
        }
        if (mTabAdapter != null) {
            classifyItemClick(0, true);
        }
    }


    @Override
    public void chartletClassifyError(int httpStatus, String err) {
        // Shows the presenter's error text; the current tabs and pages stay as they were.
        Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        // With no callback set, back presses and finish requests from the pages do nothing.
        if (mCallback != null) {
            mCallback.finishActivity();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Passes false so a swipe does not call setCurrentItem again, which would loop back here.
        classifyItemClick(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Example: if "A" is selected, tapping a tab with code "B" at position 2 highlights it and
     * moves the pager. The pager then fires onPageSelected(2), which returns early because the
     * code is already "B". An index with no category returns without changes.
     */
    private void classifyItemClick(int position, boolean isTabClick) {
        ChartletClassify classify = mTabAdapter.getPositionChartletClassify(position);
        if (classify == null) {
            return;
        }

        if (!AppUtils.isEmpty(mClassifyCode) && classify != null && mClassifyCode.equals(classify.getCode())) {
            return;
        }
        mClassifyCode = classify.getCode();
        mTabAdapter.setClassifyCode(mClassifyCode);

        if (isTabClick) {
            mViewPager.setCurrentItem(position);
        }
    }

    class TabItemSelectListener implements SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.ItemSelectChangeListener {

        @Override
        public boolean onItemSelect(SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter adapter, int position, boolean ignoreRepeatClick) {
            new StringBuilder("TabItemSelectListener:").append(position);
            classifyItemClick(position, true);
            // Always returns true, reporting every selection as handled.
            return true;
        }

    }
}
