/*
 * Fans analytics calls out to a list of trackers behind one process-wide instance. initialize
 * builds that instance once with the application context, calls
 * UmengAgent.setActivityDurationTrack(false), adds a single UmengTracker and asks each tracker to
 * init with the given ChannelConfig. Every event and page call is dropped until init has run
 * through all trackers without an exception. After that, each call is forwarded to every tracker
 * in list order. getInstance returns null until initialize has run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AnalyticsManager
  extends AnalyticsTracker
{
  private static AnalyticsManager inst = null;
  /**
   * Filled only in the constructor and then only iterated, so forwarding needs no lock.
   */
  private List<AnalyticsTracker> trackers = new ArrayList();
  /**
   * volatile so that event calls on other threads see the flag that init sets.
   */
  private volatile boolean initialized = false;

  public static synchronized void initialize(Context context, ChannelConfig channelConfig)
  {
    // A second call is ignored even with a different ChannelConfig, so the first config stays in
    // effect for the life of the process.
    if (inst == null)
    {
      UmengAgent.setActivityDurationTrack(false);
      inst = new AnalyticsManager(context);
      inst.init(channelConfig);
    }
  }

  public static synchronized AnalyticsManager getInstance()
  {
    return inst;
  }

  private AnalyticsManager(Context context) {
    // The manager passes a null app key because it only delegates; each real tracker supplies its
    // own default.
    super(context.getApplicationContext(), null);
    trackers.add(new UmengTracker(getContext()));
  }

  @Override
  protected final void init(ChannelConfig configHandler)
  {
    // With a null config, initialized stays false and every later call is dropped. initialize will
    // not retry, because inst is already set.
    if (configHandler == null)
      return;
    try
    {
      Iterator iterator = trackers.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          // Set only after every tracker's init has returned. If one throws, the catch leaves the
          // flag false and the trackers after it are never initialized.
          initialized = true;
          break;
        }
        AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
        tracker.init(configHandler);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public final void onEvent(String actionId)
  {
    // Calls made before a successful init are discarded, not queued for later.
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onEvent(actionId);
    }
  }

  @Override
  public final void onEvent(String actionId, String key_1, String[] key)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onEvent(actionId, key_1, key);
    }
  }

  @Override
  public final void onEvent(String actionId, Map<String, String> properties)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onEvent(actionId, properties);
    }
  }

  @Override
  public final void onEvent(String actionId, Map<String, String> properties, int duration)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onEvent(actionId, properties, duration);
    }
  }

  @Override
  public final void onPageResume(Activity activity)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onPageResume(activity);
    }
  }

  @Override
  public final void onPagePause(Activity activity)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onPagePause(activity);
    }
  }

  @Override
  public final void onPageStart(Object page)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onPageStart(page);
    }
  }

  @Override
  public final void onPageEnd(Object page)
  {
    if (!initialized)
      return;
    Iterator iterator = trackers.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        break;
      AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
      tracker.onPageEnd(page);
    }
  }
}
