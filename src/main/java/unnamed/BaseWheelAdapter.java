/*
 * Base for wheel adapters that keeps the registered data-set observers and by default offers no
 * view for empty slots.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {
    /**
     * Null until the first observer registers; unregistering while it is null does nothing.
     */
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList();
        }
        observers.add(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
