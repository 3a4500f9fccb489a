/*
 * Pooled request entry; RequestPool.release sets its volatile cancelled flag.
 */
package unnamed;

/**
 * 封装请求对象.
 */
final class PoolEntry {

	private static final PoolEntryState sharedState = new PoolEntryState();

	/** 请求对象是否已取消. */
	volatile boolean cancelled;

}
