/*
 * A RecyclerView base class that collects the adapter positions of the rows on screen and passes
 * them to a subclass through dispatchPositions. Each constructor adds a scroll listener and a
 * global layout listener. setAdapter raises a flag that isFirstLayout reports.
 */
package com.zendelia.android.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecyclerLayoutListener;
import unnamed.RecyclerScrollListener;

public abstract class BaseRecyclerView<T> extends RecyclerView {
    /**
     * Set by setAdapter and read through isFirstLayout, a static accessor that takes the view.
     */
    boolean scrollSuppressed;
    private OnScrollListener scrollListener = new RecyclerScrollListener(this);

    public static boolean isFirstLayout(BaseRecyclerView view) {
        return view.scrollSuppressed;
    }

    public static boolean setFirstLayout(BaseRecyclerView view, boolean value) {
        view.scrollSuppressed = false;
        return false;
    }

    public BaseRecyclerView(Context context) {
        super(context);
        registerScrollListener();
        registerLayoutListener();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener();
        registerLayoutListener();
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScrollListener();
        registerLayoutListener();
    }

    private void registerScrollListener() {
        super.addOnScrollListener(scrollListener);
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerLayoutListener(this));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // The next global layout reports the rows that are then visible.
        scrollSuppressed = true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Runs the same collection with force set to true.
     */
    public final void updateVisibleItems(RecyclerView recyclerView) {
        collectVisiblePositions(recyclerView, true);
    }

    /**
     * Each child's tag must be a BaseViewHolder or null, since any other tag throws
     * ClassCastException. Positions are gathered in child order, and those equal to NO_POSITION
     * are skipped. When no positions remain, nothing is dispatched.
     */
    public final void collectVisiblePositions(RecyclerView recyclerView, boolean force) {
        int childCount = recyclerView.getChildCount();
        ArrayList<Integer> positionList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null && child.getTag() != null) {
                int pos = ((BaseViewHolder) child.getTag()).getAdapterPosition();
                if (pos != NO_POSITION) {
                    positionList.add(pos);
                }
            }
        }
        if (positionList.size() != 0) {
            dispatchPositions(positionList, force);
        }
    }

    public abstract void setData(List<T> data);

    protected abstract void dispatchPositions(List<Integer> positions, boolean force);

}
