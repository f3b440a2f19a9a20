/*
 * Carries a side sheet behavior's state through a Parcel. The behavior constructor records
 * getState() on an empty base state. writeToParcel appends that int after the base state, and the
 * Parcel constructor reads the base state first and then the int, so reads and writes must keep
 * the same order.
 */
package app.sidesheet;

import itemtouch.ParcelCreator;


import android.os.Parcel;
import android.os.Parcelable;
import androidx.customview.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Saves one int, the behavior's state, on top of the base saved state.
 */
public final class SideSheetSavedState extends AbsSavedState {
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR =
            new ParcelCreator(17);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        state = parcel.readInt();
    }

    public SideSheetSavedState(SideSheetBehavior sheetBehavior) {
        super(AbsSavedState.EMPTY_STATE);
        state = sheetBehavior.getState();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(state);
    }
}
