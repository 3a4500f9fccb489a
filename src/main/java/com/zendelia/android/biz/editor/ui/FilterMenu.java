/*
 * Lists four built-in filters in a single-choice row and shows a tapped one at once on the box's
 * video editor; the tap also puts the box in edit mode. mPreviewPosition follows the taps and
 * mAppliedPosition keeps the last applied choice. doApply copies the preview position into the
 * applied one, and doCancel shows the applied filter again when the two differ. getCurrentEffect
 * reports the applied filter, not the one on preview.
 */
package com.zendelia.android.biz.editor.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendelia.android.R;
import com.zendelia.android.biz.editor.Filter;
import com.zendelia.android.biz.editor.adapter.FilterRecyclerViewAdapter;
import com.zendelia.android.biz.editor.widget.SingleChoiceRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filter tab: a tap previews a filter at once; apply keeps it, cancel goes back to the one
 * kept before.
 */
public class FilterMenu extends EditFragment {

    private final List<Filter> mFilters = new ArrayList<>();
    private FilterRecyclerViewAdapter mAdapter;
    private int mAppliedPosition;
    private int mPreviewPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_editor_filter_menu, container, false);
        // The list outlives the view, so the filters are added only once, and the selection flags
        // kept in them are not reset when the view is re-created.
        if (mFilters.isEmpty()) {
            mFilters.add(new Filter("NONE", 0, R.string.video_editor_filter_none, R.drawable.video_editor_filter_none));
            mFilters.add(new Filter("WARM", 0, R.string.video_editor_filter_warm, R.drawable.video_editor_filter_warm));
            mFilters.add(new Filter("COOL", 0, R.string.video_editor_filter_cool, R.drawable.video_editor_filter_cool));
            mFilters.add(new Filter("MONO", 0, R.string.video_editor_filter_mono, R.drawable.video_editor_filter_mono));
            mFilters.get(0).setSelected(true);
        }
        SingleChoiceRecycleView list = (SingleChoiceRecycleView) view.findViewById(R.id.video_editor_filters);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FilterRecyclerViewAdapter(getActivity(), mFilters);
        mAdapter.setItemHeight((int) getResources().getDimension(R.dimen.video_editor_filter_item_height));
        // Each view gets a new adapter, so the applied choice is marked again, not the last
        // preview.
        mAdapter.setSelectedItemPosition(mAppliedPosition);
        mAdapter.setmItemSelectChangeListener(new SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter.ItemSelectChangeListener() {
            @Override
            public boolean onItemSelect(SingleChoiceRecycleView.SingleChoiceRecyclerViewAdapter adapter, int position,
                                        boolean isUserTouched) {
                Filter filter = mAdapter.getFilter(position);
                // Without a filter or an editor the tap returns false and nothing is previewed.
                if (filter == null || mVideoEditor == null) {
                    return false;
                }
                previewFilter(position);
                // The preview runs before enterEditMode; further taps keep the box in edit mode
                // with the newest filter.
                enterEditMode();
                return true;
            }
        });
        list.setSingleChoiceAdapter(mAdapter);
        return view;
    }

    final void previewFilter(int position) {
        for (int i = 0; i < mFilters.size(); i++) {
            mFilters.get(i).setSelected(i == position);
        }
        mPreviewPosition = position;
        // The filter goes onto the editor right away; the box's apply button only records it.
        mVideoEditor.setFilter(mFilters.get(position), 0);
        mVideoEditor.apply(null);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getEffectId() {
        return R.id.video_editor_tab_filter;
    }

    @Override
    public List<String> getCurrentEffect() {
        return Collections.singletonList(mFilters.get(mAppliedPosition).getFilterId());
    }

    @Override
    public void doApply(ApplyEffectCompleted completed) {
        // The filter is already on the video from the preview, so applying only records the
        // position and reports success at once.
        mAppliedPosition = mPreviewPosition;
        completed.onCompleted(true);
    }

    @Override
    public boolean doCancel() {
        // With 0 applied and 2 on preview, the editor goes back to filter 0 and this returns true;
        // with no change, nothing is touched and it returns false.
        boolean changed = mPreviewPosition != mAppliedPosition;
        if (changed) {
            previewFilter(mAppliedPosition);
            mAdapter.setSelectedItemPosition(mAppliedPosition);
        }
        return changed;
    }
}
