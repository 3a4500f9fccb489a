package unnamed;

public final class InstanceProvider
{
  private static PrefStore inst;

  public static synchronized PrefStore getInstance()
  {
    if (inst == null)
      inst = create();
    return inst;
  }

  private static PrefStore create() {
    PrefStore localPrefStore = null;
    try
    {
      localPrefStore = new PrefStore(App.application);
    }
    catch (Exception localException)
    {
    }
    return localPrefStore;
  }
}
