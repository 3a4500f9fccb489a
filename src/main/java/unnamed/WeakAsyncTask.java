/*
 * AsyncTask that runs a Work on a background thread but holds it only weakly, so a pending task
 * does not keep the Work alive.
 */
package unnamed;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public final class WeakAsyncTask<R> extends AsyncTask<Void, Void, R> {
    private WeakReference<Work<R>> callbackRef;

    public WeakAsyncTask() {
        this(null);
    }

    public WeakAsyncTask(Work<R> callback) {
        // A null callback leaves callbackRef null, and getCallback then returns null.
        if (callback != null)
            callbackRef = new WeakReference<Work<R>>(callback);
    }

    private Work<R> getCallback() {
		return callbackRef != null ? callbackRef.get() : null;
	}

    @Override
    protected final R doInBackground(Void[] params) {
        Work<R> work = getCallback();
        // If no Work was given or it has been garbage collected, the task yields null.
        return (work != null) ? work.compute() : null;
    }

    @Override
	protected final void onPostExecute(R result) {
        getCallback();
    }

    public static abstract interface Work<R> {
		public abstract R compute();
	}
}
