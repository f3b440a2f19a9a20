/*
 * Click handler for one option of the layout style sheet. Mode 0 picks the column count at index,
 * and any other mode picks the layout style at index. After a real change it refreshes the sheet's
 * cards and previews, gives view feedback and updates the apply button.
 */
package app.settings;

import android.view.View;

import feedback.ViewFeedback;

public final class OptionClickListener2 implements View.OnClickListener {
    public final int mode;
    public final LayoutStyleSheet fragment;
    public final int index;

    public OptionClickListener2(LayoutStyleSheet fragment, int index, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                LayoutStyleSheet sheet = this.fragment;
                int columns = LayoutStyleSheet.columnCounts[this.index];
                // Tapping the option that is already chosen does nothing, not even feedback.
                if (sheet.selectedColumns != columns) {
                    sheet.selectedColumns = columns;
                    sheet.updateColumnOptions();
                    sheet.animatePreviews();
                    ViewFeedback.perform(v);
                    sheet.updateApplyButton();
                }
                break;
            }
            default: {
                LayoutStyleSheet sheet = this.fragment;
                int style = LayoutStyleSheet.layoutStyleValues[this.index];
                if (sheet.selectedStyle != style) {
                    sheet.selectedStyle = style;
                    // A style change also refreshes the column options. A column change leaves the
                    // style cards untouched.
                    sheet.updateStyleCards();
                    sheet.updateColumnOptions();
                    sheet.animatePreviews();
                    ViewFeedback.perform(v);
                    sheet.updateApplyButton();
                }
                break;
            }
        }
    }
}
