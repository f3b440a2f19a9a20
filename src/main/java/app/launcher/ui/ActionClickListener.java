package app.launcher.ui;

import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import app.anim2.WidgetSelectedListener;
import app.launcher.picker.PanelSlot;
import app.launcher.picker.WidgetPickerAdapter;
import app.launcher.picker.WidgetPickerFragment;
import app.layout.motion.ButtonSelectListener;
import app.search.HomeActionHandler;

import feedback.ViewFeedback;

/**
 * Click listener chosen by kind. Kind 0 is a row of the note menu: it closes the menu and hands the
 * row's id to the menu's listener (data). Kind 1 is a widget of the widget picker: the widget is
 * placed spanX by 2 cells in the first free area of the home grid, or the picker shows that size
 * when no area is free.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object data;
    public final int value;
    public final int kind;

    public ActionClickListener(Object owner, Object data, int value, int kind) {
        this.owner = owner;
        this.data = data;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ButtonSelectListener menu = (ButtonSelectListener) owner;
            if (menu.popup != null) {
                menu.popup.dismiss();
            }
            ((WidgetSelectedListener) data).onButtonSelected(value);
            return;
        }
        PanelSlot slot = ((WidgetPickerAdapter) owner).footerDecor;
        if (slot == null) {
            return;
        }
        WidgetPickerFragment fragment = slot.owner;
        ViewFeedback.performFeedback(slot.view);
        AppWidgetProviderInfo widget = (AppWidgetProviderInfo) data;
        int spanX = value;
        HomeActionHandler grid = fragment.supportedGrid;
        if (grid == null) {
            if (fragment.controller != null) {
                fragment.controller.onSizeChosen(widget, spanX, 2, 0, 0);
            }
            fragment.dismiss();
            return;
        }
        int[] cell = grid.findFreeCell(spanX, 2);
        if (cell == null) {
            fragment.updatePreview(spanX, 2);
            return;
        }
        if (fragment.controller != null) {
            fragment.controller.onSizeChosen(widget, spanX, 2, cell[0], cell[1]);
        }
        fragment.dismiss();
    }
}
