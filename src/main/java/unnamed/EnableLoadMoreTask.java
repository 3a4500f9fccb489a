/*
 * Runnable that reloads the owning fragment's music list with true, then turns its adapter's
 * load-more back on.
 */
package unnamed;

final class EnableLoadMoreTask implements Runnable {
  final OnLineMusicFragment owner;

  EnableLoadMoreTask(OnLineMusicFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.loadMusicList(true);
    owner.adapter.setEnableLoadMore(true);
  }
}
