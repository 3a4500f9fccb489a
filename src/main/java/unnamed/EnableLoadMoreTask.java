package unnamed;

/**
 * Runnable that turns load-more back on for the fragment's adapter.
 */
final class EnableLoadMoreTask implements Runnable {
  final MusicListFragment owner;

  EnableLoadMoreTask(MusicListFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    MusicListFragment.access$5200(owner, true);
    owner.adapter.setEnableLoadMore(true);
  }
}
