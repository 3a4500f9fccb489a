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

  public ScreenStateMonitor(Context paramContext, ScreenListener paramScreenListener)
  {
    context = paramContext;
    callback = paramScreenListener;
    receiver = new ScreenReceiver();
  }

  public static final class KeyguardUtil
  {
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
    private ScreenReceiver()
    {
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      if (callback != null)
      {
        if (("android.intent.action.SCREEN_ON".equals(paramIntent.getAction())) && (!KeyguardUtil.isLocked(paramContext)))
        {
          callback.onScreenOn();
        }
        else if ("android.intent.action.SCREEN_OFF".equals(paramIntent.getAction()))
        {
          callback.onScreenOff();
        }
        else if (("android.intent.action.USER_PRESENT".equals(paramIntent.getAction())) && (!KeyguardUtil.isLocked(paramContext)))
        {
          callback.onUserPresent();
        }
      }
    }
  }
}
