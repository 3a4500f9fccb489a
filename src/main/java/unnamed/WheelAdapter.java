/*
 * Contract between a wheel and its data: the item count, a view for each index given a cached view
 * to reuse, a view for empty slots and registration of data-set observers.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    int getItemsCount();

    View getItemView(int depth, View view, ViewGroup parent);

    View getEmptyView(View view, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
