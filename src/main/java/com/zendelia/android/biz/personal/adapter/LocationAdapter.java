/*
 * Lists location names in a RecyclerView, binding each item's name to a text view. Each row layout
 * gets a LocationItemClickListener that carries the adapter and the row position. Items are held
 * as a generic list, but each one is cast to Location when it is bound. setItems swaps the list
 * and rebinds every row, and a null list counts as empty.
 */
package com.zendelia.android.biz.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.model.Location;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.LocationItemClickListener;

/**
 * 功能：显示地区或城市的适配器
 */
@SuppressWarnings("unused")
public class LocationAdapter<T>
        extends RecyclerView.Adapter {

    private static final String TAG = LocationAdapter.class.getSimpleName();
    /**
     * Set directly by the hosting screen after construction and read through the static getter;
     * the adapter has no setter for it.
     */
    public LocationViewHolder.LocationItemClickListener itemClickListener;
    /**
     * May be null, in which case getItemCount reports 0. Elements must be Location instances, or
     * onBindViewHolder throws ClassCastException.
     */
    private List<T> items;
    private WeakReference<Context> contextRef;
    private LayoutInflater inflater;

    public static LocationViewHolder.LocationItemClickListener getItemClickListener(LocationAdapter adapter) {
        return adapter.itemClickListener;
    }

    public LocationAdapter(Context context, List<T> items) {
        contextRef = new WeakReference<>(context);
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.personal_item_location, parent, false);
        return new LocationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationViewHolder viewHolder = (LocationViewHolder) holder;
        Location location = (Location) items.get(position);
        viewHolder.locationText.setText(location.getName());
        // The listener goes on the whole row layout, not just the text, and is rebuilt on each
        // bind with the current position.
        viewHolder.layoutLocationItem.setOnClickListener(new LocationItemClickListener(this, position));
    }

    /**
     * Replaces the reference rather than the contents, then notifies so every row is rebound.
     * Later edits to the passed list only show after another notify.
     */
    public final void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class LocationViewHolder
            extends RecyclerView.ViewHolder {

        @BindView(R.id.location_text)
        TextView locationText;
        @BindView(R.id.layout_location_item)
        RelativeLayout layoutLocationItem;

        public LocationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public interface LocationItemClickListener {
            void onItemClick(int position);
        }
    }
}
