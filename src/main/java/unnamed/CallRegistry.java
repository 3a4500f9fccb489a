/*
 * Keeps Retrofit calls by key so they can be cancelled one at a time or all at once.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Iterator;

import retrofit2.Call;

public final class CallRegistry {
	private ArrayMap<String, Call> calls;

	public CallRegistry() {
		calls = new ArrayMap<String, Call>();
	}

	public final void add(String key, Call call) {
		// A second add under the same key replaces the earlier call without cancelling it.
		calls.put(key, call);
	}

	public final void cancel(String key) {
		Call call = calls.remove(key);
		if (call != null)
			call.cancel();
	}

	public final void cancelAll() {
		Iterator iterator = calls.values().iterator();
		while (true) {
			if (!iterator.hasNext()) {
				// The map is cleared only after every stored call has been cancelled.
				calls.clear();
				break;
			}
			Call call = (Call) iterator.next();
			if (call != null)
				call.cancel();
		}
	}
}
