/*
 * Runnable that starts the LocationHelper's AMap client, so requestLocation can run the start on
 * TaskExecutor.
 */
package unnamed;

final class StartLocationTask implements Runnable {
    final LocationHelper owner;
    StartLocationTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.locationClient.startLocation();
    }
}
