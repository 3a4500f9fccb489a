/*
 * A RecyclerView that can paint a solid colour under its items, plus an abstract adapter that
 * tracks one selected position. Each created holder gets a click listener that calls selectItem
 * with the holder's current adapter position. selectItem asks the optional listener, then
 * executeAnimation, and only when both say yes moves the selection and rebinds the old and new
 * items. Binding sets the unselected background and the selected state before handing over to the
 * subclass's onBindView.
 */
package com.zendelia.android.biz.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zendelia.android.R;

/**
 * A horizontal list where one item at a time is chosen. A tap asks the adapter's listener, and
 * the item becomes the chosen one when the listener accepts it.
 */
public class SingleChoiceRecycleView extends RecyclerView {

    /**
     * 0 means no colour is painted; a fully transparent colour, whose int value is also 0, paints
     * nothing either.
     */
    private int mPaddingColor;

    public SingleChoiceRecycleView(Context context) {
        super(context);
    }

    public SingleChoiceRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSingleChoiceAdapter(SingleChoiceRecyclerViewAdapter adapter) {
        setAdapter(adapter);
    }

    /** Colour behind the items, drawn over the padding. */
    public void setPaddingColor(int color) {
        mPaddingColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Painted before super.onDraw, which draws item decorations, so the colour stays beneath
        // them and beneath the children.
        if (mPaddingColor != 0) {
            canvas.drawColor(mPaddingColor);
        }
        super.onDraw(canvas);
    }

    public abstract static class SingleChoiceRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
            extends RecyclerView.Adapter<VH> {

        public interface ItemSelectChangeListener {
            /** Returns true when the tapped item becomes the chosen one. */
            boolean onItemSelect(SingleChoiceRecyclerViewAdapter adapter, int position, boolean isUserTouched);
        }

        public static class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
            public SingleChoiceViewHolder(View itemView) {
                super(itemView);
            }

            public void setSelect(boolean select) {
                itemView.setSelected(select);
            }

            public void setClickAble(boolean clickable) {
                itemView.setClickable(clickable);
            }
        }

        protected int mItemHeight;
        /**
         * NO_POSITION (-1) means nothing is selected, so no item is bound as selected.
         */
        private int mSelectedItemPosition = RecyclerView.NO_POSITION;
        private int mSelectedDrawableViewId;
        private int mUnSelectedBgResource;
        private ItemSelectChangeListener mItemSelectChangeListener;

        public abstract VH onCreateSingleChoiceViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindView(VH holder, int position);

        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = onCreateSingleChoiceViewHolder(parent, viewType);
            // Stores the holder on its item view under the video_editor_viewHolder tag, so code
            // holding only the view can get the holder back.
            holder.itemView.setTag(R.id.video_editor_viewHolder, holder);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at creation, so it follows moved
                    // items; it is NO_POSITION while the item is being removed or the change is
                    // not yet laid out, and such a click is dropped.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectItem(position, true);
                    }
                }
            });
            return holder;
        }

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            // Applied only to positions other than the selected one and only when a resource was
            // set; 0 turns it off.
            if (mUnSelectedBgResource != 0 && position != mSelectedItemPosition) {
                holder.itemView.setBackgroundResource(mUnSelectedBgResource);
            }
            // Holders that don't extend SingleChoiceViewHolder get no selected state here and are
            // left to onBindView.
            if (holder instanceof SingleChoiceViewHolder) {
                ((SingleChoiceViewHolder) holder).setSelect(position == mSelectedItemPosition);
            }
            // The subclass binds last, so it can override the background and selected state set
            // above.
            onBindView(holder, position);
        }

        /** Asks the listener about the item and makes it the chosen one when accepted. */
        public void selectItem(int position, boolean isUserTouched) {
            // With no listener every tap is accepted; the listener is asked before
            // executeAnimation and is called even for the position already selected.
            boolean accepted = mItemSelectChangeListener == null
                    || mItemSelectChangeListener.onItemSelect(this, position, isUserTouched);
            // On acceptance the previous item is rebound too so it loses the selected look: with 2
            // selected, a tap on 5 stores 5 and rebinds items 2 and 5; tapping the selected item
            // notifies it twice.
            if (accepted && executeAnimation(position)) {
                int old = mSelectedItemPosition;
                mSelectedItemPosition = position;
                if (old != RecyclerView.NO_POSITION) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(position);
            }
        }

        /** Whether an accepted item shows as chosen. */
        protected boolean executeAnimation(int position) {
            // Returning false from an override keeps the selection where it is even after the
            // listener accepted.
            return true;
        }

        /** The view of an item that carries the chosen look. */
        public View getToBeWrappedView(View itemView) {
            // With no id set the whole item view is used; findViewById gives null when the item
            // has no view with that id.
            return mSelectedDrawableViewId != 0 ? itemView.findViewById(mSelectedDrawableViewId) : itemView;
        }

        public void setSelectedDrawableViewId(int id) {
            mSelectedDrawableViewId = id;
        }

        public void setUnSelectedBgResource(int resId) {
            mUnSelectedBgResource = resId;
        }

        public void setmItemSelectChangeListener(ItemSelectChangeListener listener) {
            mItemSelectChangeListener = listener;
        }

        public void setSelectedItemPosition(int position) {
            // Only stores the value; nothing is rebound, so the change shows when items are next
            // bound.
            mSelectedItemPosition = position;
        }

        public int getSelectedItemPosition() {
            return mSelectedItemPosition;
        }

        public void setItemHeight(int itemHeight) {
            // Stored for subclasses; this class doesn't read it.
            mItemHeight = itemHeight;
        }
    }
}
