/*
 * Lazily creates one PrefStore for the application and returns it on every call.
 */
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

  /**
   * Any exception during construction is swallowed and null is returned, so getInstance tries
   * again on the next call.
   */
  private static PrefStore create() {
    PrefStore prefStore = null;
    try
    {
      prefStore = new PrefStore(App.application);
    }
    catch (Exception e)
    {
    }
    return prefStore;
  }
}
