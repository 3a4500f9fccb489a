package unnamed;

/**
 * Holds the dispatcher that the nearby request callbacks post their results through.
 */
public final class NearbyActionHandler {
  final ActionDispatcher dispatcher;

  public NearbyActionHandler(ActionDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }
}
