package app.icon;

import java.util.ArrayList;
import java.util.List;

import app.countrypicker.DiscoveryFragment;
import app.launcher2.VaultManager;
import app.pin.ui.PinSheetListener;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

/**
 * Callback chosen by kind. Kind 4 takes the news API's answer for a Discovery category (the
 * fragment waits for it and the RSS answer before showing the feed). Kind 7 removes a locked app
 * from the vault once the PIN sheet confirms.
 */
public final class FeedCallback implements PinSheetListener {
    public final Object target;
    public final int kind;
    public final Object arg;

    public FeedCallback(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    public void onArticles(List articles) {
        DiscoveryFragment fragment = (DiscoveryFragment) target;
        if (!fragment.isAdded()) return;
        fragment.localArticles = new ArrayList(articles);
        fragment.requestPending = true;
        DiscoveryFragment.applyArticles(fragment, (String) arg);
    }

    public void onArticlesLoaded(List articles) {
        onArticles(articles);
    }

    public void onFailure() {
        DiscoveryFragment fragment = (DiscoveryFragment) target;
        if (!fragment.isAdded()) return;
        fragment.localFailed = true;
        fragment.requestPending = true;
        DiscoveryFragment.applyArticles(fragment, (String) arg);
    }

    public void onError() {
        onFailure();
    }

    @Override
    public void onConfirmed() {
        LockedVaultActivity activity = (LockedVaultActivity) target;
        VaultManager.getInstance(activity).unlockPackage((String) arg);
        activity.loadApps();
        activity.updateVisibility();
    }

    @Override
    public void onCancelled() {
    }
}
