package app.icon;

import app.countrypicker.DiscoveryFragment;

/**
 * A two-field holder with two roles. For a news load it holds the Discovery fragment and the
 * category key, and finish() ends an RSS load that failed. For the default-launcher
 * prompt it holds the reminder timer and the activity. Each role reads the two fields under its
 * own names.
 */
public final class PromptState {
    public final Object fragment;
    public final Object label;
    public final Object timer;
    public final Object activity;

    public PromptState(Object first, Object second) {
        this.fragment = first;
        this.timer = first;
        this.label = second;
        this.activity = second;
    }

    /** Ends a failed RSS load: the fragment shows what the news API brought for the category. */
    public void finish() {
        DiscoveryFragment fragment = (DiscoveryFragment) this.fragment;
        if (fragment.isAdded()) {
            fragment.globalFailed = true;
            fragment.viewActive = true;
            DiscoveryFragment.applyArticles(fragment, (String) label);
        }
    }
}
