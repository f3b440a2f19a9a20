/*
 * Runs one of many small launcher jobs against a MainActivity, picked by the integer id given at
 * construction. run() switches on that id, and every case ends in return, so no case falls into
 * the next. Several jobs create new instances of this class with other ids and pass them on: case
 * 0 reposts itself, 4 gives task 5 to its popup callbacks, 13 ends its animation in task 20, 15
 * posts tasks 23 and 26, and 22 wraps task 11 in its intro callback. Most state lives outside the
 * task: static fields on the tip and onboarding helpers, the FeedbackPrompt and ResumePromptTimer
 * singletons, fields on the activity, and SharedPreferences files whose flags and counters limit
 * how often each prompt can appear. Ids 14, 15 and 19 gather data and deliver it by posting to
 * activity.mainHandler, and 15 also sleeps between its checks.
 */
package app.onboarding;

import app.layout.motion.TaskRunnable;

import itemtouch.RecyclerAdapter;

import app.callbacks.IntroCallback;

import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;
import app.viewtree.LegacyInsetsController;

import app.launcher.util2.LauncherUtils;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.view.LButtonBarView;

import com.google.android.gms.internal.measurement.H1_2;

import app.icon.PromptState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import app.agenda.LaunchableActivity;

import app.search.HubFragment;
import app.search.HomeFragment2;

import app.theme.ThemeManager;
import app.widget.crash.Analytics;
import app.opus.launcher.AppSetupCallback;
import app.opus.launcher.TaskRunner;
import app.wallpaper.ui.FeedbackDialog;
import app.wallpaper.ui.FeedbackPrompt;
import app.wallpaper.ui.RefreshRunnable;
import app.wallpaper.ui.ResumePromptTimer;
import app.launcher.tasks.ListenerAdapter;
import app.launcher2.LauncherRoleHelper;
import app.launcher2.NotesRepository;
import app.iconpack.SetupDismissListener;
import app.intro.HomeShot;
import app.intro.IntroOverlay;
import app.hub.OpusCategoryCatalog;
import app.drag.DragController;
import app.drawer.AppInfo;
import app.pin.ui.VaultEntryComparator;
import app.launcher2.VaultManager;
import app.defaultprompt.DefaultPromptFragment;
import app.menu.PopupMenuBuilder;
import app.images.effects.WallpaperHelper;
import app.dispatch2.ActionDispatcher;
import app.review.ReviewClient;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import tasks.DeferredTask;

/**
 * Holds only the target activity and the job id, both final, so a task's job is fixed when it is
 * built and posting the same instance again repeats the same job.
 */
public final class MainActivityTask implements Runnable {
    public final int taskId;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // lastDelay is used only by case 15's timed loop and anchor only by case 4's button
        // lookup.
        int taskId = this.taskId;
        long lastDelay = 0L;
        View anchor = null;
        switch (taskId) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    // Clearing pendingTask first records that this scheduled run has fired; a
                    // deferral below stores a fresh task there. A startTime of zero stops the tip
                    // at this point.
                    ClassicModeTip.pendingTask = null;
                    if (!activity.isFinishing() && !activity.isDestroyed() && ClassicModeTip.startTime != 0L) {
                        SharedPreferences sharedPreferences = activity.getApplicationContext()
                                .getSharedPreferences("opus_classic_mode_tip", 0);
                        // The tip is wanted only when neither tip_shown nor discovered is set and
                        // the theme is not classic; either flag makes the condition false without
                        // consulting ThemeManager.
                        if (sharedPreferences.getBoolean("tip_shown", false)
                                || sharedPreferences.getBoolean("discovered", false) ? false : !ThemeManager.getInstance(activity).isClassic()) {
                            // Another prompt is on screen: try again in a minute.
                            if (FeedbackPrompt.getInstance().shown ? true : ResumePromptTimer.getInstance().promptDue) {
                                // The deferred task is kept in ClassicModeTip.pendingTask so it
                                // can be removed from the handler by a later caller, as done here
                                // before reposting.
                                Handler handler = ClassicModeTip.handler;
                                MainActivityTask pending = ClassicModeTip.pendingTask;
                                if (pending != null) {
                                    handler.removeCallbacks(pending);
                                }
                                handler.postDelayed(ClassicModeTip.pendingTask = new MainActivityTask(activity, 0), 60000L);
                            } else {
                                // tip_shown is committed synchronously before the dialog is built,
                                // so even if construction or show throws (the Throwable is
                                // swallowed) the tip is not offered again.
                                sharedPreferences.edit().putBoolean("tip_shown", true).commit();
                                Analytics.logEvent(null, "classic_tip_shown");
                                try {
                                    ShortcutActionHandler actionHandler = new ShortcutActionHandler(activity, 0);
                                    Dialog dialog = new ThemePickerDialog(activity, actionHandler);
                                    dialog.setOnDismissListener(new DismissAction(0, dialog));
                                    dialog.show();
                                } catch (Throwable e) {}
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    MainActivity activity = this.activity;
                    // Same gating as case 0, except that this tip does not wait for other prompts
                    // and has no theme check.
                    ContextMenuTip.pendingTask = null;
                    if (!activity.isFinishing() && !activity.isDestroyed() && ContextMenuTip.startTime != 0L) {
                        SharedPreferences sharedPreferences = activity.getApplicationContext()
                                .getSharedPreferences("opus_context_menu_tip", 0);
                        if (!sharedPreferences.getBoolean("discovered", false)
                                && !sharedPreferences.getBoolean("tip_shown", false)) {
                            // As in case 0, the flag is committed before the dialog is shown, so a
                            // failed show still counts as shown.
                            sharedPreferences.edit().putBoolean("tip_shown", true).commit();
                            Analytics.logEvent(null, "context_menu_tip_shown");
                            try {
                                Dialog dialog = new TipDialog(activity);
                                dialog.setOnDismissListener(new MainDismissAction(activity, 0));
                                dialog.show();
                            } catch (Throwable e) {}
                        }
                    }
                    return;
                }
            case 2:
                {
                    MainActivity activity = this.activity;
                    // Resolving the drawer-swipe hint as skipped clears all hint views and moves
                    // onboarding straight to step 1.
                    OnboardingManager.resolveHint("drawer_swipe", "skip");
                    HintOverlayView.clearHints(activity);
                    OnboardingManager.showStep(activity, 1);
                    return;
                }
            case 3:
                {
                    MainActivity activity = this.activity;
                    // If onboarding was skipped between scheduling and this run, its state is
                    // reset instead of building the overlay; a finishing or destroyed activity
                    // also resets.
                    if (OnboardingManager.skipped) {
                        OnboardingManager.reset();
                    } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ViewGroup group = (ViewGroup) activity.findViewById(2131361868);
                        overlayBlock: {
                            if (group != null) {
                                // Transparent overlay that fills its parent; being clickable and
                                // focusable, it consumes touches that land on it.
                                View overlay = new View(activity);
                                overlay.setClickable(true);
                                overlay.setFocusable(true);
                                overlay.setBackgroundColor(0);
                                overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                                // The labelled break skips the hintView assignment when addView
                                // throws, so hintView only refers to a view that was actually
                                // attached.
                                try {
                                    group.addView(overlay);
                                } catch (Throwable e) {
                                    break overlayBlock;
                                }
                                OnboardingManager.hintView = overlay;
                            }
                        }
                        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                        buttonBlock: {
                            // The button goes into the window content view, falling back to the
                            // same container the overlay used; if both lookups return null, no
                            // button is added.
                            if (content != null || (content = (ViewGroup) activity.findViewById(2131361868)) != null) {
                                Button button = new Button(activity);
                                button.setText(activity.getString(2131952104));
                                button.setAllCaps(true);
                                button.setTextSize(11.0F);
                                button.setTextColor(-1);
                                button.setBackgroundColor(-872415232);
                                button.setPadding(32, 14, 32, 14);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                                params.gravity = 8388661;
                                params.topMargin = 60;
                                params.rightMargin = 16;
                                button.setLayoutParams(params);
                                button.setOnClickListener(new ActionClickListener(activity, 0));
                                // As with the overlay, hintButton is assigned only after addView
                                // succeeds.
                                try {
                                    content.addView(button);
                                } catch (Throwable e) {
                                    break buttonBlock;
                                }
                                OnboardingManager.hintButton = button;
                            }
                        }
                        // Step 0 is shown whether or not the overlay and button were attached.
                        OnboardingManager.showStep(activity, 0);
                    } else {
                        OnboardingManager.reset();
                    }
                    return;
                }
            case 4:
                {
                    MainActivity activity = this.activity;
                    // The anchor is the eighth button (index 7) of the hub button bar; any missing
                    // link in the chain leaves anchor null and the case does nothing.
                    HomeFragment2 homeFragment = activity.homePageFragment();
                    if (homeFragment != null) {
                        HubFragment hubFragment = homeFragment.findWeatherFragment();
                        if (hubFragment != null) {
                            LButtonBarView buttonBar = hubFragment.buttonBar;
                            if (buttonBar != null) {
                                ImageView[] buttons = buttonBar.buttons;
                                if (7 < buttons.length) {
                                    anchor = buttons[7];
                                }
                            }
                        }
                        // A zero width or height means the button has not been laid out, so no
                        // popup is anchored to it.
                        if (anchor != null && anchor.getWidth() != 0 && anchor.getHeight() != 0) {
                            // The one-element array lets the menu callback, the dismiss handler,
                            // the five-second delayed task and the hint skip action all read and
                            // flip one shared handled flag; task 5 is the follow-up several of
                            // them receive.
                            boolean[] handled = {false};
                            MainActivityTask task = new MainActivityTask(activity, 5);
                            PopupMenuBuilder builder = new PopupMenuBuilder(activity, anchor);
                            builder.anchorView = anchor;
                            builder.wide = true;
                            builder.addHeader(activity.getString(2131952929));
                            builder.addItem(1, 2131231150, activity.getString(2131952928));
                            builder.state = new AppSetupCallback(handled, 14, task);
                            WallpaperHelper helper = builder.build();
                            helper.onDismiss = new TaskRunnable(handled, 28, task);
                            Looper mainLooper = Looper.getMainLooper();
                            // After 5000 ms, DeferredTask receives the shared flag, the built
                            // popup helper and task 5.
                            new Handler(mainLooper).postDelayed(new DeferredTask(handled, helper, task, 15), 5000L);
                            OnboardingManager.showHint("settings_hub", new SkipOnceRunnable(handled, helper, 0));
                        }
                    }
                    return;
                }
            case 5:
                {
                    MainActivity activity = this.activity;
                    // commit writes icon_picker_pending synchronously, so the flag is stored
                    // before onboarding resets and settings open.
                    activity.getApplicationContext().getSharedPreferences("opus_hint_flow", 0).edit()
                            .putBoolean("icon_picker_pending", true).commit();
                    OnboardingManager.reset();
                    activity.openSettings();
                    return;
                }
            case 6:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    // Ask for feedback two hours after install, backing off after each decline.
                    if (!ResumePromptTimer.getInstance().promptDue) {
                        FeedbackPrompt prompt = FeedbackPrompt.getInstance();
                        // The prompt is attempted only while the activity is alive and the
                        // FeedbackPrompt singleton is not already showing.
                        if (!activity.isFinishing() && !activity.isDestroyed() && !prompt.shown) {
                            Context applicationContext = activity.getApplicationContext();
                            SharedPreferences sharedPreferences = applicationContext.getApplicationContext()
                                    .getSharedPreferences("opus_prefs", 0);
                            if (!sharedPreferences.getBoolean("opus.feedback.done", false)) {
                                // now is taken once and reused for both the two-hour check and the
                                // decline back-off.
                                long currentTimeMillis = System.currentTimeMillis();
                                long firstInstallTime;
                                firstInstallBlock: {
                                    // The package manager's firstInstallTime is used when
                                    // positive; a zero or any exception falls back to the stored
                                    // first_run_at, and if that is also zero the current time is
                                    // stored.
                                    try {
                                        firstInstallTime = applicationContext.getPackageManager()
                                                .getPackageInfo(applicationContext.getPackageName(), 0).firstInstallTime;
                                        if (firstInstallTime > 0L) {
                                            break firstInstallBlock;
                                        }
                                    } catch (Throwable e) {}
                                    firstInstallTime = sharedPreferences.getLong("opus.feedback.first_run_at", 0L);
                                    // Example: with no package info and no stored value,
                                    // firstInstallTime becomes the time now, which is at least the
                                    // earlier now, so the difference is zero or negative and the
                                    // two-hour test fails on this run.
                                    if (firstInstallTime == 0L) {
                                        firstInstallTime = System.currentTimeMillis();
                                        sharedPreferences.edit().putLong("opus.feedback.first_run_at", firstInstallTime)
                                                .apply();
                                    }
                                }
                                if (currentTimeMillis - firstInstallTime >= 7200000L) {
                                    long declinedAt = sharedPreferences.getLong("opus.feedback.declined_at", 0L);
                                    // A declinedAt of zero means no decline is recorded and skips
                                    // the wait. Otherwise the index is min(max(decline_count - 1,
                                    // 0), 2): one decline uses DELAYS_MS[0], two use [1], three or
                                    // more stay at [2].
                                    if (declinedAt > 0L) {
                                        int max = Math.max(sharedPreferences.getInt("opus.feedback.decline_count", 0)
                                                - 1, 0);
                                        if (currentTimeMillis - declinedAt < FeedbackPrompt.DELAYS_MS[Math.min(max, 2)]) {
                                            // Still inside the back-off window, so the whole task
                                            // ends here.
                                            return;
                                        }
                                    }
                                    FragmentManager host = activity.D();
                                    // The dialog is held back while the "opus_default_prompt"
                                    // fragment is attached, unless the fragment manager is destroyed. The finishing
                                    // and shown checks are repeated after the earlier work.
                                    if ((host.isDestroyed() || host.findFragmentByTag("opus_default_prompt") == null) && !activity.isFinishing()
                                            && !activity.isDestroyed() && !prompt.shown) {
                                        // shown is set before any setup, so other code checking
                                        // prompt.shown sees it at once; done and the review
                                        // handles are cleared so nothing from an earlier showing
                                        // is reused.
                                        prompt.shown = true;
                                        prompt.done = false;
                                        prompt.reviewManager = null;
                                        prompt.reviewInfo = null;
                                        try {
                                            // The application context's own getApplicationContext
                                            // is used when non-null, otherwise the first context;
                                            // a review client is built from it and a
                                            // ListenerAdapter with id 11 is attached through the
                                            // chained calls.
                                            Context applicationContext1 = activity.getApplicationContext();
                                            Context applicationContext2 = applicationContext1.getApplicationContext();
                                            Context context = applicationContext2 != null ? applicationContext2
                                                    : applicationContext1;
                                            (prompt.reviewManager = new H1_2(new ReviewClient(context))).d().b(new ListenerAdapter(11, prompt));
                                        } catch (Throwable e) {
                                            // A failure here only drops reviewManager; the
                                            // feedback dialog below is still attempted.
                                            Log.w("FeedbackPrompt", "review manager unavailable", e);
                                            prompt.reviewManager = null;
                                        }
                                        try {
                                            NotesRepository repository = new NotesRepository(prompt, activity);
                                            Dialog dialog = new FeedbackDialog(activity, repository);
                                            dialog.setOnDismissListener(new SetupDismissListener(prompt, activity, 1));
                                            dialog.show();
                                            // The result is logged as shown only after dialog.show
                                            // returns without throwing.
                                            FeedbackPrompt.logResult("shown");
                                        } catch (Throwable e) {
                                            Log.w("FeedbackPrompt", "feedback dialog failed to show", e);
                                            // After a failed show, shown returns to false and the
                                            // review handles are cleared, so a later run can try
                                            // again; opus.feedback.done stays unset.
                                            prompt.shown = false;
                                            prompt.reviewManager = null;
                                            prompt.reviewInfo = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            case 7:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    // Nothing happens while ResumePromptTimer reports its prompt due.
                    if (!ResumePromptTimer.getInstance().promptDue) {
                        LauncherUtils.maybeShowIconPicker(activity);
                    }
                    return;
                }
            case 8:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    // The theme is applied first, then the drawer adapter, when one exists, is
                    // refreshed.
                    activity.applyTheme(ThemeManager.getInstance(activity));
                    RecyclerAdapter adapter = activity.drawerAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                    }
                    return;
                }
            case 9:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    // Home is revealed and the pager reset before saved launch state is restored
                    // on the fragments.
                    activity.revealHome();
                    activity.resetPager();
                    for (Fragment fragment : (List<Fragment>) activity.D().getFragments()) {
                        MainActivity.restoreLaunchState(fragment);
                        // getChildFragmentManager throws for a fragment with no host, so children
                        // are visited only for added fragments; each top-level fragment is still
                        // restored first.
                        if (!fragment.isAdded()) {
                            continue;
                        }
                        for (Fragment child : (List<Fragment>) fragment.getChildFragmentManager().getFragments()) {
                            MainActivity.restoreLaunchState(child);
                        }
                    }
                    // The activity's launch and return callbacks are restored after all fragments.
                    MainActivity.restoreLaunchState(activity.launchCallback);
                    MainActivity.restoreLaunchState(activity.returnCallback);
                    return;
                }
            case 10:
                {
                    MainActivity activity = this.activity;
                    // immersiveScheduled is cleared first, so a new immersive request can be
                    // scheduled even when immersiveMode is off.
                    activity.immersiveScheduled = false;
                    if (activity.immersiveMode) {
                        Window window = activity.getWindow();
                        View decorView = activity.getWindow().getDecorView();
                        OpusCategoryCatalog catalog = new OpusCategoryCatalog(decorView);
                        // The controller is chosen by API level: 35 and up, 30 to 34, or below 30;
                        // for example, SDK 33 picks Api30InsetsController. All three take the
                        // window and a catalog built over the decor view before p(1) is called.
                        int sdkInt = Build.VERSION.SDK_INT;
                        (sdkInt >= 35 ? new Api35InsetsController(window, catalog) : sdkInt >= 30 ? new Api30InsetsController(window, catalog) : new LegacyInsetsController(window, catalog)).p(1);
                    }
                    return;
                }
            case 11:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        OnboardingManager.start(activity);
                    }
                    return;
                }
            case 12:
                {
                    MainActivity activity = this.activity;
                    activity.dockMenu = null;
                    // An active dock drag keeps its source slot; otherwise dragFromSlot resets to
                    // -1.
                    if (!activity.dockDragging) {
                        activity.dragFromSlot = -1;
                    }
                    return;
                }
            case 13:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Slides the dock row to zero offset at full opacity over 260 ms;
                        // dockRevealed is set by task 20 only when the animation ends.
                        activity.dockRow.animate().translationY(0.0F).alpha(1.0F).setDuration(260L)
                                .setInterpolator(new DecelerateInterpolator()).withEndAction(new MainActivityTask(activity, 20)).start();
                    }
                    return;
                }
            case 14:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    ArrayList categories = new ArrayList<>();
                    String[] defaultCategories = MainActivity.defaultCategories;
                    // Reads the first seven defaultCategories entries, so the array must hold at
                    // least seven; names with no built-in match are dropped, so the list can hold
                    // fewer than seven.
                    for (int i = 0; i < 7; i++) {
                        CategoryInfo info = OpusCategories.findBuiltinCategory(defaultCategories[i]);
                        CategoryInfo resolved;
                        if (info == null) {
                            resolved = null;
                        } else {
                            // The category preferences are fetched again for each name and feed
                            // both the override lists and the package collection.
                            SharedPreferences sharedPreferences = activity.getSharedPreferences("opus_categories", 0);
                            List packages = OpusCategories.collectCategoryPackages(activity, sharedPreferences, info, OpusCategories.loadBuiltinOverrideLists(sharedPreferences));
                            String key = info.name;
                            String title = info.assetFile;
                            String subtitle = info.glyphResName;
                            int rank = info.declaredCategory;
                            // A new CategoryInfo is built instead of changing the built-in one,
                            // and its apps are filled from the collected packages.
                            resolved = new CategoryInfo(rank, key, title, subtitle);
                            resolved.apps = OpusCategories.buildCategoryApps(activity, key, packages);
                        }
                        if (resolved != null) {
                            categories.add(resolved);
                        }
                    }
                    // The list goes to RefreshRunnable in mode 1 through mainHandler.
                    activity.mainHandler.post(new RefreshRunnable(activity, categories, 1));
                    return;
                }
            case 15:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("opus_background", 0);
                    wallpaperBlock: {
                        // Once has_user_set_wallpaper is true, this detection is skipped on every
                        // later run.
                        if (!sharedPreferences.getBoolean("has_user_set_wallpaper", false)) {
                            int wallpaperId;
                            try {
                                // A failing getWallpaperId skips detection, but the live-wallpaper
                                // checks below still run.
                                wallpaperId = WallpaperManager.getInstance(activity).getWallpaperId(1);
                            } catch (Exception e) {
                                break wallpaperBlock;
                            }
                            // The first run records the current id as a baseline, and later runs
                            // compare against it. Example: baseline 12 and current 15 set
                            // has_user_set_wallpaper and post task 26; a stored -1 never triggers.
                            if (!sharedPreferences.contains("initial_sys_wp_id")) {
                                sharedPreferences.edit().putInt("initial_sys_wp_id", wallpaperId).apply();
                            } else {
                                int i = sharedPreferences.getInt("initial_sys_wp_id", -1);
                                if (i != -1 && wallpaperId != i) {
                                    sharedPreferences.edit().putBoolean("has_user_set_wallpaper", true).apply();
                                    activity.mainHandler.post(new MainActivityTask(activity, 26));
                                }
                            }
                        }
                    }
                    // Check the live wallpaper state again after each delay, as the change may land late.
                    int i = 0;
                    while (true) {
                        boolean live;
                        try {
                            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(activity).getWallpaperInfo();
                            // Live means the current live wallpaper belongs to this app's package;
                            // a null info or any exception counts as not live.
                            if (wallpaperInfo != null && activity.getPackageName().equals(wallpaperInfo.getPackageName())) {
                                live = true;
                            } else {
                                live = false;
                            }
                        } catch (Exception e) {
                            live = false;
                        }
                        // changed is 1 on the first check ever (wallpaperChecked false) or when
                        // liveness flipped; only then is task 23 posted.
                        int changed = activity.wallpaperChecked && live == activity.wallpaperIsLive ? 0 : 1;
                        activity.wallpaperIsLive = live;
                        activity.wallpaperChecked = true;
                        if (changed != 0) {
                            activity.mainHandler.post(new MainActivityTask(activity, 23));
                        }
                        // pulseTimings holds cumulative offsets, and each sleep is the gap to the
                        // next one, giving three checks for i = 0, 1 and 2. For example, offsets
                        // of 500 and 1500 ms give sleeps of 500 and 1000 ms.
                        long[] timings = MainActivity.pulseTimings;
                        if (i >= 2) {
                            return;
                        }
                        try {
                            Thread.sleep(timings[i] - lastDelay);
                        } catch (InterruptedException e) {
                            // An interrupt restores the thread's interrupt flag and stops further
                            // checks.
                            Thread.currentThread().interrupt();
                            return;
                        }
                        lastDelay = timings[i];
                        i++;
                    }
                }
            case 16:
                {
                    MainActivity activity = this.activity;
                    activity.dockMenu = null;
                    // Same reset as case 12: dragFromSlot survives only while a dock drag is
                    // active.
                    if (!activity.dockDragging) {
                        activity.dragFromSlot = -1;
                    }
                    return;
                }
            case 17:
                // Clears only dockMenu, leaving dragFromSlot as it is.
                this.activity.dockMenu = null;
                return;
            case 18:
                {
                    MainActivity activity = this.activity;
                    // The top panel opens only while the swipe is armed, the panel is closed, the
                    // sheet is collapsed and no drag is in progress.
                    if (activity.swipeDownEnabled && !activity.topPanelOpen && !activity.isSheetExpanded()) {
                        DragController dragController = activity.dragController;
                        if (dragController == null || !dragController.dragging) {
                            // topPanelPending is set before the panel opens.
                            activity.topPanelPending = true;
                            activity.openTopPanel(false, false);
                        }
                    }
                    return;
                }
            case 19:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    Context applicationContext = activity.getApplicationContext();
                    // Builds the app list for the drawer from every launchable activity the
                    // utility returns.
                    List list = app.agenda.LauncherUtils.getLaunchableActivities(applicationContext);
                    ArrayList entries = new ArrayList<>();
                    String packageName = applicationContext.getPackageName();
                    VaultManager vault = VaultManager.getInstance(applicationContext);
                    for (LaunchableActivity launchable : (List<LaunchableActivity>) list) {
                        // By operator precedence, an entry is skipped if it is this app's own and
                        // disabled, or if the vault hides its package, whoever owns it.
                        if (launchable.packageName.equals(packageName) && !launchable.enabled || vault.isHidden(launchable.packageName)) {
                            continue;
                        }
                        String pkg = launchable.packageName;
                        String label = launchable.label;
                        String className = launchable.className;
                        UserHandle user = launchable.user;
                        long installTime = launchable.installTime;
                        boolean enabled = launchable.enabled;
                        // The last argument is true when the entry's user differs from this
                        // process's user, marking apps from another profile.
                        entries.add(new AppInfo(pkg, className, label, user, launchable.userSerial, !android.os.Process.myUserHandle().equals(user)));
                    }
                    // Entries are sorted with comparator mode 2, then posted to RefreshRunnable in
                    // mode 0.
                    Collections.sort(entries, new VaultEntryComparator(2));
                    activity.mainHandler.post(new RefreshRunnable(activity, entries, 0));
                    return;
                }
            case 20:
                this.activity.dockRevealed = true;
                return;
            case 21:
                // Like case 17, clears dockMenu only.
                this.activity.dockMenu = null;
                return;
            case 22:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // The intro callback wraps task 11, which starts onboarding if the
                        // activity is still alive.
                        MainActivityTask nextTask = new MainActivityTask(activity, 11);
                        boolean wasShown = IntroOverlay.introShown;
                        IntroCallback callback = new IntroCallback(1, nextTask);
                        try {
                            // With a content view present, introShown is set, a TaskRunner (id 27)
                            // holding the callback is posted for 2500 ms, and a home screenshot is
                            // captured with a dispatcher that holds the same handler and callback.
                            if ((ViewGroup) activity.findViewById(android.R.id.content) != null && !activity.isFinishing()
                                    && !activity.isDestroyed()) {
                                IntroOverlay.introShown = true;
                                Looper mainLooper = Looper.getMainLooper();
                                Handler handler = new Handler(mainLooper);
                                handler.postDelayed(new TaskRunner(27, callback), 2500L);
                                HomeShot.captureActivity(activity, new ActionDispatcher(handler, activity, callback, 9));
                            } else {
                                // Without a content view, or once the activity is finishing, the
                                // callback runs at once.
                                callback.run();
                            }
                        } catch (Throwable e) {
                            Log.w("OpusIntro", "Could not start the intro", e);
                            // Any throw clears introShown and runs the callback directly, as in
                            // the no-content path.
                            IntroOverlay.introShown = false;
                            callback.run();
                        }
                    }
                    return;
                }
            case 23:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Posted by case 15 when liveness changes; the sync runs only on a live
                        // activity.
                        activity.syncBackgroundIfStale();
                    }
                    return;
                }
            case 24:
                this.activity.pendingMenu = null;
                return;
            case 25:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    // Only reveals home, without the pager reset or state restore of case 9.
                    activity.revealHome();
                    return;
                }
            case 26:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Posted by case 15 when the wallpaper id moves off its baseline.
                        activity.rebuildWallpaper();
                    }
                    return;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    boolean returnedFromApp = MainActivity.returnedFromApp;
                    ResumePromptTimer timer = ResumePromptTimer.getInstance();
                    // Offer to become the default launcher after five resumes, at most every six hours.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        Context applicationContext = activity.getApplicationContext();
                        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("opus_prefs", 0);
                        // A permanent dismissal stops everything, including the counting below.
                        if (!sharedPreferences.getBoolean("opus.default_prompt.permanently_dismissed", false)) {
                            // install_resume_count rises on each run that reaches here; the first
                            // run (count 1) stops after storing it, so there is never a prompt on
                            // the first count.
                            int installCount = sharedPreferences.getInt("opus.default_prompt.install_resume_count", 0) + 1;
                            sharedPreferences.edit().putInt("opus.default_prompt.install_resume_count", installCount).commit();
                            if (installCount > 1) {
                                // Being the default launcher zeroes the resume counter, so
                                // counting starts over if the role is lost later.
                                if (LauncherRoleHelper.isDefaultLauncher(applicationContext)) {
                                    sharedPreferences.edit().putInt("opus.default_prompt.resume_counter", 0).commit();
                                } else {
                                    int resumeCount = sharedPreferences.getInt("opus.default_prompt.resume_counter", 0) + 1;
                                    sharedPreferences.edit().putInt("opus.default_prompt.resume_counter", resumeCount).commit();
                                    // Example: a stored 4 becomes 5 and the prompt is considered.
                                    // If the six-hour gap or the promptDue check fails, the
                                    // counter keeps climbing, so the first run after the gap
                                    // passes qualifies at once.
                                    if (resumeCount >= 5) {
                                        long lastShown = sharedPreferences.getLong("opus.default_prompt.last_shown_at", 0L);
                                        if (System.currentTimeMillis() - lastShown >= 21600000L && !timer.promptDue && !activity.isFinishing()
                                                && !activity.isDestroyed()) {
                                            // The counter reset and timestamp are committed before
                                            // the fragment manager checks, so a blocked show still
                                            // uses up this chance for six hours.
                                            sharedPreferences.edit().putInt("opus.default_prompt.resume_counter", 0)
                                                    .putLong("opus.default_prompt.last_shown_at",
                                                    System.currentTimeMillis()).commit();
                                            FragmentManager host = activity.D();
                                            // Showing a dialog fragment after state is saved
                                            // throws, hence the isStateSaved check; the tag lookup
                                            // prevents a second copy.
                                            if (!host.isDestroyed() && !host.isStateSaved() && host.findFragmentByTag("opus_default_prompt") == null) {
                                                Analytics.logEvent(null, "default_prompt_shown");
                                                DefaultPromptFragment promptFragment = new DefaultPromptFragment();
                                                promptFragment.host = new PromptState(timer, activity);
                                                promptFragment.show(host, "opus_default_prompt");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }
}
