/*
 * Routes clicks from many screens through one listener. The integer action picks a branch, and
 * each branch casts target and payload to the types it needs, so a listener built with a
 * mismatched pair throws ClassCastException on click. The branches cover the custom wallpaper add
 * gate and picker, wallpaper preview, custom wallpaper deletion, the Prime upsell, dialog
 * confirmation, home folders, Do Not Disturb settings, weather location choice, calendar events,
 * now-playing apps and battery settings shortcuts. Branches that receive a Dialog dismiss it
 * before doing their work.
 */
package app.wallpaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.agenda.CalendarEvent;
import app.agenda.LocationResult;
import app.agenda.WeatherManager;
import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.NameHolder;
import app.calendar.NowPlayingFragment;
import app.core.BackgroundSettings;
import feedback.ViewFeedback;
import app.home.HomeGridItem;
import app.images.effects.CustomWallpaperStore;
import app.images.effects.WallpaperSettings;
import app.launcher.ui2.AnimationEndAction;
import app.pin.ui.DispatchRunnable;
import app.prime.flow.AppSettings;
import app.search.HomeFragment;
import app.search.HubFragment;
import app.search.SearchDialogFragment;
import app.widget.crash.Analytics;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.network.models.Wallpaper;

import java.io.File;
import java.util.concurrent.ExecutorService;

/** Shared click listener; {@code action} selects which handler runs on {@code target} with {@code payload}. */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch that onClick runs; it is fixed at construction.
     */
    public final int action;
    /**
     * Object that the branch acts on; its runtime type must match what the chosen action casts it
     * to.
     */
    public final Object target;
    /**
     * Extra argument for the branch, cast per action just like target.
     */
    public final Object payload;

    /**
     * The arguments come in the order target, action, payload, which differs from the field order.
     * Values 0 to 9 pick a specific branch, and any other value, including a negative one, runs
     * the battery settings branch.
     */
    public ItemClickListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    WallpaperCardHolder holder = (WallpaperCardHolder) target;
                    Context context = (Context) payload;
                    ViewFeedback.perform(view);
                    boolean alreadyPrime = AppSettings.getInstance(context).isPrime();
                    CustomWallpaperStore store = CustomWallpaperStore.getInstance(context);
                    // Non-Prime users get one custom wallpaper. With one already saved, the size 1
                    // is at least 1, so the gate fires. With none saved, the picker opens. Prime
                    // users always reach the picker.
                    if (store.getCustomWallpapers().size() >= 1 && !alreadyPrime) {
                        Toast.makeText(context, R.string.custom_wallpaper_limit, Toast.LENGTH_LONG).show();
                        Bundle analytics = new Bundle();
                        analytics.putString("wallpaper_id", "add_placeholder");
                        analytics.putString("reason", "add_more_custom_limit");
                        Analytics.logBundleEvent(analytics, "wallpaper_prime_gate_hit");
                        // The analytics event is logged before the Prime screen is started.
                        context.startActivity(new Intent(context, PrimeActivity.class));
                    } else {
                        ActivityResultLauncher<String> launcher = holder.activity.pickerLauncher;
                        // If the holder's activity has no picker launcher, the click does nothing
                        // after the feedback.
                        if (launcher != null) {
                            launcher.launch("image/*", null);
                        }
                    }
                    break;
                }

            case 1:
                {
                    WallpaperCardHolder holder = (WallpaperCardHolder) target;
                    Wallpaper wallpaper = (Wallpaper) payload;
                    ViewFeedback.perform(view);
                    WallpaperActivity.openPreview(holder.activity, wallpaper);
                    break;
                }

            case 2:
                {
                    WallpaperPreviewActivity activity = (WallpaperPreviewActivity) target;
                    Dialog dialog = (Dialog) payload;
                    int deleteAction = WallpaperPreviewActivity.FLAG_NONE;
                    ViewFeedback.perform(view);
                    // The confirm dialog closes before any outcome toast, whether or not the
                    // deletion succeeds.
                    dialog.dismiss();
                    CustomWallpaperStore store = CustomWallpaperStore.getInstance(activity);
                    String wallpaperId = activity.wallpaperId;
                    Context context = store.context;
                    if (wallpaperId != null && wallpaperId.startsWith("custom_")) {
                        // Strips the seven-character custom_ prefix, so the id custom_a1.png maps
                        // to the file a1.png in the store's cache directory.
                        String filename = wallpaperId.substring(7);
                        File file = new File(store.getCacheDirectory(), filename);
                        // Success requires an existing file that delete() actually removed. A null
                        // id, another prefix, a missing file or a failed delete all fall through
                        // to the failure toast below.
                        if (file.exists() && file.delete()) {
                            WallpaperSettings settings = WallpaperSettings.getInstance(context);
                            // Compares against the stored active wallpaper id. If the deleted
                            // wallpaper was active, the static wallpaper is cleared and the
                            // background settings are set to 1, 1.
                            if (wallpaperId.equals(settings.getPrefs().getString("active_wallpaper_id", null))) {
                                settings.setStaticWallpaper(null, null);
                                BackgroundSettings.getInstance(context).setBackground(1, 1);
                            }
                            Toast.makeText(activity, R.string.custom_deleted, Toast.LENGTH_SHORT).show();
                            activity.finish();
                            // This break leaves the switch, which skips the failure toast. The
                            // activity closes because its wallpaper no longer exists.
                            break;
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                    break;
                }

            case 3:
                {
                    WallpaperPreviewActivity activity = (WallpaperPreviewActivity) target;
                    String reason = (String) payload;
                    int gateAction = WallpaperPreviewActivity.FLAG_NONE;
                    ViewFeedback.perform(view);
                    String wallpaperId = activity.wallpaperId;
                    // A null wallpaper id is logged as an empty string; the reason comes from the
                    // payload.
                    Analytics.logEvent("wallpaper_prime_gate_hit", "wallpaper_id", wallpaperId == null ? "" : wallpaperId, "reason", reason);
                    activity.startActivity(new Intent(activity, PrimeActivity.class));
                    break;
                }

            case 4:
                {
                    Dialog dialog = (Dialog) target;
                    Runnable action = (Runnable) payload;
                    dialog.dismiss();
                    // Dismissal happens first, so anything the runnable opens starts with this
                    // dialog already closed.
                    action.run();
                    break;
                }

            case 5:
                {
                    HomeFragment fragment = (HomeFragment) target;
                    HomeGridItem item = (HomeGridItem) payload;
                    // Clicks are dropped, with no feedback at all, while the fragment reports a
                    // drag in progress.
                    if (fragment.dragInProgress) {
                        return;
                    }
                    ViewFeedback.perform(view);
                    fragment.showFolderDialog(item);
                    break;
                }

            case 6:
                {
                    HubFragment dndFragment = (HubFragment) target;
                    Dialog dndDialog = (Dialog) payload;
                    dndDialog.dismiss();
                    try {
                        Intent settingsIntent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                        settingsIntent.addFlags(268435456);
                        dndFragment.startActivity(settingsIntent);
                    } catch (Exception e) {
                        // Any failure here, such as no activity handling the settings action, is
                        // only logged, so the click cannot crash the fragment.
                        Log.e("OpusRinger", "Cannot open DND settings: " + e.getMessage());
                    }
                    break;
                }

            case 7:
                {
                    SearchDialogFragment searchDialog = (SearchDialogFragment) target;
                    LocationResult location = (LocationResult) payload;
                    // Records the chosen location in the dialog: the location object, its
                    // coordinates, and its display name, which is used as both resourceId and the
                    // current query.
                    searchDialog.currentCancellationSignal = location;
                    searchDialog.coordinatorId = location.coordinates;
                    searchDialog.resourceId = location.displayName();
                    searchDialog.currentQuery = location.displayName();
                    // isWeatherSearchRunning is true only while the text is set in code, so code reacting to text
                    // changes can tell this apart from typing.
                    searchDialog.isWeatherSearchRunning = true;
                    searchDialog.editText.setText(location.displayName());
                    searchDialog.editText.setSelection(searchDialog.editText.getText().length());
                    searchDialog.isWeatherSearchRunning = false;
                    DispatchRunnable pendingHide = searchDialog.pendingSearchRunnable;
                    if (pendingHide != null) {
                        // Cancels a scheduled search so it cannot run after this selection.
                        searchDialog.mainHandler.removeCallbacks(pendingHide);
                        searchDialog.pendingSearchRunnable = null;
                    }
                    WeatherManager manager = WeatherManager.getInstance(searchDialog.requireContext());
                    // Advances the WeatherManager's shared request counter, so its value differs
                    // from the one seen by any request started earlier.
                    manager.requestCounter.incrementAndGet();
                    // The header shows the chosen place by using resourceId, which was set just
                    // above.
                    searchDialog.headerText.setText(searchDialog.getString(R.string.search_weather_in, searchDialog.resourceId));
                    ViewGroup container = searchDialog.suggestionsContainer;
                    if (container != null) {
                        container.removeAllViews();
                        // 8 is View.GONE. The suggestion views are removed and the container is
                        // hidden; a null container is skipped.
                        searchDialog.suggestionsContainer.setVisibility(8);
                    }
                    // The keyboard is hidden last, after the text and suggestions are settled.
                    searchDialog.hideKeyboard(searchDialog.editText);
                    break;
                }

            case 8:
                {
                    CalendarFragment fragment = (CalendarFragment) target;
                    CalendarEvent event = (CalendarEvent) payload;
                    ExecutorService executor = CalendarFragment.ioExecutor;
                    fragment.openEvent(event);
                    break;
                }

            case 9:
                {
                    NowPlayingFragment fragment = (NowPlayingFragment) target;
                    NameHolder nameHolder = (NameHolder) payload;
                    com.bumptech.glide.d.v(view, 1);
                    fragment.launchApp(nameHolder);
                    break;
                }

            default:
                {
                    // Runs for any action outside 0 to 9.
                    BatteryDashboardFragment fragment = (BatteryDashboardFragment) target;
                    String intentAction = (String) payload;
                    com.bumptech.glide.d.v(view, 1);
                    // Shrinks the view to 92% over 80 ms; the given end action runs once the
                    // shrink finishes.
                    view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80L)
                            .withEndAction(new AnimationEndAction(view, 18)).start();
                    // startActivity is called only while the fragment is added, because
                    // Fragment.startActivity throws IllegalStateException when no host is
                    // attached.
                    if (fragment.isAdded()) {
                        try {
                            // The payload must be an intent action string. If starting it fails,
                            // the general settings screen is tried, and a second failure is
                            // swallowed, so the click ends quietly.
                            fragment.startActivity(new Intent(intentAction));
                        } catch (Exception e) {
                            // Fall back to the general settings screen
                            try {
                                fragment.startActivity(new Intent("android.settings.SETTINGS"));
                            } catch (Exception e2) {
                            }
                        }
                    }
                    break;
                }
        }
    }

}
