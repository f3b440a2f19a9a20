/*
 * One adapter object serves four callback interfaces, and the meaning of index depends on which
 * one calls it. It is a popup index in b, a sheet state in e, a widget slot in h, and a bottom
 * padding base in onBodyHeightChanged. Each method casts owner to the type its entry point needs,
 * so an adapter must be built with the owner that matches the callback it is registered as.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.agenda.HubWidgetSlot;
import app.agenda.LauncherUtils;
import app.calendar.HubWidgetSlotFragment;
import app.menu.DialogResultListener;
import z0.Q_2;

public final class CallbackAdapter implements HeightListener, U.n_2, DialogResultListener, v0.g {
    public final int kind;
    public final Object owner;
    public final int index;

    public CallbackAdapter(int index, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void b(Object content) {
        switch (kind) {
            case 3 -> {
                Q_2 self = (Q_2) owner;
                s0.K_2 fullPopup = (s0.K_2) content;
                s0.Q_2 options = self.a;
                fullPopup.c(index);
            }
            default -> {
                s0.y_2 self = (s0.y_2) owner;
                int index = this.index;
                s0.K_2 fullPopup = (s0.K_2) content;
                fullPopup.f(self, index);
            }
        }
    }

    /**
     * index goes straight to setState, so it must hold a valid SideSheetBehavior state constant.
     */
    @Override
    public boolean e(View slot) {
        ((SideSheetBehavior) owner).setState(index);
        return true;
    }

    @Override
    public void h(int selected) {
        HubWidgetSlotFragment host = (HubWidgetSlotFragment) owner;
        // The menu reference is cleared first, whatever was chosen, so the host no longer holds a
        // closed menu.
        host.activeMenu = null;
        int slot = index;
        // Choice 1 picks a widget for the slot and choice 3 removes it; other values only clear
        // the menu. The slot is checked against a freshly loaded list, so an index past its end
        // does nothing.
        if (selected == 1) {
            java.util.ArrayList<HubWidgetSlot> widgets = LauncherUtils.loadHubWidgets(host.f0());
            if (slot >= 0 && slot < widgets.size())
                host.pickWidget(slot, widgets.get(slot).appWidgetId);
        } else if (selected == 3 && host.H()) {
            Context ctx = host.f0();
            java.util.ArrayList<HubWidgetSlot> widgets = LauncherUtils.loadHubWidgets(ctx);
            if (slot >= 0 && slot < widgets.size()) {
                // The shortened list is saved before the widget id is deleted, and refreshSlots
                // then redraws from the saved list.
                HubWidgetSlot hubWidged = widgets.remove(slot);
                LauncherUtils.saveHubWidgets(ctx, widgets);
                host.deleteWidget(hubWidged.appWidgetId);
                host.refreshSlots();
            }
        }
    }

    @Override
    public void onBodyHeightChanged(int bodyHeight) {
        View me = (View) owner;
        // Bottom padding is the fixed base in index plus the body height, so the view's content
        // clears the keyboard body. Example: a base of 16 and a height of 280 give 296.
        me.setPadding(me.getPaddingLeft(), me.getPaddingTop(), me.getPaddingRight(), index + bodyHeight);
    }
}
