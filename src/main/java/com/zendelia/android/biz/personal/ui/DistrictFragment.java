/*
 * Shows the counties of the province and city chosen in the host RegionActivity as a vertical list
 * with dividers. onViewCreated reads the activity's provinceIndex and cityIndex, looks up the
 * county list in the LocationRepository singleton and gives it to a LocationAdapter, whose row
 * clicks go to a DistrictClickListener built with this fragment. The static accessors expose the
 * host activity and the current list to such helper classes.
 */
package com.zendelia.android.biz.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zendelia.android.R;
import com.zendelia.android.biz.personal.adapter.LocationAdapter;
import com.zendelia.android.biz.personal.model.Location;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewFragment;
import unnamed.DistrictClickListener;
import unnamed.LocationRepository;
import unnamed.RecyclerDividerDecoration;

public class DistrictFragment extends BaseViewFragment {
    @BindView(R.id.recycle_view_district)
    RecyclerView mRecycleViewDistrict;
    private List<Location> locations;
    private LocationAdapter locationAdapter;
    private RegionActivity regionActivity;

    public static RegionActivity getRegionActivity(DistrictFragment fragment) {
        return fragment.regionActivity;
    }

    public static List getLocations(DistrictFragment fragment) {
        return fragment.locations;
    }

    @Override
    protected int createView() {
        return R.layout.personal_district_fragment;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the lookup below, which reads its indices; a host that is not a
        // RegionActivity throws ClassCastException here.
        regionActivity = (RegionActivity) getActivity();
        mRecycleViewDistrict.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleViewDistrict.addItemDecoration(new RecyclerDividerDecoration(getActivity(), 1, R.drawable.divider_item_recycleview));
        // The adapter starts on this empty list, then the field is pointed at the repository's
        // county list, which reaches the adapter only through setItems.
        locations = new ArrayList<>();
        locationAdapter = new LocationAdapter(getContext(), locations);
        mRecycleViewDistrict.setAdapter(locationAdapter);
        LocationRepository location = LocationRepository.getInstance();
        locations = location.getProvinces().get(regionActivity.provinceIndex).getCity().get(regionActivity.cityIndex).getCounty();
        locationAdapter.setItems(locations);
        locationAdapter.itemClickListener = new DistrictClickListener(this);
    }

}
