package unnamed;

import android.util.ArrayMap;

import java.util.Iterator;

import retrofit2.Call;

public final class CallRegistry {
	private ArrayMap<String, Call> calls;

	public CallRegistry() {
		calls = new ArrayMap<String, Call>();
	}

	public final void add(String paramString, Call paramCall) {
		calls.put(paramString, paramCall);
	}

	public final void cancel(String paramString) {
		Call localCall = calls.remove(paramString);
		if (localCall != null)
			localCall.cancel();
	}

	public final void cancelAll() {
		Iterator localIterator = calls.values().iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				calls.clear();
				break;
			}
			Call localCall = (Call) localIterator.next();
			if (localCall != null)
				localCall.cancel();
		}
	}
}
