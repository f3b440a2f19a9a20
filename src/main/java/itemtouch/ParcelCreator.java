/*
 * Rebuilds side sheet saved states from parcels when Parcelable state is restored.
 */
package itemtouch;

import android.os.Parcel;
import android.os.Parcelable;

import app.sidesheet.SideSheetSavedState;

/**
 * Restores saved states from a parcel; kind 17 makes the side sheet's saved state.
 */
public final class ParcelCreator implements Parcelable.ClassLoaderCreator<SideSheetSavedState> {

    /**
     * Not read by any method here; every call makes a SideSheetSavedState.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SideSheetSavedState(parcel, loader);
    }

    @Override
    public SideSheetSavedState createFromParcel(Parcel parcel) {
        // When no loader is given, null is handed on as the class loader.
        return new SideSheetSavedState(parcel, null);
    }

    @Override
    public SideSheetSavedState[] newArray(int size) {
        return new SideSheetSavedState[size];
    }
}
