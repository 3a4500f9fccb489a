package unnamed;

import android.util.ArrayMap;

/**
 * Registry of known event names. A name registered with an AverageEventReporter makes createEvent
 * return a StopwatchEvent. A plain EventLogger, or an unregistered name, yields an EventSender.
 */
public final class AnalyticsEvents {
  private static final ArrayMap<String, EventLogger> events = new ArrayMap<>();

  static {
    events.put("Image Fetch Time", new AverageEventReporter(
        "Image Fetch Time", 20, 4));
    events.put("Image Fetch FAILED", new EventLogger("Image Fetch FAILED"));

    events.put("Video Play Init Time", new AverageEventReporter(
        "Video Play Init Time", 1, 1));
    events.put("Video Play Error", new EventLogger("Video Play Error"));
    events.put("Video Play Buffer 10s", new AverageEventReporter(
        "Video Play Buffer 10s", 1, 1));

    events.put("Video Encode Time", new AverageEventReporter(
        "Video Encode Time", "Device Info", 1, 1));
    events.put("Video Encode Failed", new EventLogger("Video Encode Failed"));

    events.put("Video Upload Time", new AverageEventReporter(
        "Video Upload Time", 1, 1));
    events.put("Video Upload Speed", new EventLogger("Video Upload Speed"));
    events.put("Video Upload Failed", new EventLogger("Video Upload Failed"));
    events.put("Video Upload Token Time", new AverageEventReporter(
        "Video Upload Token Time", 1, 1));

    events.put("Login Success", new EventLogger("Login Success"));
    events.put("Login Failed", new EventLogger("Login Failed"));
  }

  /**
   * Triggers event for given name with given value.
   */
  public static void recordValue(String eventName, double value) {
    // The registry is not consulted here; the name goes to EventDispatcher exactly as given.
    EventDispatcher.dispatch(eventName, value);
  }

  /**
   * Triggers event for given name with given objects.
   */
  public static void recordEvent(String eventName, Object... objects) {
    // Also bypasses the registry, so unregistered names are dispatched too.
    EventDispatcher.dispatch(eventName, objects);
  }

  /**
   * Create event sender for given name.
   * <p>
   * Returns a {@link StopwatchEvent} if the registered logger is an
   * {@link AverageEventReporter}, otherwise an {@link EventSender}.
   */
  @SuppressWarnings("unchecked")
  public static <T extends EventSender> T createEvent(String eventName) {
    // The cast to T is unchecked. If the caller's T does not match the object built below, the
    // error surfaces at the caller's assignment.
    EventLogger eventLogger = findEvent(eventName);
    if (eventLogger instanceof AverageEventReporter) {
      return (T) new StopwatchEvent(eventName);
    } else {
      return (T) new EventSender(eventName);
    }
  }

  /**
   * Finds an event logger by given name.
   *
   * @see EventLogger
   */
  public static EventLogger findEvent(String eventName) {
    // Null for any name not registered in the static block.
    return events.get(eventName);
  }
}
