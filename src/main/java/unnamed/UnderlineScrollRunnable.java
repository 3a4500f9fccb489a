/*
 * When UnderlinePageIndicator.a returns true for the indicator, posts the Runnable that
 * UnderlinePageIndicator.d returns onto the indicator's message queue, so it runs later on the UI
 * thread.
 */
package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

public final class UnderlineScrollRunnable
        implements Runnable
{
    final UnderlinePageIndicator indicator;

    public UnderlineScrollRunnable(UnderlinePageIndicator paramUnderlinePageIndicator)
    {
        this.indicator = paramUnderlinePageIndicator;
    }

    @Override
    public final void run()
    {
        if (UnderlinePageIndicator.a(this.indicator))
            this.indicator.post(UnderlinePageIndicator.d(this.indicator));
    }
}
