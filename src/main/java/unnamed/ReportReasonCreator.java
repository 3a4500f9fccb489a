/*
 * Parcelable creator for ReportReason: rebuilds one through its Parcel constructor and makes
 * ReportReason arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.android.biz.report.model.ReportReason;

public final class ReportReasonCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ReportReason(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ReportReason[size];
    }
}
