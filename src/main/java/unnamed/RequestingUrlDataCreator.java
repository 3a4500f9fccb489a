/*
 * Rebuilds RequestingUrlData from a Parcel through its Parcel constructor and allocates typed
 * arrays of it; the read order in that constructor must match how the object writes itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendelia.smartcall.RequestingUrlData;

/**
 * {@link RequestingUrlData} data creator
 */
public final class RequestingUrlDataCreator implements Parcelable.Creator<RequestingUrlData> {

	@Override
	public final RequestingUrlData createFromParcel(Parcel in) {
		return new RequestingUrlData(in);
	}

	@Override
	public final RequestingUrlData[] newArray(int size) {
		return new RequestingUrlData[size];
	}
}
