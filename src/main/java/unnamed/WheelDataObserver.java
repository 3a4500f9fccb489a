/*
 * Data-set observer that invalidates the wheel on adapter changes: onChanged calls invalidateWheel
 * with false, and onInvalidated calls it with true.
 */
package unnamed;

import android.database.DataSetObserver;

import com.zendelia.android.base.view.wheelview.WheelView;

/**
 * Wheel changes observer
 */
public final class WheelDataObserver extends DataSetObserver {
    final WheelView view;

    public WheelDataObserver(WheelView wheelPicker) {
        this.view = wheelPicker;
    }

    @Override
    public final void onChanged() {
        view.invalidateWheel(false);
    }

    @Override
    public final void onInvalidated() {
        view.invalidateWheel(true);
    }
}
