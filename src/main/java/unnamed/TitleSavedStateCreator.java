/*
 * Parcelable creator that rebuilds TitlePageIndicator.SavedState from a Parcel through its
 * constructor taking a byte 0 as second argument, and allocates SavedState arrays of the requested
 * length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.viewpagerindicator.TitlePageIndicator;

public final class   TitleSavedStateCreator
    implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new TitlePageIndicator.SavedState(paramParcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int paramInt)
    {
        return new TitlePageIndicator.SavedState[paramInt];
    }
}
