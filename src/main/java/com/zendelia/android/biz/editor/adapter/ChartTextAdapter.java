/*
 * Supplies one pager page per ChartletClassify entry as an attachable view: text-chartlet views
 * when the type is "with_text" and image-chartlet views for any other type. Views are cached by
 * position and reused when a page returns. setData swaps the list and type and clears the cache,
 * and because getItemPosition returns POSITION_NONE, the pager then rebuilds every page. Each view
 * reports back through this adapter, which forwards finishActivity to the callback given to
 * setCallback.
 */
package com.zendelia.android.biz.editor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassify;
import com.zendelia.android.biz.editor.interfaces.ChartletCallback;
import com.zendelia.android.biz.editor.ui.CustomChartletImgView;
import com.zendelia.android.biz.editor.ui.CustomChartletTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseAttachableView;

public class ChartTextAdapter extends PagerAdapter implements ChartletCallback {
    private String mChartletType;
    private List<ChartletClassify> mList;
    private Map<Integer, BaseAttachableView> mViews = new HashMap<>();
    private ChartletCallback mCallback;

    public ChartTextAdapter(List<ChartletClassify> list, String type) {
        mList = list;
        mChartletType = type;
    }

    public void setData(List<ChartletClassify> list, String type) {
        mList = list;
        mChartletType = type;
        mViews.clear();
        notifyDataSetChanged();
    }

    public void setCallback(ChartletCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the current list and type after setData.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched to its view through the attachable view's getView.
        BaseAttachableView attachableView = (BaseAttachableView) object;
        return view == attachableView.getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cache is keyed only by position, so it has to be cleared whenever the list or type
        // changes, as setData does; a cached view of the other kind would fail the cast here.
        if ("with_text".equals(mChartletType)) {
            CustomChartletTextView chartletTextView = (CustomChartletTextView) mViews.get(position);
            if (chartletTextView == null) {
                chartletTextView = new CustomChartletTextView(mList.get(position));
                mViews.put(position, chartletTextView);
            }
            chartletTextView.setCallback(this);
            chartletTextView.attach(container);
            return chartletTextView;
        } else {
            CustomChartletImgView chartletImgView = (CustomChartletImgView) mViews.get(position);
            if (chartletImgView == null) {
                chartletImgView = new CustomChartletImgView(mList.get(position));
                mViews.put(position, chartletImgView);
            }
            chartletImgView.setCallback(this);
            chartletImgView.attach(container);
            return chartletImgView;
        }
    }

    /**
     * Both branches detach the same way. The view stays in the cache, so instantiateItem can
     * attach it again later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if ("with_text".equals(mChartletType)) {
            BaseAttachableView attachableView = (BaseAttachableView) object;
            attachableView.dettach(container);
        } else {
            BaseAttachableView attachableView = (BaseAttachableView) object;
            attachableView.dettach(container);
        }
    }

    @Override
    public void finishActivity() {
        // Does nothing until setCallback has supplied a callback.
        if (mCallback != null) {
            mCallback.finishActivity();
        }
    }
}
