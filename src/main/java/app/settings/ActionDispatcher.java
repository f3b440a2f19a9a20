/*
 * Packs 30 small deferred actions (kinds 0 to 28 plus a default) behind one Runnable, so callers
 * can post or schedule them as a single object. The constructor fixes an integer kind and a target
 * object. run() switches on the kind, casts the target to the type that branch expects and
 * performs one action. Most branches are a single call, such as finishing an activity, pausing a
 * player or hiding controls. A few are longer: showing the onboarding overlay, scheduling a
 * relaunch before ending the process, and reading the calendar and posting the results through a
 * handler.
 */
package app.settings;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.agenda.AgendaPanel;
import app.agenda.CalendarEvent;
import app.widget.crash.Analytics;
import app.anim2.ToggleEndListener;
import app.backup.BackupFragment;
import app.backup.BackupManifest;
import app.prime.flow.AppSettings;
import app.drag.DragController;
import app.images.effects.ParallaxWallpaperView;
import icons.IconPackManager;
import app.launcher2.NotesRepository;
import app.onboarding2.HostActivity;
import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingTask;
import app.search.SearchDialogFragment;
import app.launcher.tasks.ListenerAdapter;
import app.videopreview.VideoPreviewView;
import app.wallpaper.ui.FeedbackDialog;
import app.wallpaper.ui.ResumePromptTimer;
import app.wallpaper.ui.SharedState;
import widgets.AgendaResultTask;
import zennotec.launcher.opus.OpusApplication;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.view.ImmersiveToggleView;
import zennotec.launcher.opus.view.ThemeSplitView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs one of several deferred actions on its target, chosen by kind.
 */
public final class ActionDispatcher implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and every other value,
     * negative ones included, falls to the default, which treats the target as a DragController.
     */
    public final int kind;
    /**
     * Nothing checks that the target matches the kind when the dispatcher is built, so a target of
     * the wrong type only fails later, inside run(), with a ClassCastException.
     */
    public final Object target;

    /**
     * Always builds the kind-19 action, which relaunches the app; only the repository is kept,
     * because its prefs field supplies the Context that branch needs.
     */
    public ActionDispatcher(NotesRepository repository, BackupManifest manifest) {
        this.kind = 19;
        this.target = repository;
    }

    /**
     * Stores the pair without checking it; callers must pass a target whose type the kind's branch
     * casts to, as DrawerSettingsFragment does by passing itself with kind 0.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        String delegateName = null;
        switch (this.kind) {
            case 0:
                DrawerSettingsFragment drawerFragment = (DrawerSettingsFragment) this.target;
                LayoutStyleSheet stylesheet = new LayoutStyleSheet();
                // The sheet's styleListener is set to a kind-2 ListenerAdapter holding the drawer
                // fragment before s0 is called with the fragment's w0 and the tag
                // drawer_layout_picker.
                stylesheet.styleListener = new ListenerAdapter(2, drawerFragment);
                stylesheet.s0(drawerFragment.w0(), "drawer_layout_picker");
                return;
            case 1:
                HeroSettingsFragment heroFragment = (HeroSettingsFragment) this.target;
                new SearchDialogFragment().s0(heroFragment.w0(), "weather_settings");
                return;
            case 2:
                ThemePickerSheet themeSheet = (ThemePickerSheet) this.target;
                ViewPager2 vp = themeSheet.optionPager;
                // With no pager yet, nothing happens: the page stays put and no auto-switch task
                // is posted.
                if (vp != null) {
                    // Moves to page 1 with smooth scrolling, turns auto switching off, and posts
                    // autoSwitchTask on the main handler to run 2500 ms later.
                    vp.setCurrentItem(1, true);
                    themeSheet.autoSwitchEnabled = false;
                    themeSheet.mainHandler.postDelayed(themeSheet.autoSwitchTask, 2500L);
                }
                return;
            case 3:
                SearchSettingsFragment searchFragment = (SearchSettingsFragment) this.target;
                Context ctx = searchFragment.f0();
                // The negative button has no listener, so it only closes the dialog. The positive
                // button passes the choice to a kind-1 PageManagerDialogListener on the same
                // fragment.
                new AlertDialog.Builder(ctx, 2132017496).setTitle(searchFragment.D(2131951897)).setMessage(searchFragment.D(2131951896)).setNegativeButton(searchFragment.D(2131952765), null).setPositiveButton(searchFragment.D(2131952922), new PageManagerDialogListener(1, searchFragment)).show();
                return;
            case 4:
                ((android.app.Activity) this.target).finish();
                return;
            case 5:
                ((AppSettings) this.target).update(true);
                return;
            case 6:
                // The library's constraint-tracking worker sets up and runs its delegate itself.
                ((ConstraintTrackingWorker) this.target).startWork();
                return;
            case 7:
                ((kotlinx.coroutines.Job) this.target).cancel(null);
                return;
            case 8:
                ((ResumePromptTimer) this.target).promptDue = false;
                return;
            case 9:
                FeedbackDialog dialog = (FeedbackDialog) this.target;
                // Any Throwable from dismiss is dropped, so this posted runnable cannot crash the
                // thread that runs it.
                try {
                    dialog.dismiss();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 10:
                OpusApplication application = (OpusApplication) this.target;
                // Logs session_end only when no start is counted and a start time is recorded; a
                // lastTimestamp of zero means there is nothing to log.
                if (application.startCount <= 0 && application.lastTimestamp != 0) {
                    long elapsed = SystemClock.elapsedRealtime();
                    long delta = elapsed - application.lastTimestamp;
                    // Whole seconds, truncated and floored at 0. For example, lastTimestamp 10000
                    // and now 73500 ms give a delta of 63500 and a duration of 63 s; a reading
                    // earlier than the timestamp gives 0, not a negative value.
                    long sessionDuration = Math.max(0L, delta / 1000);
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration_sec", sessionDuration);
                    Analytics.logEvent(bundle, "session_end");
                    // Reset after logging, so a second run before a new timestamp is recorded logs
                    // nothing.
                    application.lastTimestamp = 0L;
                    return;
                }
                return;
            case 11:
                ((ReactiveBackgroundActivity) this.target).updatePreviewsForScroll();
                return;
            case 12:
                SettingsActivity activity = (SettingsActivity) this.target;
                // Returns the settings list to the top before onboarding is considered; this is
                // skipped when the view is absent or is not a NestedScrollView.
                View scrollView = activity.findViewById(R.id.settings_scroll);
                if (scrollView instanceof NestedScrollView) {
                    ((NestedScrollView) scrollView).scrollTo(0, 0);
                }
                // Without an overlay container there is nowhere to attach onboarding, so the
                // action ends here.
                ViewGroup container = activity.getOverlayView();
                if (container == null) {
                    return;
                }
                // An onboarding overlay already in the activity overlay means onboarding is showing;
                // don't add a second.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof HostActivity) {
                        return;
                    }
                }
                // A fresh manager is built for the activity. The HostActivity check is repeated on
                // the manager's own container, because that container need not be the activity
                // overlay checked above.
                OnboardingManager manager = new OnboardingManager(activity);
                if (manager.overlay != null) {
                    return;
                }
                ViewGroup overlayContainer = manager.container;
                Context onboardingContext = manager.context;
                for (int index = 0; index < overlayContainer.getChildCount(); index++) {
                    if (overlayContainer.getChildAt(index) instanceof HostActivity) {
                        return;
                    }
                }
                // With no steps, onboarding counts as finished. The completed flag is written with
                // commit, which writes synchronously, and the pending-settings flag is cleared, so
                // no overlay is added.
                if (manager.steps.isEmpty()) {
                    onboardingContext.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit().putBoolean("opus_onboarding_completed", true).commit();
                    OnboardingManager.setPendingSettings(onboardingContext, false);
                    return;
                } else {
                    // Mode 2 is logged as settings; any other mode is logged as home.
                    Analytics.logEventParam("onboarding_start", "state", manager.mode == 2 ? "settings" : "home");
                    manager.overlay = new HostActivity(onboardingContext);
                    manager.overlay.controller = manager;
                    // The overlay is linked to the manager before it is attached, fills the
                    // container and starts fully transparent. The kind-2 OnboardingTask is posted
                    // on the overlay, so it runs on a later pass of the UI thread, after this
                    // attach.
                    overlayContainer.addView(manager.overlay, new FrameLayout.LayoutParams(-1, -1));
                    manager.overlay.setAlpha(0.0f);
                    manager.overlay.post(new OnboardingTask(manager, 2));
                    return;
                }
            case 13:
                UnreadBadgeSettingsActivity badgeActivity = (UnreadBadgeSettingsActivity) this.target;
                int styleIndex = UnreadBadgeSettingsActivity.DEFAULT_STYLE_INDEX;
                // Applies the current style, then fades the badge to full opacity over 100 ms,
                // starting from whatever alpha the view has at that moment.
                badgeActivity.updateBadgeStyle();
                badgeActivity.badgeView.animate().alpha(1.0f).setDuration(100L).start();
                return;
            case 14:
                ImmersiveToggleView view = (ImmersiveToggleView) this.target;
                // Cleared first, even when the view is detached and nothing else runs.
                view.pendingTask = null;
                if (view.isAttachedToWindow()) {
                    // A running animator is cancelled and dropped, so the old animation does not
                    // keep driving alpha alongside the new one.
                    Animator animator = view.stateAnimator;
                    if (animator != null) {
                        animator.cancel();
                        view.stateAnimator = null;
                    }
                    // When the shared state is active, the view jumps straight to 0.4 alpha with
                    // no animation.
                    if (SharedState.get(view.getContext()).active) {
                        view.setAlpha(0.4f);
                        return;
                    }
                    float current = view.getAlpha();
                    // Otherwise alpha eases from its current value to 0.4 over 600 ms, and the
                    // kind-0 ToggleEndListener receives the animator's events.
                    view.stateAnimator = ObjectAnimator.ofFloat(view, "alpha", current, 0.4f);
                    view.stateAnimator.setDuration(600);
                    view.stateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    view.stateAnimator.addListener(new ToggleEndListener(view, 0));
                    view.stateAnimator.start();
                    return;
                }
                return;
            case 15:
                ((ThemeSplitView) this.target).animate().rotationY(0.0f).setDuration(125L).start();
                return;
            case 16:
                androidx.media3.exoplayer.ExoPlayer player = ((VideoPreviewView) this.target).player;
                // Pauses by clearing play-when-ready, which keeps the playback position; when
                // there is no player, there is nothing to pause.
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                return;
            case 17:
                P4.e_2 sheetDrawable = (P4.e_2) this.target;
                sheetDrawable.c = false;
                SideSheetBehavior behavior = (SideSheetBehavior) sheetDrawable.e;
                // The behavior's drag helper and state setter are private: while it is still
                // settling (2), setState carries the sheet on to the target state through them.
                if (behavior.getState() == 2) {
                    behavior.setState(sheetDrawable.b);
                }
                return;
            case 18:
                ((ParallaxWallpaperView) this.target).loadLayers();
                return;
            case 19:
                // Schedules a relaunch of the app shortly after the process exits.
                Context appContext = ((Context) ((NotesRepository) this.target).prefs).getApplicationContext();
                Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                // Without a launch intent, or without the alarm service, no alarm is set. The
                // process still exits below, so in that case the app stops and does not come back.
                if (intent != null) {
                    intent.addFlags(268468224);
                    PendingIntent pi = PendingIntent.getActivity(appContext, 0, intent, 335544320);
                    AlarmManager am = (AlarmManager) appContext.getSystemService("alarm");
                    if (am != null) {
                        // The alarm is set for 200 ms after the current wall-clock time.
                        am.set(1, System.currentTimeMillis() + 200, pi);
                    }
                }
                // Ends the whole process with status 0; nothing after this call in the branch
                // runs.
                Runtime.getRuntime().exit(0);
                return;
            case 20:
                BackupFragment backupFragment = (BackupFragment) this.target;
                Context backupContext = backupFragment.f0().getApplicationContext();
                // The application context and the switch state are captured now, on the calling
                // thread, so the background task works with the values from this run even if the
                // switch changes later.
                boolean vaultEnabled = backupFragment.vaultSwitch.isChecked();
                Toast.makeText(backupContext, backupFragment.D(2131951703), Toast.LENGTH_SHORT).show();
                // The toast is shown first; the kind-1 DeferredTask then runs on a new plain
                // thread, off the calling thread.
                new Thread(new DeferredTask(backupFragment, backupContext, vaultEnabled, 1)).start();
                return;
            case 21:
                AgendaPanel agendaPanel = (AgendaPanel) this.target;
                // Both bounds are derived from the same Calendar instance, so they share its date
                // and time zone; range[0] is read before the fields are changed for range[1].
                Calendar cal = Calendar.getInstance();
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                cal.set(14, 0);
                long start = cal.getTimeInMillis();
                cal.set(11, 23);
                cal.set(12, 59);
                cal.set(13, 59);
                cal.set(14, 999);
                long[] range = new long[]{start, cal.getTimeInMillis()};
                ArrayList all = new ArrayList();
                // Instances URIs take the window's begin and end as two appended ids, in that
                // order.
                Uri.Builder ub = CalendarContract.Instances.CONTENT_URI.buildUpon();
                ContentUris.appendId(ub, range[0]);
                ContentUris.appendId(ub, range[1]);
                String[] projection = new String[]{"event_id", "title", "begin", "end", "calendar_color", "allDay", "eventLocation", "calendar_displayName", "eventStatus", "selfAttendeeStatus"};
                try {
                    // The selection keeps rows with visible = 1 and drops eventStatus 2, and rows
                    // come back ordered by begin, so the list is built already sorted. The
                    // projection order fixes the column indexes read below.
                    Cursor cursor = agendaPanel.context.getContentResolver().query(ub.build(), projection, "visible = 1 AND (eventStatus IS NULL OR eventStatus != 2)", null, "begin ASC");
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                // Skips events the user has declined.
                                if (cursor.getInt(9) != 2) {
                                    // Indexes 0 to 9 follow the projection array; only the first
                                    // six values go into the CalendarEvent.
                                    long eventId = cursor.getLong(0);
                                    String title = cursor.getString(1);
                                    long begin = cursor.getLong(2);
                                    long endMs = cursor.getLong(3);
                                    int color = cursor.getInt(4);
                                    boolean allDay = cursor.getInt(5) == 1;
                                    String location = cursor.getString(6);
                                    String displayName = cursor.getString(7);
                                    int status = cursor.getInt(8);
                                    all.add(new CalendarEvent(eventId, title, begin, endMs, color, allDay));
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                th.addSuppressed(closeError);
                            }
                            throw th;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("CalendarDataManager", "queryEventsForRange: " + e.getMessage());
                }
                // Today's count comes from a separate countEvents call on getTodayRange. The list
                // and count are then posted through the container, cast to a Handler, so
                // AgendaResultTask runs on that handler's thread.
                int todayCount = agendaPanel.countEvents(AgendaPanel.getTodayRange());
                ((Handler) agendaPanel.container).post(new AgendaResultTask(agendaPanel, all, todayCount));
                return;
            case 22:
                ((r5.c_2) this.target).t(true);
                return;
            case 23:
                r5.h_2 dropdownDelegate = (r5.h_2) this.target;
                boolean visible = dropdownDelegate.h.isPopupShowing();
                dropdownDelegate.t(visible);
                dropdownDelegate.m = visible;
                return;
            case 24:
                ((TextInputLayout) this.target).requestLayout();
                return;
            case 25:
                // Ends a key scrub: the bar is no longer pressed.
                ((DefaultTimeBar) this.target).setPressed(false);
                return;
            case 26:
                ((PlayerControlView) this.target).hide();
                return;
            case 27:
                ((PlayerView) this.target).invalidate();
                return;
            case 28:
                IconPackManager iconPackManager = (IconPackManager) this.target;
                Context toastContext = iconPackManager.context;
                Toast.makeText(toastContext, toastContext.getString(2131952223), Toast.LENGTH_SHORT).show();
                return;
            default:
                ((DragController) this.target).autoScrolling = false;
                return;
        }
    }
}
