package unnamed;

import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * When UnderlinePageIndicator.a returns true for the indicator, lowers the alpha of the object
 * from UnderlinePageIndicator.b by the value from c, redraws, and reposts itself every 30 ms until
 * alpha is 0.
 */
public final class UnderlineFadeRunnable
        implements Runnable
{
    final UnderlinePageIndicator indicator;

    public UnderlineFadeRunnable(UnderlinePageIndicator paramUnderlinePageIndicator)
    {
        this.indicator = paramUnderlinePageIndicator;
    }

    @Override
    public final void run()
    {
        if (UnderlinePageIndicator.a(this.indicator))
        {
            // Floored at 0, e.g. alpha 30 with a step of 51 gives 0 instead of -21, which also
            // stops reposting.
            int i = Math.max(
                    UnderlinePageIndicator.b(this.indicator).getAlpha() - UnderlinePageIndicator.c(this.indicator),
                    0);
            UnderlinePageIndicator.b(this.indicator).setAlpha(i);
            this.indicator.invalidate();
            if (i > 0)
                this.indicator.postDelayed(this, 30L);
        }
    }
}
