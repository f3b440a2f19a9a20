package dispatch;

import androidx.activity.OnBackPressedCallback;

import zennotec.launcher.opus.MainActivity;

/**
 * Back on the home screen; kind 2 closes the innermost open layer of MainActivity (edge menu, top
 * panel, drawer sheet, apps page state) and otherwise returns to the home page.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public final int kind;

    public BackPressCallback(MainActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity a = this.activity;
        if (a.edgeMenu != null && a.edgeMenu.isOpen()) {
            a.edgeMenu.collapse();
        } else if (a.topPanelOpen && a.dragTopLayout != null) {
            a.dragTopLayout.a(true);
        } else if (a.sheetBehavior != null && !a.isSheetCollapsed()) {
            a.sheetBehavior.setState(4);
            a.hideKeyboard();
        } else if (!a.handleAppsPageBack()) {
            a.goToHomePage(true);
        }
    }
}
