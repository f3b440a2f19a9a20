/*
 * A Runnable that hands a list of fetched or cached articles to the DiscoveryFragment held by a
 * PromptState callback. It then asks the fragment to apply them under the callback's label.
 */
package app.countrypicker;

import app.icon.PromptState;

import java.util.ArrayList;

public final class ResultDeliveryTask implements Runnable {
    public final int mode;
    public final PromptState callback;
    public final ArrayList results;

    public ResultDeliveryTask(PromptState callback, ArrayList results, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void run() {
        // In every mode the callback's fragment must be a DiscoveryFragment and its label a
        // String, or the casts throw.
        switch (this.mode) {
            case 0:
                PromptState state = this.callback;
                DiscoveryFragment fragment = (DiscoveryFragment) state.fragment;
                // Results that arrive after the fragment is detached are dropped, so no state is
                // written into a fragment that is no longer added.
                if (fragment.isAdded()) {
                    fragment.globalArticles = this.results;
                    fragment.viewActive = true;
                    DiscoveryFragment.applyArticles(fragment, (String) state.label);
                }
                return;
            default:
                PromptState resultState = this.callback;
                DiscoveryFragment resultFragment = (DiscoveryFragment) resultState.fragment;
                if (resultFragment.isAdded()) {
                    resultFragment.globalArticles = this.results;
                    resultFragment.viewActive = true;
                    DiscoveryFragment.applyArticles(resultFragment, (String) resultState.label);
                }
                return;
        }
    }
}
