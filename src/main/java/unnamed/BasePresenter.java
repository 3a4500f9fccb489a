/*
 * Presenter with empty lifecycle hooks and a registry of weakly held objects, such as UI parts,
 * that subclasses look up by type. Entries vanish once their object is garbage collected.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Iterator;
import java.util.WeakHashMap;

public class BasePresenter {
    /**
     * Only the keys matter and every value is null, so the map works as a weak set.
     */
    private WeakHashMap<Object, Object> mWeakRefs = new WeakHashMap<Object, Object>();
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onStop() {}
    public void onHiddenChanged(boolean hidden) {}

    public final <T> void addWeakRefObj(T ref) {
        if (ref == null)
            return;
        if (!mWeakRefs.containsKey(ref))
            mWeakRefs.put(ref, null);
    }

    /**
     * Returns the first registered object that is an instance of clazz, or null. If several match,
     * the choice follows WeakHashMap iteration order, not the order they were added.
     */
    public final <T> T getWeakRefObj(Class<T> clazz) {
        Object result = null;
        if (clazz == null)
            return (T) (result);
        Iterator iterator = mWeakRefs.keySet().iterator();
        while (iterator.hasNext()) {
			Object key = iterator.next();
			if (clazz.isInstance(key)) {
				result = key;
				break;
			}
        }
        return (T) result;
    }

    public final <UI> UI getUI(Class<UI> clazz) {
        Object result = getWeakRefObj(clazz);
        // A support or framework Fragment that is not added to an activity counts as absent, so
        // callers get null instead of a detached UI.
        if (((result instanceof Fragment)) && (!((Fragment) result).isAdded())) {
			result = null;
		} else if (((result instanceof android.app.Fragment))
				&& (!((android.app.Fragment) result).isAdded())) {
			result = null;
		}

        return ((UI) result);
    }
}
