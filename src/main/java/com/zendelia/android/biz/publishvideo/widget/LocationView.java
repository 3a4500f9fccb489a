/*
 * Builds a full-screen location picker: a RecyclerView of LocationModel.Location rows fed by a
 * LocationPresenter, topped by a search bar header and, in mode 2, by a header that clears the
 * choice. The constructor sets up the presenter, then the adapter, then the headers, in that
 * order. The helper objects created with this view reach its private state through the static
 * accessors. onClick routes header clicks and keeps checkedPosition, the check mark and the
 * PositionCheckListener in step.
 */
package com.zendelia.android.biz.publishvideo.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zendelia.android.R;
import com.zendelia.android.base.BaseApplication;
import com.zendelia.android.base.view.CustomSearchView;
import com.zendelia.android.biz.publishvideo.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DensityUtils2;
import unnamed.LocationAdapter2;
import unnamed.LocationDataCallback;
import unnamed.LocationItemClickListener2;
import unnamed.LocationListCallback;
import unnamed.LocationLoadMoreListener;
import unnamed.LocationPresenter;
import unnamed.LocationSearchListener2;

public class LocationView extends LinearLayout implements View.OnClickListener{

    /**
     * View ids set by hand on the two headers so onClick can tell them apart; as constant
     * variables they can serve as switch case labels.
     */
    private final int clearId = 1;
    private final int searchId = 2;

    /**
     * Must be 1 or 2, because any other value leaves searchBar null when the constructor sets its
     * layout params.
     */
    private int mode;//1: inline search view, 2: search bar that opens the search

    /**
     * Index of the checked row in the adapter's data list, not counting headers; -1 means no row
     * is checked.
     */
    private int checkedPosition = -1;

    /**
     * When this is empty, the clear header's check mark starts visible, marking that no location
     * is chosen.
     */
    private String currentLocation;//current position data

    private RecyclerView listView;
    private ImageView checkButton;

    private LocationAdapter2 adapter;
    private LocationPresenter presenter;

    public RelativeLayout searchBar;
    private PositionCheckListener checkListener;

    /**
     * Field initializers run before the constructor body, so these objects, each given this view,
     * already exist when the presenter and adapter are set up.
     */
    private OnItemClickListener itemTouchListener = new LocationItemClickListener2(this);
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new LocationLoadMoreListener(this);
    private LocationListCallback presenterCallback = new LocationDataCallback(this);

    /**
     * Static accessors through which the helper objects created with this view read and change its
     * private state; this setter also returns the position it stores.
     */
    public static int setCheckedPosition(LocationView view, int position) {
        view.checkedPosition = position;
        return position;
    }

    public static RelativeLayout getSearchBar(LocationView view) {
        return view.searchBar;
    }

    public static void addLocations(LocationView view, List<LocationModel.Location> locations) {
        view.adapter.addData(locations);
    }

    public static LocationAdapter2 getAdapter(LocationView view) {
        return view.adapter;
    }

    public static LocationPresenter getPresenter(LocationView view) {
        return view.presenter;
    }

    public static PositionCheckListener getCheckListener(LocationView view) {
        return view.checkListener;
    }

    public static int getCheckedPosition(LocationView view) {
        return view.checkedPosition;
    }

    public static String getCurrentLocation(LocationView view) {
        return view.currentLocation;
    }

    public static int getMode(LocationView view) {
        return view.mode;
    }

    public LocationView(Context context, String currentLocation, int mode) {
        super(context);
        this.currentLocation = currentLocation;//user position data
        this.mode = mode;
        // Only mode 2 starts loading here, with a null argument; in mode 1 the constructor
        // requests nothing.
        presenter = new LocationPresenter(presenterCallback);
        if(this.mode == 2){
            presenter.loadLocations(null);//Load Data
        }
        adapter = new LocationAdapter2(new ArrayList<LocationModel.Location>());
        // Rows start empty and are appended through addLocations, and loadMoreListener is asked
        // for more as the list nears its end, with 10 passed as the auto load-more size.
        adapter.setAutoLoadMoreSize(10);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(loadMoreListener);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View mainView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.location_layout,null);
        addView(mainView);

        listView = (RecyclerView)findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new LocationAdapter2.LocationItemDecoration());
        listView.addOnItemTouchListener(itemTouchListener);

        //The search bar
        if(mode == 1){
            searchBar = new CustomSearchView(BaseApplication.getContext());
            ((CustomSearchView)searchBar).setTextChangedListener(new LocationSearchListener2(this));
            ((CustomSearchView)searchBar).mSearchEdittext.setHint(R.string.search_nearby_position);
        }else if(this.mode == 2){
            searchBar = (RelativeLayout)LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.search_bar_layout,null);
            TextView searchEditText = (TextView)searchBar.findViewById(R.id.search_edittext);
            searchEditText.setText(R.string.search_nearby_position);
        }

        // Both kinds of search bar were created or inflated without a parent, so their height is
        // set here as 40 dp converted to pixels.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DensityUtils2.dpToPx(40.0F));
        searchBar.setLayoutParams(barParams);
        searchBar.setOnClickListener(this);
        searchBar.setId(searchId);
        // Clicks on the text field and on the bar both reach onClick, which acts on them only in
        // mode 2.
        searchBar.findViewById(R.id.search_edittext).setOnClickListener(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            searchBar.setTransitionName(getResources().getString(R.string.location_transition));
        }
        // Added first, so the search bar is header 0 and the clear bar, when present, comes after
        // it.
        adapter.addHeaderView(searchBar);

        //header that clears the chosen position
        if(mode == 2 ){
            RelativeLayout checkBar = (RelativeLayout)LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.location_item_header,null);
            checkBar.setId(clearId);
            checkBar.setOnClickListener(this);
            checkButton = (ImageView) checkBar.findViewById(R.id.check_button);
            if(AppUtils.isEmpty(this.currentLocation)){
                checkButton.setVisibility(VISIBLE);
            }else{
                checkButton.setVisibility(GONE);
            }
            adapter.addHeaderView(checkBar);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                if(checkListener != null) {
                    checkListener.onBackClick();
                }
                break;
            case clearId:
                // Unchecks the previously chosen row, if there is one, before forgetting it, so
                // its old check mark is redrawn away.
                if(checkedPosition != -1) {
                    ((LocationModel.Location) adapter.getData().get(checkedPosition)).setCheck(false);
                    // Adapter positions count headers, so the data index is shifted: in mode 2,
                    // with two headers, checkedPosition 3 becomes adapter position 5.
                    adapter.notifyItemChanged(checkedPosition + adapter.getHeaderLayoutCount());
                }
                checkedPosition = -1;
                // The clear header exists only in mode 2, the only mode that sets checkButton;
                // passing null tells the listener that no place is chosen.
                checkButton.setVisibility(View.VISIBLE);
                if(checkListener != null) {
                    checkListener.onLocationChecked(null);
                }
                break;
            case searchId:
            case R.id.search_edittext:
                // In mode 1 these clicks are ignored here, while mode 2 hands the search off to
                // the listener.
                if(mode == 2){
                    if(checkListener != null) {
                        checkListener.onSearchClick();
                    }
                }
                break;
        }
    }

    public void setPositionCheckListener(PositionCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Callbacks for the host: back navigation, a chosen location (or null when the choice is
     * cleared) and a request to open search.
     */
    public interface PositionCheckListener{
        void onBackClick();
        void onLocationChecked(LocationModel.Location location);
        void onSearchClick();
    }

}
