/*
 * Shows the wallet bill list with pull-to-refresh and paged load-more. onCreate sets up a vertical
 * RecyclerView, a BillItemDecoration and a WalletBillAdapter that shows a loading view while
 * empty, then calls onRefresh to ask the WalletBillPresenter for the first page. Results come back
 * through showFirstPage and showMore, and failures through the two error callbacks. The
 * decoration's data field is kept pointing at the adapter's list, so both work from the same
 * items. Load-more requests are posted through ReloadBillsRunnable with a short delay.
 */
package com.zendelia.android.biz.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendelia.android.R;
import com.zendelia.android.base.activity.SwipeBackBaseActivity;
import com.zendelia.android.base.view.refreshview.SwipeToLoadLayout;
import com.zendelia.android.biz.wallet.model.WalletBillTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillItemClickListener;
import unnamed.BillItemDecoration;
import unnamed.RefreshListener;
import unnamed.RefreshLoadMoreView;
import unnamed.ReloadBillsRunnable;
import unnamed.WalletBillAdapter;
import unnamed.WalletBillPresenter;
import unnamed.WalletBillView;

public class WalletBillActivity extends SwipeBackBaseActivity implements RefreshListener, WalletBillView, BaseQuickAdapter.RequestLoadMoreListener  {

    /**
     * This is public and bound by ButterKnife. Its status field decides which indicator
     * handleError stops.
     */
    @BindView(R.id.swipe_to_load_layout)
    public SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    private WalletBillPresenter billPresenter;
    private WalletBillAdapter billAdapter;
    /**
     * The decoration actually attached to the RecyclerView. showFirstPage and showMore replace its
     * data list.
     */
    private BillItemDecoration itemDecoration;
    private View emptyView;


    public static void start(Context context) {
        Intent starter = new Intent(context, WalletBillActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity_wallet_bill);


        getToolBar().setTitleContent(R.string.wallet_bill_text);


        billPresenter = new WalletBillPresenter(this);

        swipeToLoadLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The decoration starts with an empty list until the first page arrives. The 28dp left
        // offset is converted to pixels; at a density of 2.0 that gives 56px.
        BillItemDecoration decoration = new BillItemDecoration(this, new ArrayList<WalletBillTag>());
        decoration.leftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // dividerColor and textColor are set through the class name, so they are static and apply
        // to every BillItemDecoration instance.
        BillItemDecoration.dividerColor = 0xfff2f2f2;
        // The instance returned by setTextSize is the one kept and attached. 12.5sp becomes 25px
        // at a scaled density of 2.0.
        BillItemDecoration sizedDecoration = decoration.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.5f, getResources().getDisplayMetrics()));
        BillItemDecoration.textColor = getResources().getColor(R.color.color_9b9b9b);
        sizedDecoration.topOffset = 0;
        itemDecoration = sizedDecoration;


        mRecyclerView.addItemDecoration(itemDecoration);

        // The adapter starts with no data, and load-more stays off so the empty list cannot ask
        // for a second page. showFirstPage turns it on.
        billAdapter = new WalletBillAdapter(null);
        billAdapter.setOnLoadMoreListener(this);
        billAdapter.setLoadMoreView(new RefreshLoadMoreView());
        billAdapter.setAutoLoadMoreSize(15);
        billAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(billAdapter);

        // Inflating with the parent but attachToRoot false gives the view correct layout params
        // without adding it to the hierarchy.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.addOnItemTouchListener(new BillItemClickListener(this));
        View loadingView = getLayoutInflater().inflate(R.layout.refresh_loading_view, (ViewGroup) mRecyclerView.getParent(), false);
        // While the first request is pending, the empty slot shows this loading view.
        // showFirstPage replaces it when a page comes back empty.
        billAdapter.setEmptyView(loadingView);


        // Starts the first-page request as soon as the screen is built.
        onRefresh();
    }

    @Override
    public final void showFirstPage(List<WalletBillTag> bills, boolean more) {

        //如果数据为空，设置emptyView
        if (bills == null || bills.size() == 0) {
            View noBillsView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
            ((ImageView) noBillsView.findViewById(R.id.empty_image)).setImageResource(R.drawable.wallet_empty_img);
            ((TextView) noBillsView.findViewById(R.id.empty_text)).setText(R.string.wallet_bill_empty_text);
            billAdapter.setNewData(null);
            billAdapter.setEmptyView(noBillsView);
        }

        billAdapter.setNewData(bills);
        itemDecoration.data = bills;
        swipeToLoadLayout.setRefreshing(false);
        billAdapter.setEnableLoadMore(true);
        if (!more) {
            billAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public final void showFirstPageError(int code, String msg) {
        handleError(msg);
    }

    @Override
    public final void showMore(List<WalletBillTag> bills, boolean more) {
        // A page is appended when it has items. Paging is marked as ended when the page is empty
        // or no further pages remain.
        if (bills == null || bills.size() == 0) {
            billAdapter.loadMoreEnd();
        } else {

            billAdapter.addData(bills);
            // After addData, the decoration is pointed at the adapter's whole list. That way it
            // covers every page loaded so far, not just the latest one.
            bills = billAdapter.getData();
            itemDecoration.data = bills;
            if (more) {
                billAdapter.loadMoreComplete();
            } else {
                billAdapter.loadMoreEnd();
            }
        }
        swipeToLoadLayout.setEnabled(true);
    }

    @Override
    public final void showMoreError(int code, String msg) {
        handleError(msg);
    }

    private void handleError(String msg) {
        // The error code is ignored and only the message is shown. A failure during
        // pull-to-refresh just stops the spinner. Otherwise the load-more footer is marked failed,
        // so the user can retry from it.
        showMsg(msg);
        if (SwipeToLoadLayout.Status.isRefreshing(swipeToLoadLayout.status)) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            billAdapter.loadMoreFail();
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // The next page is requested 100ms later through ReloadBillsRunnable, which gets this
        // activity rather than the presenter.
        mRecyclerView.postDelayed(new ReloadBillsRunnable(this), 100L);
    }

    @Override
    public void onRefresh() {
        // Both the initial load and pull-to-refresh go through here with loadBills(true). Paging
        // uses the load-more path instead.
        billPresenter.loadBills(true);
    }

    /**
     * Exposes the private presenter to code that holds only the activity, such as the runnables
     * and listeners built with it.
     */
    public static WalletBillPresenter getPresenter(WalletBillActivity calendarPlutoActivity) {
        return calendarPlutoActivity.billPresenter;
    }
}
