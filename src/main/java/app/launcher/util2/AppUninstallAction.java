package app.launcher.util2;

import status.Analytics;

/** A background operation; its state moves from in progress to succeeded or failed. */
public interface AppUninstallAction {
    /** The state an operation starts in: in progress. */
    Analytics INITIAL_STATE = new Analytics() {
    };
}
