/*
 * Carries the results of the fragment's category menu. Codes 20 to 23 open the category picker,
 * start reorder mode, open settings or open the page manager, and refresh() reloads the
 * categories. The listener is also given to the picker it opens, so choices made there come back
 * to the same fragment.
 */
package app.launcher.ui2;

import android.content.Intent;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import app.menu.DialogResultListener;

public final class MenuResultListener
implements DialogResultListener, SearchListener {
    public final AppCategoryFragment host;

    public MenuResultListener(AppCategoryFragment host) {
        this.host = host;
    }

    /**
     * refresh() only reloads the host's categories.
     */
    @Override
    public void refresh() {
        this.host.loadCategories();
    }

    @Override
    public void h(int which) {
        AppCategoryFragment f = this.host;
        // The reorder popup reference is cleared before any code is handled, including unknown
        // ones.
        f.reorderPopup = null;
        switch (which) {
            case 20: {
                CategoryPickerFragment cp = new CategoryPickerFragment();
                cp.listener = new MenuResultListener(f);
                cp.show(f.y(), "add_categories");
                return;
            }
            case 21: {
                f.enterReorderMode();
                return;
            }
            case 22: {
                // Settings open only when the host activity is MainActivity. Otherwise nothing
                // happens.
                if (f.x() instanceof MainActivity) {
                    ((MainActivity)f.x()).openSettings();
                }
                return;
            }
            case 23: {
                if (f.x() instanceof MainActivity) {
                    ((MainActivity)f.x()).openPageManager();
                    return;
                }
                // Outside MainActivity, the page manager is opened as its own activity through an
                // Intent.
                Intent it = new Intent(f.f0(), PageManagerActivity.class);
                f.j0(it);
                return;
            }
        }
    }
}
