/*
 * Parcelable creator that rebuilds UnderlinePageIndicator.SavedState from a Parcel through its
 * constructor taking a byte 0 as second argument, and allocates SavedState arrays of the requested
 * length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.UnderlinePageIndicator;

public final class   UnderlineSavedStateCreator
        implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new UnderlinePageIndicator.SavedState(paramParcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new UnderlinePageIndicator.SavedState[paramInt];
    }
}
