/*
 * Runs one of several deferred steps, picked by mode, against a single untyped payload that is
 * cast back to the type that step needs. An instance is built with a mode and payload and run
 * later; PackageChangeReceiver, for example, posts mode 0 to the fragment's mainHandler. Modes 0,
 * 4, 8 and 9 first check that their fragment is still attached before touching it. Mode 10 and any
 * mode outside 0 to 9 reach the default branch, which delivers a player message.
 */
package app.search;

import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import app.agenda.HubWidgetSlot;
import app.agenda.LabelCache;
import app.agenda.LauncherUtils;
import app.calendar.BatteryDashboardFragment;
import app.calendar.HubWidgetSlotFragment;
import app.layout.motion.ButtonSelectListener;
import app.icon.IconUtils;
import insets.InsetsHelper;
import app.metrics.ScreenMetrics;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import app.push.TaskHolder;
import app.splash.BackgroundTask;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Generic deferred action. {@code mode} selects what the run does; the payload is cast
 * back to the type that mode expects.
 */
public final class DeferredAction implements Runnable {

    /**
     * Mode 10 and any unknown mode fall to the default branch, which needs a PlayerMessage payload.
     */
    public final int mode;
    /**
     * Typed as Object: a payload that does not match the mode fails with ClassCastException only
     * when run executes, not at construction.
     */
    public final Object payload;

    public DeferredAction(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    // mode 10: delivers a player message; the payload is the PlayerMessage
    public DeferredAction(Object queue, PlayerMessage message) {
        // The queue argument is not kept; the message becomes the payload and mode is fixed at 10.
        this.mode = 10;
        this.payload = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Re-runs the current query after the installed apps changed.
                AppSearchFragment f1 = ((PackageChangeReceiver) payload).fragment;
                // Does nothing when the fragment is detached or the query is null or empty, so no
                // empty search is started.
                if (f1.isAdded()) {
                    String q = f1.query;
                    if (q != null && !q.isEmpty()) {
                        f1.searchApps(q);
                    }
                }
                break;
            }
            case 1:
                ((Dialog) payload).dismiss();
                break;
            case 2: {
                // The listener's hubFragment is cast to HubFragment and its activity to
                // MainActivity; with no activity the branch does nothing.
                HubFragment hf = (HubFragment) ((ButtonSelectListener) payload).hubFragment;
                if (hf.getActivity() != null) {
                    ((MainActivity) hf.getActivity()).openSettings();
                }
                break;
            }
            // Asks the pager to run its page transformer again for the current page positions.
            case 3:
                ((ViewPager2) payload).requestTransform();
                break;
            case 4: {
                // Recompute the hero/grid split once the page has its height.
                HomeFragment2 f2 = (HomeFragment2) payload;
                View page = f2.rootView;
                if (page != null && f2.isAdded()) {
                    int pageHeight = page.getHeight();
                    // Zero height means the page has not been laid out yet; the guideline then
                    // keeps its current percent.
                    if (pageHeight > 0) {
                        Guideline guideline = (Guideline) page.findViewById(R.id.hero_grid_guideline);
                        if (guideline != null) {
                            // floor is 8 dp in pixels, e.g. 21 at density 2.625.
                            int floor = Math.round(f2.getResources().getDisplayMetrics().density * 8.0F);
                            int topWithGap = ScreenMetrics.topOffset(f2.requireContext()) + floor;
                            // required is the pixel height reserved for the grid: reserved inset
                            // plus top offset plus that gap.
                            int required = InsetsHelper.reservedInset(page) + topWithGap;
                            int heroHeight = Math.round(pageHeight * 0.54f);      // calm target
                            int minimum = Math.round(pageHeight * 0.40f);         // lower bound
                            // minimum never exceeds heroHeight, so target is the grid-safe height
                            // clamped to 40%..54%: on a 2000 px page, required 1200 gives
                            // min(1080, 800) = 800 (40%), required 600 gives 1080 (54%), and
                            // required 1500 gives 500, raised to 800.
                            int target = Math.max(Math.min(heroHeight, minimum),
                                    Math.min(heroHeight, pageHeight - required));  // keep grid on screen
                            float percent = target / (float) pageHeight;
                            ConstraintLayout.LayoutParams glp =
                                    (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                            // Only a change of at least 0.001 is applied and logged, so repeated
                            // runs with unchanged sizes never call setGuidelinePercent.
                            if (!(Math.abs(glp.guidePercent - percent) < 0.001f)) {
                                Log.d("OpusZones", "Hero split " + glp.guidePercent + " -> " + percent
                                        + " (page " + pageHeight + ", grid needs " + required
                                        + ", reserved " + InsetsHelper.reservedInset(page) + ")");
                                guideline.setGuidelinePercent(percent);
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // Writes the queued entries, each followed by the separator, and commits synchronously.
                LabelCache cache = (LabelCache) payload;
                // The deque's lock is held through the commit, so any writer that also locks it
                // waits until the write ends.
                synchronized ((ArrayDeque) cache.entries) {
                    SharedPreferences.Editor editor = ((SharedPreferences) cache.prefs).edit();
                    String key = (String) cache.key;
                    StringBuilder builder = new StringBuilder();
                    // Every entry, the last one included, is followed by the separator: entries a
                    // and b with separator ; give a;b; and an empty deque stores an empty string.
                    for (String entry : (ArrayDeque<String>) cache.entries) {
                        builder.append(entry);
                        builder.append((String) cache.separator);
                    }
                    // commit writes synchronously on the running thread, unlike apply.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            }
            case 6: {
                // Service time limit reached for an intent: finish its task so the next one can run.
                TaskHolder holder = (TaskHolder) payload;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + holder.intent.getAction()
                                + " finishing.");
                // The holder's task source is completed with null; the log line names the intent's
                // action.
                holder.taskSource.complete(null);
                break;
            }
            case 7: {
                FrameLayout adHost = (FrameLayout) payload;
                // Animates the ad host to full scale on both axes over 100 ms, from whatever scale
                // it had.
                adHost.animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(100L)
                        .start();
                break;
            }
            case 8: {
                // Update the size of every mounted hub widget from its slot view.
                HubWidgetSlotFragment hwf = (HubWidgetSlotFragment) payload;
                if (hwf.isAdded() && hwf.slotContainer != null
                        && hwf.widgetManager != null) {
                    ArrayList<HubWidgetSlot> widgets = LauncherUtils.loadHubWidgets(hwf.requireContext());
                    // Slot i is paired with widget i by position, and the loop stops at the
                    // smaller count, e.g. 3 slots and 2 widgets update only 2.
                    for (int i = 0; i < hwf.slotContainer.getChildCount() && i < widgets.size(); i++) {
                        View slot = hwf.slotContainer.getChildAt(i);
                        AppWidgetHostView hostView = null;
                        // A slot is either the host view itself or a group whose first direct
                        // AppWidgetHostView child is used; deeper descendants are not searched.
                        if (slot instanceof AppWidgetHostView) {
                            hostView = (AppWidgetHostView) slot;
                        } else if (slot instanceof ViewGroup) {
                            for (int j = 0; j < ((ViewGroup) slot).getChildCount(); j++) {
                                View child = ((ViewGroup) slot).getChildAt(j);
                                if (child instanceof AppWidgetHostView) {
                                    hostView = (AppWidgetHostView) child;
                                    break;
                                }
                            }
                        }
                        // Slots without a host view are skipped and keep their current size.
                        if (hostView != null) {
                            IconUtils.updateWidgetSizeFromView(
                                    hwf.widgetManager, hostView, slot, widgets.get(i).appWidgetId);
                        }
                    }
                }
                break;
            }
            case 9: {
                BatteryDashboardFragment df = (BatteryDashboardFragment)
                        ((BackgroundTask) payload).target;
                // Stats are refreshed only while the dashboard fragment is attached.
                if (df.isAdded()) {
                    df.updateStats();
                }
                break;
            }
            default: {
                // Deliver the message to its target, then mark it as processed.
                final PlayerMessage task = (PlayerMessage) payload;
                try {
                    synchronized (task) {}
                    try {
                        task.getTarget().handleMessage(task.getType(), task.getPayload());
                    } finally {
                        // markAsProcessed sits in finally, so the message is marked even when the
                        // target throws.
                        task.markAsProcessed(true);
                    }
                } catch (ExoPlaybackException e) {
                    androidx.media3.common.util.Log.e("ExoPlayerImplInternal",
                            "Unexpected error delivering message on external thread.", e);
                    // A playback exception from the target is logged and rethrown unchecked, since
                    // run cannot throw checked exceptions.
                    throw new RuntimeException(e);
                }
                break;
            }
        }
    }
}
