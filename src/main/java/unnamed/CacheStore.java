package unnamed;

/**
 * Cache store that may be used to save fetched data (to cache)
 */
public interface CacheStore {

	/**
	 * Put key & value to the cache
	 * 
	 * @param key the key
	 * @param value the value
	 */
	<T> void put(String key, byte[] value);

	/**
	 * Put key & value to the cache
	 * 
	 * @param key the key
	 * @param value the value
	 * @param extra extra key part
	 */
	<T> void put(String key, byte[] value, String extra);

	/**
	 * Closes the cache store
	 */
	<T> void clear();

	/**
	 * Gets previously cached value
	 * 
	 * @param key the cache key
	 * 
	 * @return the value or null when none was stored before or caching not activated
	 */
	<T> byte[] get(String key);

	/**
	 * Gets previously cached value
	 * 
	 * @param key the cache key
	 * @param extra extra key part
	 * 
	 * @return the value or null when none was stored before or caching not activated
	 */
	<T> byte[] get(String key, String extra);
}
