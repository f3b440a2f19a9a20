/*
 * Runnable holding a HomeFragment and one grid item, run later to act on that item according to
 * caseId. Case 0 opens the system app-details settings screen for the item's package, case 1 opens
 * the weather activity for an orbit_weather item while the fragment is attached, and any other
 * caseId opens app details only when a package name is set.
 */
package app.search;

import android.content.Intent;
import android.net.Uri;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import app.home.HomeGridItem;

/**
 * Item actions of HomeFragment run later; {@code caseId} selects the action.
 */
public final class ItemActionTask implements Runnable {
    public final int caseId;
    public final HomeFragment fragment;
    public final HomeGridItem item;

    public ItemActionTask(HomeFragment outer, HomeGridItem item, int caseId) {
        this.caseId = caseId;
        fragment = outer;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                HomeFragment f = this.fragment;
                Intent detailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                detailsIntent.setData(Uri.parse("package:" + item.packageName));
                try {
                    // startActivity can throw, for example ActivityNotFoundException, and the
                    // exception is dropped without any message to the user.
                    f.startActivity(detailsIntent);
                } catch (Exception ignored) {
                }
                return;
            case 1:
                f = this.fragment;
                if (!f.isAdded()) return;
                if ("orbit_weather".equals(item.orbitKey)) {
                    OrbitWeatherActivity.launch(f.requireContext());
                }
                return;
            default:
                f = this.fragment;
                if (item.packageName != null) {
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + item.packageName));
                        f.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                    return;
                }
                return;
        }
    }
}
