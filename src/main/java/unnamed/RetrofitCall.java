package unnamed;

import retrofit2.Callback;

/**
 * Asynchronous call wrapper
 * 
 * @param <T> the call type
 */
public interface RetrofitCall<T> {

	/**
	 * Returns at once. The outcome arrives only through the callback.
	 */
	void enqueue(Callback<T> callback);
}
