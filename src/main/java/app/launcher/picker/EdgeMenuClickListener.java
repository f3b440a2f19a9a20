/*
 * Handles a tap on one button of the home edge menu, with the constructor's action code choosing
 * what the tap does. Every code except 0 first gives tap feedback on the view. Codes 1 and 3 may
 * send the user to the prime flow instead of the requested screen. Codes 2 and any value above 3
 * act only when the menu's host is a MainActivity; otherwise the tap does nothing past the
 * feedback. Each branch either collapses the menu or resets it before leaving for another screen.
 */
package app.launcher.picker;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import feedback.ViewFeedback;
import app.agenda.AnimHolder;
import app.opus.launcher.AppSetupCallback;
import app.prime.flow.AppSettings;
import app.search.OptionsDialogFragment;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;

public final class EdgeMenuClickListener implements View.OnClickListener {

    public final int action;
    public final HomeEdgeMenuView menu;

    public EdgeMenuClickListener(HomeEdgeMenuView homeEdgeMenuView, int action) {
        this.action = action;
        this.menu = homeEdgeMenuView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.action;
        HomeEdgeMenuView homeEdgeMenuView = this.menu;
        // The codes are 0 collapse, 1 add-page or prime flow, 2 page manager, 3 hidden vault. Any
        // other value, negative or above 3, falls to default and opens settings.
        switch (i) {
            case 0:
                int i2 = HomeEdgeMenuView.DEFAULT_MODE;
                homeEdgeMenuView.collapse();
                return;
            case 1:
                int i3 = HomeEdgeMenuView.DEFAULT_MODE;
                ViewFeedback.performFeedback(v);
                Context context = homeEdgeMenuView.getContext();
                // When AnimHolder reports premium, the menu collapses and the prime flow starts.
                // Otherwise a confirmation dialog is shown, tagged "confirm_add_page".
                if (AnimHolder.getInstance(context).isPremium()) {
                    homeEdgeMenuView.collapse();
                    AppSettings.getInstance(context).getClass();
                    AppSettings.launchPrimeFlow(context);
                    return;
                } else {
                    f.h_2 hostActivityFindHost = homeEdgeMenuView.getHost();
                    if (hostActivityFindHost != null) {
                        OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
                        // The dialog gets an AppSetupCallback built with code 16, the menu and the
                        // host. If getHost returns null, no dialog is shown and the menu stays
                        // open.
                        optionsDialogFragment.menuHolder = new AppSetupCallback(homeEdgeMenuView, 16, hostActivityFindHost);
                        optionsDialogFragment.show(hostActivityFindHost.D(), "confirm_add_page");
                        return;
                    }
                    return;
                }
            case 2:
                int i4 = HomeEdgeMenuView.DEFAULT_MODE;
                homeEdgeMenuView.getClass();
                ViewFeedback.performFeedback(v);
                f.h_2 hostActivityFindHost2 = homeEdgeMenuView.getHost();
                // The instanceof test also rejects a null host, so in that case neither the reset
                // nor the page manager call happens.
                if (hostActivityFindHost2 instanceof MainActivity) {
                    homeEdgeMenuView.reset();
                    ((MainActivity) hostActivityFindHost2).openPageManager();
                    return;
                }
                return;
            case 3:
                int i5 = HomeEdgeMenuView.DEFAULT_MODE;
                ViewFeedback.performFeedback(v);
                Context context2 = homeEdgeMenuView.getContext();
                // With the vault locked, the tap collapses the menu and starts the prime flow.
                // Only an unlocked vault resets the menu and starts HiddenVaultActivity from the
                // menu's context.
                if (!AppSettings.getInstance(context2).isVaultUnlocked()) {
                    homeEdgeMenuView.collapse();
                    AppSettings.getInstance(context2).getClass();
                    AppSettings.launchPrimeFlow(context2);
                    return;
                } else {
                    homeEdgeMenuView.reset();
                    context2.startActivity(new Intent(context2, (Class<?>) HiddenVaultActivity.class));
                    return;
                }
            // Catches every action code not handled above, so an unexpected value still opens
            // settings rather than being ignored.
            default:
                int i6 = HomeEdgeMenuView.DEFAULT_MODE;
                homeEdgeMenuView.getClass();
                ViewFeedback.performFeedback(v);
                f.h_2 hostActivityFindHost3 = homeEdgeMenuView.getHost();
                if (hostActivityFindHost3 instanceof MainActivity) {
                    homeEdgeMenuView.reset();
                    ((MainActivity) hostActivityFindHost3).openSettings();
                    return;
                }
                return;
        }
    }
}
