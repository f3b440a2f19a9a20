/*
 * Serves several unrelated callback interfaces from one class, holding an int kind and two Object
 * slots whose types depend on which method will be called. Each method casts target and extra to
 * the types it needs, so an instance works only for the interface matching how it was built. kind
 * is reused per method as an argument to w, as a value passed on plus one, as a dock slot index,
 * or as a bottom padding baseline.
 */
package app.dispatch;

import android.view.View;

import app.folder.FolderPopup;
import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.menu.DialogResultListener;
import app.pin.ui.DispatchRunnable;
import app.theme.ThemeManager;
import zennotec.launcher.opus.MainActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.gesture.Resolver;

public final class SheetCallback implements HeightListener, d4.b_2, DialogResultListener, v0.g {
    public final int kind;
    public final Object target;
    public final Object extra;

    public SheetCallback(int n, s0.L_2 target, s0.L_2 extra) {
        this.kind = n;
        this.target = target;
        this.extra = extra;
    }

    public SheetCallback(MainActivity activity, int n, HomeGridItem item) {
        this.target = activity;
        this.kind = n;
        this.extra = item;
    }

    public SheetCallback(Object target, int n, Object extra) {
        this.target = target;
        this.extra = extra;
        this.kind = n;
    }

    @Override
    public void b(Object result) {
        s0.L_2 state = (s0.L_2) this.target;
        s0.L_2 pos = (s0.L_2) this.extra;
        ((s0.K_2) result).w(this.kind, state, pos);
    }

    @Override
    public Object f() {
        b4.h_2 monitor = (b4.h_2) this.target;
        app.feature.EventRecord msg = (app.feature.EventRecord) this.extra;
        monitor.d.a(msg, this.kind + 1, false);
        return null;
    }

    @Override
    public void h(int button) {
        MainActivity activity = (MainActivity) this.target;
        HomeGridItem item = (HomeGridItem) this.extra;
        activity.dockMenu = null;
        int dockIdx = this.kind;
        // Button 100 removes the dock slot; any other button renames the resolved item through a
        // FolderPopup, and does nothing when Resolver returns null.
        if (button != 100) {
            activity.dockFolder = item;
            LauncherItem target = Resolver.resolve(item, dockIdx, item.folderName);
            if (target != null) {
                FolderPopup fp = new FolderPopup(activity.dragListener);
                fp.renameItem(target, new DispatchRunnable(activity, 5, target));
            }
            return;
        }
        // The removal is saved first, then the dock is redrawn and restyled with the current
        // theme.
        activity.removeDockItem(dockIdx);
        activity.saveDock();
        activity.refreshDock();
        activity.applyDockStyle(ThemeManager.get(activity));
    }

    @Override
    public void onBodyHeightChanged(int h) {
        BottomSheetBehavior behavior = (BottomSheetBehavior) this.target;
        View content = (View) this.extra;
        int baseline = this.kind;
        if (h > 0 && behavior != null) {
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so a positive keyboard height expands
            // the sheet; height 0 leaves its state alone.
            behavior.setState(3);
        }
        if (content != null) {
            // Bottom padding becomes baseline plus keyboard height; e.g. baseline 24 and height
            // 300 give 324, and height 0 restores 24.
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), baseline + h);
        }
    }
}
