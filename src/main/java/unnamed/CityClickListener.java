package unnamed;

import com.zendelia.android.biz.personal.adapter.LocationAdapter;
import com.zendelia.android.biz.personal.model.Location;
import com.zendelia.android.biz.personal.ui.CityFragment;
import com.zendelia.android.biz.personal.ui.RegionActivity;

public final class CityClickListener implements LocationAdapter.LocationViewHolder.LocationItemClickListener {
    final CityFragment fragment;

    public CityClickListener(CityFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Stores the index and the city name, then moves to step 2, which saves at once for a city
     * without districts. The position must index the fragment's city list.
     */
    @Override
    public final void onItemClick(int position) {
        ((RegionActivity)this.fragment.getActivity()).cityIndex = position;
        ((RegionActivity)this.fragment.getActivity()).city = ((Location)CityFragment.getCities(this.fragment).get(position)).getName();
        ((RegionActivity)this.fragment.getActivity()).showStep(2);
    }
}
