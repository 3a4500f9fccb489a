/*
 * Gives each IndicatorStyle ordinal a case number, 1 for Triangle and 2 for Underline, leaving 0
 * for any other constant. Each entry is set inside its own try, so a constant missing at run time
 * raises NoSuchFieldError only for that entry, leaving it at 0.
 */
package unnamed;

import com.viewpagerindicator.TitlePageIndicator;

// Ordinal lookup table for switches over TitlePageIndicator.IndicatorStyle
public final class TitleIndicatorStyleMap
{
    public static final int[] $SwitchMap$com$viewpagerindicator$TitlePageIndicator$IndicatorStyle = new int[TitlePageIndicator.IndicatorStyle.values().length];

    static
    {
        try
        {
            $SwitchMap$com$viewpagerindicator$TitlePageIndicator$IndicatorStyle[TitlePageIndicator.IndicatorStyle.Triangle.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$viewpagerindicator$TitlePageIndicator$IndicatorStyle[TitlePageIndicator.IndicatorStyle.Underline.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
    }
}
