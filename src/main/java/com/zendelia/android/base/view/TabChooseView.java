/*
 * Builds a horizontal row of tabs from three typed-array resources (normal icons, selected icons,
 * titles) and reports taps to a TabItemListener. setData must run first, because it fills
 * tabViews, which selectTab and setChooseTabNum walk by position. Each tab gets its own
 * TabChooseClickListener. All of them share lastClickTime to drop taps that come too close
 * together, and share selectedIndex to tell a new selection from a repeat. With three or more
 * tabs, an extra item from a separate layout sits before the third tab, outside tabViews.
 */
package com.zendelia.android.base.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zendelia.android.R;

import java.util.ArrayList;

import unnamed.ContactUtils;
import unnamed.AppUtils;

public class TabChooseView extends LinearLayout {

    /**
     * Resource ids resolved from the typed arrays and read by tab position; setData compares only
     * the lengths of normalIcons and titles.
     */
    private int[] normalIcons;
    private int[] selectedIcons;
    private int[] titles;

    private Context context;
    private ArrayList<View> tabViews;
    private LinearLayout rootLayout;
    /**
     * setData resets this to -1, so the first tap on the tab drawn as selectedItem still counts as
     * a new selection, not a reselect.
     */
    private int selectedIndex;
    private long lastClickTime;
    /**
     * Minimum gap in milliseconds between accepted taps, compared against lastClickTime.
     */
    private final long animDuration = 300;

    public TabChooseView(Context context) {
        super(context);
    }

    public TabChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Context context, int normalIcons, int selectedIcons, int titles,
                        int selectedItem) {
        this.normalIcons = AppUtils.getTypedArrayResourceIds(normalIcons);
        this.selectedIcons = AppUtils.getTypedArrayResourceIds(selectedIcons);
        this.titles = AppUtils.getTypedArrayResourceIds(titles);

        this.context = context;
        tabViews = new ArrayList<>();
        selectedIndex = -1;
        View view = inflate(context, R.layout.view_layout_root_tab_choose, this);
        rootLayout = (LinearLayout) view.findViewById(R.id.tab_choose_root_layout);

        tabViews.clear();
        rootLayout.removeAllViews();
        int icoTotal = this.normalIcons.length;
        int titleTotal = this.titles.length;
        // Leaves the row empty unless the icon and title counts match and lie between 1 and 9;
        // five icons with four titles, or ten of each, add nothing.
        if (icoTotal <= 0 || titleTotal <= 0 || icoTotal != titleTotal || icoTotal >= 10) {
            return;
        }
        for (int i = 0; i < icoTotal; i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_item_tab, null);

            LinearLayout rootview = (LinearLayout) tabView.findViewById(R.id.item_root_view);
            TabChooseBadgerView pieView = (TabChooseBadgerView) tabView.findViewById(R.id.red_point_view);

            if (selectedItem == i) {
                pieView.setImageResource(this.selectedIcons[i]);
                pieView.setTextColor(ContextCompat.getColor(context, R.color.color_fe3824));
            } else {
                pieView.setImageResource(this.normalIcons[i]);
                pieView.setTextColor(ContextCompat.getColor(context, R.color.color_262626));
            }
            pieView.setText(this.titles[i]);

            LayoutParams iconfont = (LayoutParams) pieView.getLayoutParams();
            // Each tab gets one share of the screen width divided by the tab count plus one, and
            // the spare share goes to the inserted item; four tabs on a 1080 px screen give 216 px
            // each.
            iconfont.width = ContactUtils.getScreenWidth() / (icoTotal + 1);
            iconfont.height = LayoutParams.MATCH_PARENT;

            rootview.setOnClickListener(new TabChooseClickListener(i));

            // Runs only for the third tab, so it needs at least three tabs; the inserted item is
            // not added to tabViews, which keeps tabViews indexes equal to title indexes.
            if (i == 2) {

                View view2 = LayoutInflater.from(getContext()).inflate(R.layout.view_layout_item_shot_tab, null);
                LinearLayout rootview2 = (LinearLayout) view2.findViewById(R.id.item_root_view);
                View itemView = rootview2.findViewById(R.id.item_view);
                LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                layoutParams.width = ContactUtils.getScreenWidth() / (icoTotal + 1);
                layoutParams.height = LayoutParams.MATCH_PARENT;

                rootLayout.addView(view2, layoutParams);
            }

            tabViews.add(tabView);
            rootLayout.addView(tabView, iconfont);
        }
    }

    /**
     * Redraws every tab and highlights only index; it neither updates selectedIndex nor notifies
     * the listener, and an index outside the list leaves every tab normal.
     */
    public final void selectTab(int index) {
        for (int j = 0; j < tabViews.size(); j++) {
            View tabView = tabViews.get(j);
            if (j == index) {
                ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setImageResource(this.selectedIcons[j]);
                ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setTextColor(ContextCompat.getColor(context, R.color.color_fe3824));
            } else {
                ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setImageResource(this.normalIcons[j]);
                ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setTextColor(ContextCompat.getColor(context, R.color.color_262626));

            }
            ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setText(this.titles[j]);
        }
    }

    /**
     * Passes num to the badge view of the tab at index; other tabs are untouched and an
     * out-of-range index does nothing.
     */
    public void setChooseTabNum(int index, int num) {
        for (int j = 0; j < tabViews.size(); j++) {
            View tabView = tabViews.get(j);
            if (j == index) {
                ((TabChooseBadgerView) tabView.findViewById(R.id.red_point_view)).setData(num);
            }
        }
    }

    public void setOnTabItemClickListener(TabItemListener tabItemListener) {
        this.tabItemListener = tabItemListener;
    }

    private TabItemListener tabItemListener;

    class TabChooseClickListener implements OnClickListener {

        int index;

        public TabChooseClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {

            long clickTime = System.currentTimeMillis();
            // A tap 200 ms after the last accepted one is dropped; one at 300 ms passes, since the
            // test is strictly less than.
            if ((clickTime - lastClickTime) < animDuration) {
                return;
            }

            lastClickTime = clickTime;

            // A repeat tap returns early only when a listener is set; with none, it falls through
            // and redraws the same selection.
            if (index == selectedIndex) {
                if (tabItemListener != null) {
                    tabItemListener.onTabReselected(index);
                    return;
                }
            }
            selectedIndex = index;

            selectTab(index);

            if (tabItemListener != null) {
                tabItemListener.onTabSelected(index);
            }

        }
    }

    public interface TabItemListener {

        /**
         * item被选中
         */
        void onTabSelected(int position);

        /**
         * item再次被选中
         */
        void onTabReselected(int position);
    }
}
