/*
 * Tracks the vertical scroll of PersonalActivity's list by adding each onScrolled dy to a running
 * total. It then asks the activity to update its title gradient. The scroll-state override only
 * calls super.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.zendelia.android.biz.personal.ui.PersonalActivity;

public final class PersonalScrollListener extends RecyclerView.OnScrollListener {
    final PersonalActivity personalActivity;

    public PersonalScrollListener(PersonalActivity personalActivity) {
        this.personalActivity = personalActivity;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is a delta, so the total is right only if every scroll event arrives here. For
        // example, scrolling down 30 and then up 10 leaves 20.
        PersonalActivity.setScrollY(this.personalActivity, PersonalActivity.getScrollY(this.personalActivity) + dy);
        String.valueOf(PersonalActivity.getScrollY(this.personalActivity));
        PersonalActivity.updateTitleGradient(this.personalActivity);
    }
}
