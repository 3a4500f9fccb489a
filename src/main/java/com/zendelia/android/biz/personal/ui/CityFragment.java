/*
 * Lists the cities of the province chosen in the hosting RegionActivity, read from the
 * LocationRepository singleton. The adapter is first built on an empty list, then given the
 * province's city list through setItems. Clicks go to a CityClickListener built on this fragment,
 * which can read the current list through the static getCities.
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
import unnamed.CityClickListener;
import unnamed.LocationRepository;
import unnamed.RecyclerDividerDecoration;

/**
 * 功能：显示市的碎片
 */
@SuppressWarnings("unused")
public class CityFragment
        extends BaseViewFragment {

    @BindView(R.id.recycle_view_city)
    RecyclerView mRecycleViewCity;
    private List<Location> cities;
    private LocationAdapter adapter;

    public static List getCities(CityFragment fragment) {
        return fragment.cities;
    }

    @Override
    protected int createView() {
        return R.layout.personal_city_fragment;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleViewCity.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleViewCity.addItemDecoration(new RecyclerDividerDecoration(
                getActivity(), 1, R.drawable.divider_item_recycleview));

        // The adapter starts on an empty list, so the RecyclerView has an adapter before the city
        // data is looked up.
        cities = new ArrayList<>();
        adapter = new LocationAdapter<>(getContext(), cities);
        mRecycleViewCity.setAdapter(adapter);

        LocationRepository locationRepository = LocationRepository.getInstance();
        // The hosting activity must be a RegionActivity, and provinceIndex must be a valid index
        // into getProvinces(), otherwise the cast or the get throws.
        int provinceIndex = ((RegionActivity) getActivity()).provinceIndex;
        // The field now points to the repository's list rather than the empty one, so getCities
        // returns the same list the adapter shows.
        cities = locationRepository.getProvinces().get(provinceIndex).getCity();
        adapter.setItems(cities);
        // Assigned straight to the adapter's public field after the list is bound.
        adapter.itemClickListener = new CityClickListener(this);
    }
}
