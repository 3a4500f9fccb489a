// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): turns taps and long presses on a
// RecyclerView's rows into item and item-child callbacks, with positions counted without the header row.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new ItemGestureListener());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private final class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            BaseQuickAdapter adapter = adapter();
            if (row == null || adapter == null) {
                return false;
            }
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(row);
            if (!(vh instanceof BaseViewHolder) || !isDataRow(vh)) {
                return false;
            }
            BaseViewHolder holder = (BaseViewHolder) vh;
            int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
            for (Integer id : holder.getChildClickViewIds()) {
                View child = row.findViewById(id);
                // No pressed state is set on the tapped view, while the library's listener shows
                // it pressed during the tap.
                if (child != null && child.isShown() && inside(child, e)) {
                    onItemChildClick(adapter, child, position);
                    return true;
                }
            }
            onItemClick(adapter, row, position);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            BaseQuickAdapter adapter = adapter();
            if (row == null || adapter == null) {
                return;
            }
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(row);
            // Long presses reach only the row, whereas the library also reports long presses on
            // child views registered for item-child long clicks.
            if (vh instanceof BaseViewHolder && isDataRow(vh)) {
                onItemLongClick(adapter, row, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
            }
        }
    }

    private BaseQuickAdapter adapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
    }

    private static boolean isDataRow(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Footer rows are not excluded, so a tap on a footer reaches onItemClick; the library's
        // listener also skips FOOTER_VIEW rows.
        return type != BaseQuickAdapter.HEADER_VIEW && type != BaseQuickAdapter.LOADING_VIEW
                && type != BaseQuickAdapter.EMPTY_VIEW;
    }

    private static boolean inside(View child, MotionEvent e) {
        Rect rect = new Rect();
        child.getGlobalVisibleRect(rect);
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
