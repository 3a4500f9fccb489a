/*
 * Tab strip of sticker classes in the picker, built over the caller's list. setClassifyCode both
 * moves the single-choice selection and records the code, and onBindView highlights a tab by
 * comparing its code with that field. The position, in contrast, is used for the base class's own
 * selection. getItemCount treats a null list as empty, so the other methods do nothing on it.
 */
package com.zendelia.android.biz.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.http.chartletwithtext.model.ChartletClassify;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

import java.util.List;

/**
 * The picker's class tabs; the tab whose code is set shows as selected.
 */
public class ChartletPickerTabAdapter extends SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter<
        SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.SingleChoiceViewHolder> {

    private final LayoutInflater mInflater;
    private final List<ChartletClassify> mList;
    private String mClassifyCode;

    public ChartletPickerTabAdapter(Context context, List<ChartletClassify> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public ChartletClassify getPositionChartletClassify(int position) {
        // Returns null for a null list or an out-of-range position, including -1.
        return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setClassifyCode(String code) {
        mClassifyCode = code;
        for (int i = 0; i < getItemCount(); i++) {
            if (mList.get(i).getCode() != null && mList.get(i).getCode().equals(code)) {
                setSelectedItemPosition(i);
            }
        }
        // Rebinds every tab so the highlight follows the new code.
        notifyDataSetChanged();
    }

    @Override
    public SingleChoiceViewHolder onCreateSingleChoiceViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.chartlet_picker_tab_item, parent, false);
        return new SingleChoiceViewHolder(view);
    }

    @Override
    public void onBindView(SingleChoiceViewHolder holder, int position) {
        ChartletClassify classify = mList.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.name);
        name.setText(classify.getName());
        // Highlight is by code, not by the selected position; a tab with a null code is never
        // shown selected.
        name.setSelected(classify.getCode() != null && classify.getCode().equals(mClassifyCode));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
