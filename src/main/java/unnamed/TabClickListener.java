/*
 * Handles clicks on tab views by casting the view to TabPageIndicator.TabView and passing its
 * mIndex to setCurrentItem on the object that TabPageIndicator.a returns for this indicator.
 */
package unnamed;

import android.view.View;

import com.viewpagerindicator.TabPageIndicator;

public final class   TabClickListener implements View.OnClickListener
{
    final TabPageIndicator tabIndicator;

    public TabClickListener(TabPageIndicator paramTabPageIndicator)
    {
        this.tabIndicator = paramTabPageIndicator;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Throws ClassCastException if this listener is set on any other kind of view.
        TabPageIndicator.TabView localTabView = (TabPageIndicator.TabView)paramView;
        int i = TabPageIndicator.a(this.tabIndicator).c;
        int j = localTabView.mIndex;
        TabPageIndicator.a(this.tabIndicator).setCurrentItem(j);
    }
}
