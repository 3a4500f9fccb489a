/*
 * The first step of the region picker: it lists provinces from LocationRepository and starts a
 * device location request for the current-location row. Taps on a province or on that row are
 * handled by separate listener classes. These reach the list, the three-slot regionNames array and
 * the locationSelected flag through the static accessors. LocationHelper is a singleton with a
 * single callback slot, claimed in startLocating and cleared when the view is destroyed.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.adapter.LocationAdapter;
import com.zendelia.android.biz.personal.model.Location;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewFragment;
import unnamed.LocationHelper;
import unnamed.LocationRepository;
import unnamed.ProvinceFragmentClickListener;
import unnamed.ProvinceItemClickListener;
import unnamed.ProvinceLocationListener;
import unnamed.RecyclerDividerDecoration;

public class ProvinceFragment extends BaseViewFragment {
    @BindView(R.id.layout_now_location)
    RelativeLayout mLayoutNowLocation;
    @BindView(R.id.now_location)
    public TextView mNowLocation;

    @BindView(R.id.recycle_view_province)
    RecyclerView mRecycleViewProvince;
    private LocationAdapter adapter;
    private List<Location> locations;
    /**
     * A fixed three-slot array, never resized here, shared with outside listeners through
     * getRegionNames.
     */
    private String[] regionNames = new String[3];
    private boolean locationSelected;

    /**
     * 供外部监听类访问
     */
    public static List getLocations(ProvinceFragment fragment) {
        return fragment.locations;
    }

    public static boolean setLocationSelected(ProvinceFragment fragment, boolean selected) {
        fragment.locationSelected = true;
        return true;
    }

    public static String[] getRegionNames(ProvinceFragment fragment) {
        return fragment.regionNames;
    }

    public static boolean isLocationSelected(ProvinceFragment fragment) {
        return fragment.locationSelected;
    }

    public static void relocate(ProvinceFragment fragment) {
        fragment.startLocating();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new instance starts with no location chosen.
        locationSelected = false;
    }

    @Override
    protected int createView() {
        return R.layout.personal_province_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutNowLocation.setOnClickListener(clickListener);
        mRecycleViewProvince.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleViewProvince.addItemDecoration(
                new RecyclerDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                        R.drawable.divider_item_recycleview));
        // Location is requested before the list is built. The adapter is first created over an
        // empty list, then locations is reassigned to the repository's province list, which is
        // what setItems and getLocations then use.
        startLocating();
        locations = new ArrayList<>();
        adapter = new LocationAdapter(getContext(), locations);
        mRecycleViewProvince.setAdapter(adapter);

        locations = LocationRepository.getInstance().getProvinces();
        adapter.setItems(locations);
        adapter.itemClickListener = new ProvinceItemClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the singleton's callback so a late location result cannot reach this fragment
        // after its view is gone.
        LocationHelper.getInstance().callback = null;
    }

    private void startLocating() {
        // The helper holds one callback, so setting it replaces any earlier one; relocate reuses
        // this path.
        LocationHelper.getInstance().callback = locationListener;
        LocationHelper.getInstance().requestLocation();
    }

    @Override
    public void onBackPressed() {
        // Back on this first step closes the whole picker activity.
        getActivity().finish();
    }


    /**
     * 定位回调
     */
    private LocationHelper.LocationCallback locationListener = new ProvinceLocationListener(this);

    private View.OnClickListener clickListener = new ProvinceFragmentClickListener(this);
}
