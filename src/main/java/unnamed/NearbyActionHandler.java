/*
 * Holds the event bus that the nearby request callbacks post their results to.
 */
package unnamed;

public final class NearbyActionHandler {
  final EventBus dispatcher;

  public NearbyActionHandler(EventBus dispatcher) {
    this.dispatcher = dispatcher;
  }
}
