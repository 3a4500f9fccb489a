/*
 * Runnable that stops the LocationHelper's AMap client. LocationChangeListener queues it on every
 * fix.
 */
package unnamed;

final class StopLocationTask implements Runnable {
    final LocationHelper owner;
    StopLocationTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.locationClient.stopLocation();
    }
}
