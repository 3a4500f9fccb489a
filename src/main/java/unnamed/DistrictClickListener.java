/*
 * Handles a tap on a district row by writing the tapped index to the host RegionActivity and then
 * saving both the region and the district there.
 */
package unnamed;

import com.zendelia.android.biz.personal.adapter.LocationAdapter;
import com.zendelia.android.biz.personal.model.Location;
import com.zendelia.android.biz.personal.ui.DistrictFragment;
import com.zendelia.android.biz.personal.ui.RegionActivity;

public final class DistrictClickListener implements LocationAdapter.LocationViewHolder.LocationItemClickListener {
    final DistrictFragment districtFragment;

    public DistrictClickListener(DistrictFragment districtFragment) {
        this.districtFragment = districtFragment;
    }

    @Override
    public final void onItemClick(int position) {
        // saveRegion runs after districtIndex is set, so it sees the new index. The district name
        // comes from the fragment's location list at the same position.
        RegionActivity regionActivity = DistrictFragment.getRegionActivity(this.districtFragment);
        regionActivity.districtIndex = position;
        regionActivity.saveRegion();
        DistrictFragment.getRegionActivity(this.districtFragment).saveDistrict(((Location) DistrictFragment.getLocations(this.districtFragment).get(position)).getName());
    }
}
