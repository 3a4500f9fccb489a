package unnamed;

/**
 * State shared by every PoolEntry (RequestPool); it holds nothing yet.
 */
final class PoolEntryState {
}
