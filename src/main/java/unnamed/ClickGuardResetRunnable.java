/*
 * Runnable that sets its ClickGuard's blocked flag back to false each time it runs.
 */
package unnamed;

final   class ClickGuardResetRunnable
        implements Runnable
{
    final ClickGuard guard;

    ClickGuardResetRunnable(ClickGuard guard)
    {
        this.guard = guard;
    }

    @Override
    public final void run()
    {
        this.guard.blocked = false;
    }
}
