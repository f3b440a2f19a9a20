package app.rows;

import android.view.View;

import app.settings.BaseStylePickerFragment;

/** Picks the option row at index in a style picker sheet; the confirm button then applies it. */
public final class RowClickListener implements View.OnClickListener {
    public final int index;
    public final int mode;
    public final BaseStylePickerFragment picker;

    public RowClickListener(int index, int mode, BaseStylePickerFragment picker) {
        this.index = index;
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.currentStyle = picker.getRowStyleValues()[index];
        picker.updateRowColors();
        picker.updateConfirmButton();
    }
}
