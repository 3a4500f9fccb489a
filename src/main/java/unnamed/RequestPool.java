/*
 * Process-wide pool of requests by key that can cancel them all at once. getInstance creates the
 * pool lazily with double-checked locking on the volatile instance field. release marks each entry
 * cancelled and then empties the map.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RequestPool {

	/** 请求池，key为请求中的key，value为PoolEntry对象 */
	private Map<String, PoolEntry> requests;

	/** 所有请求的key集合. */
	private List<String> keys;

	/** 实例对象. */
	private static volatile RequestPool instance;

	/** 池子是否激活. */
	private boolean active;

	/** 池子最大大小. */
	private final int maxSize;

	private RequestPool() {
		requests = new HashMap<String, PoolEntry>();
		keys = new LinkedList<String>();
		active = true;
		maxSize = 20;
	}

	public static RequestPool getInstance() {
		// The first check skips the lock once the pool exists. volatile makes the fully built pool
		// visible to other threads.
		if (instance == null) {
			synchronized (RequestPool.class) {
				if (instance == null) {
					instance = new RequestPool();
				}
			}
		}

		return instance;
	}

	/**
	 * 取消池中所有请求并清空池子.
	 */
	public final synchronized void release() {
		Collection<PoolEntry> coll = requests.values();

		// An empty pool returns early, so there is nothing to clear.
		if (coll.size() == 0) {
			return;
		}

		Iterator<PoolEntry> it = coll.iterator();
		while (it.hasNext()) {
			final PoolEntry entry = it.next();

			/** 取消请求. */
			entry.cancelled = true;
		}

		// Entries are flagged before removal, so any code still holding a PoolEntry sees cancelled
		// as true.
		requests.clear();
	}
}
