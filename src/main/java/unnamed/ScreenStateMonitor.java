/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on a ScreenListener. The
 * constructor creates the receiver but does not register it for these intents. Screen-on and
 * user-present are reported only when the keyguard is not restricting input.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateMonitor
{
  public Context context;
  public ScreenListener callback;
  public ScreenReceiver receiver;

  public ScreenStateMonitor(Context context, ScreenListener callback)
  {
    this.context = context;
    this.callback = callback;
    receiver = new ScreenReceiver();
  }

  public static final class KeyguardUtil
  {
    /**
     * True while the keyguard restricts input, which means the lock screen is showing.
     */
    public static boolean isLocked(Context context)
    {
      return ((KeyguardManager)context
        .getSystemService(Context.KEYGUARD_SERVICE))
        .inKeyguardRestrictedInputMode();
    }
  }

  public static abstract interface ScreenListener
  {
    public abstract void onScreenOn();

    public abstract void onScreenOff();

    public abstract void onUserPresent();
  }

  public final class ScreenReceiver extends BroadcastReceiver
  {
    /**
     * Only the enclosing monitor can create it. As an inner class, it reads the monitor's current
     * callback on each broadcast.
     */
    private ScreenReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      if (callback != null)
      {
        // A screen-on while still locked matches none of the branches and is ignored; the wake is
        // reported later by user-present after unlock.
        if ((Intent.ACTION_SCREEN_ON.equals(intent.getAction())) && (!KeyguardUtil.isLocked(context)))
        {
          callback.onScreenOn();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
        {
          // Screen-off is reported whatever the lock state.
          callback.onScreenOff();
        }
        else if ((Intent.ACTION_USER_PRESENT.equals(intent.getAction())) && (!KeyguardUtil.isLocked(context)))
        {
          callback.onUserPresent();
        }
      }
    }
  }
}
