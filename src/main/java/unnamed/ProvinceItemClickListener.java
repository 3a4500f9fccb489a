/*
 * On a province tap, records the province's index and name on the host RegionActivity and moves
 * that activity to step 1.
 */
package unnamed;

import com.zendelia.android.biz.personal.adapter.LocationAdapter;
import com.zendelia.android.biz.personal.model.Location;
import com.zendelia.android.biz.personal.ui.ProvinceFragment;
import com.zendelia.android.biz.personal.ui.RegionActivity;

public final class ProvinceItemClickListener implements LocationAdapter.LocationViewHolder.LocationItemClickListener {
    final ProvinceFragment provinceFragment;

    public ProvinceItemClickListener(ProvinceFragment provinceFragment) {
        this.provinceFragment = provinceFragment;
    }

    /**
     * Each statement casts getActivity() to RegionActivity, so this fragment must be hosted by
     * one. The name comes from the fragment's location list at the tapped position.
     */
    @Override // com.zendelia.android.biz.personal.adapter.LocationAdapter.LocationViewHolder.LocationItemClickListener
    public final void onItemClick(int position) {
        ((RegionActivity) this.provinceFragment.getActivity()).provinceIndex = position;
        ((RegionActivity) this.provinceFragment.getActivity()).province = ((Location) ProvinceFragment.getLocations(this.provinceFragment).get(position)).getName();
        ((RegionActivity) this.provinceFragment.getActivity()).showStep(1);
    }
}
