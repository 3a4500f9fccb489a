package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Iterator;
import java.util.WeakHashMap;

public class BasePresenter {
    private WeakHashMap<Object, Object> mWeakRefs = new WeakHashMap<Object, Object>();
    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onStop() {}
    public void onHiddenChanged(boolean paramBoolean) {}

    public final <T> void addWeakRefObj(T paramT) {
        if (paramT == null)
            return;
        if (!mWeakRefs.containsKey(paramT))
            mWeakRefs.put(paramT, null);
    }

    public final <T> T getWeakRefObj(Class<T> paramClass) {
        Object localObject = null;
        if (paramClass == null)
            return (T) (localObject);
        Iterator localIterator = mWeakRefs.keySet().iterator();
        while (localIterator.hasNext()) {
			Object localT = localIterator.next();
			if (paramClass.isInstance(localT)) {
				localObject = localT;
				break;
			}
        }
        return (T) localObject;
    }

    public final <UI> UI getUI(Class<UI> paramClass) {
        Object localObject = getWeakRefObj(paramClass);
        if (((localObject instanceof Fragment)) && (!((Fragment) localObject).isAdded())) {
			localObject = null;
		} else if (((localObject instanceof android.app.Fragment))
				&& (!((android.app.Fragment) localObject).isAdded())) {
			localObject = null;
		}

        return ((UI) localObject);
    }
}
