package appupdate;

import android.content.IntentSender;

/**
 * Stand-in for Play Core's app update info (Play Core is not on this machine): whether an update is
 * available, and the store's intent that starts the flexible update.
 */
public final class UpdateInfo {
    public final String packageName;
    /** 1 not available, 2 available, 3 in progress. */
    public final int availability;
    public final IntentSender flexibleIntent;

    public UpdateInfo(String packageName, int availability, IntentSender flexibleIntent) {
        this.packageName = packageName;
        this.availability = availability;
        this.flexibleIntent = flexibleIntent;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(UpdateOptions options) {
        return options.type == 0 && flexibleIntent != null;
    }
}
