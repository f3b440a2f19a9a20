/*
 * Click handler for both ThemedDialogFragment buttons, with the construction-time mode picking the
 * action. Mode 0 calls the owner's m0(false, false); any other mode, when the owner has a hostRef,
 * starts SplashActivity through the host's AboutFragment and ends the process.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import app.launcher.tasks.ListenerAdapter;
import zennotec.launcher.opus.ui.splash.SplashActivity;

public final class ResetDialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final ThemedDialogFragment owner;

    public ResetDialogButtonListener(final ThemedDialogFragment owner, final int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                this.owner.m0(false, false);
                break;
            default:
                com.bumptech.glide.d.v(view, 6);
                final ThemedDialogFragment themedDialogFragment = this.owner;
                final ListenerAdapter hostRef = themedDialogFragment.hostRef;
                if (hostRef != null) {
                    // Restart the app from the splash screen
                    final AboutFragment ownerRef = (AboutFragment) hostRef.target;
                    // hostRef.target must be an AboutFragment, or the cast above throws
                    // ClassCastException.
                    final Intent intent = new Intent(ownerRef.f0(), SplashActivity.class);
                    intent.addFlags(268468224);
                    ownerRef.j0(intent);
                    // exit(0) never returns, so the m0 call below runs only when hostRef is null.
                    Runtime.getRuntime().exit(0);
                }
                themedDialogFragment.m0(false, false);
                break;
        }
    }
}
