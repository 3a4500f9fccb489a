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
  private List<AnalyticsTracker> trackers = new ArrayList();
  private volatile boolean initialized = false;

  public static synchronized void initialize(Context paramContext, ChannelConfig paramChannelConfig)
  {
    if (inst == null)
    {
      UmengAgent.setActivityDurationTrack(false);
      inst = new AnalyticsManager(paramContext);
      inst.init(paramChannelConfig);
    }
  }

  public static synchronized AnalyticsManager getInstance()
  {
    return inst;
  }

  private AnalyticsManager(Context paramContext) {
    super(paramContext.getApplicationContext(), null);
    trackers.add(new UmengTracker(getContext()));
  }

  @Override
  protected final void init(ChannelConfig configHandler)
  {
    if (configHandler == null)
      return;
    try
    {
      Iterator localIterator = trackers.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          initialized = true;
          break;
        }
        AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
        localAnalyticsTracker.init(configHandler);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public final void onEvent(String actionId)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onEvent(actionId);
    }
  }

  @Override
  public final void onEvent(String actionId, String key_1, String[] key)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onEvent(actionId, key_1, key);
    }
  }

  @Override
  public final void onEvent(String actionId, Map<String, String> properties)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onEvent(actionId, properties);
    }
  }

  @Override
  public final void onEvent(String actionId, Map<String, String> properties, int duration)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onEvent(actionId, properties, duration);
    }
  }

  @Override
  public final void onPageResume(Activity paramActivity)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onPageResume(paramActivity);
    }
  }

  @Override
  public final void onPagePause(Activity paramActivity)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onPagePause(paramActivity);
    }
  }

  @Override
  public final void onPageStart(Object paramObject)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onPageStart(paramObject);
    }
  }

  @Override
  public final void onPageEnd(Object paramObject)
  {
    if (!initialized)
      return;
    Iterator localIterator = trackers.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        break;
      AnalyticsTracker localAnalyticsTracker = (AnalyticsTracker)localIterator.next();
      localAnalyticsTracker.onPageEnd(paramObject);
    }
  }
}
