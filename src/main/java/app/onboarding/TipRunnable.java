/*
 * Runs one onboarding step for MainActivity, chosen by type, and hands control on through
 * callback. The drawer step resolves the drawer_swipe hint as a tap and expands the sheet. After
 * 1100ms it runs a DeferredTask of kind 14 on a main-looper handler. The clearing step removes
 * hint overlays and continues at once. The widget step anchors a one-item menu on the hub's
 * weather panel.
 */
package app.onboarding;

import app.opus.launcher.AppSetupCallback;
import app.layout.motion.TaskRunnable;
import app.menu.PopupMenuBuilder;
import app.images.effects.WallpaperHelper;
import app.search.HomeFragment2;
import app.search.HubFragment;
import tasks.DeferredTask;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

public final class TipRunnable implements Runnable {

    /**
     * 0 opens the drawer, 1 clears the hint overlays, and any other value shows the widget menu.
     * Every path eventually reaches callback.
     */
    public final int type;
    public final MainActivity activity;
    public final OnboardingStepRunnable callback;

    public TipRunnable(MainActivity activity, OnboardingStepRunnable callback, int type) {
        this.type = type;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Open the drawer, then continue after a short delay.
                MainActivity a = activity;
                OnboardingManager.resolveHint("drawer_swipe", "tap");
                Handler handler = new Handler(Looper.getMainLooper());
                a.setSheetExpanded(true);
                handler.postDelayed(
                        new DeferredTask(a, handler, callback, 14),
                        1100);
                return;
            }
            case 1: {
                HintOverlayView.clearHints(activity);
                callback.run();
                return;
            }
            default: {
                // Show a one-item menu on the widget and wait for the user; the step
                // is skipped when the view is missing or not laid out yet.
                MainActivity a = activity;
                HomeFragment2 hub = a.homePageFragment();
                if (hub == null) { callback.run(); return; }
                HubFragment wf = hub.findWeatherFragment();
                View weatherPanel = (wf != null) ? wf.immersiveToggle : null;
                if (weatherPanel == null || weatherPanel.getWidth() == 0 || weatherPanel.getHeight() == 0) {
                    callback.run();
                    return;
                }
                // The one-element array gives the menu callback, the dismiss callback, the
                // 5-second task and SkipOnceRunnable a single shared, mutable flag.
                final boolean[] handled = {false};
                // demoWidgetToggle wraps callback and is handed to the menu callback, the dismiss
                // callback and the delayed task.
                TaskRunnable demoWidgetToggle = new TaskRunnable(hub, 29, callback);
                PopupMenuBuilder pm =
                        new PopupMenuBuilder(a, weatherPanel);
                pm.anchorView = weatherPanel;
                pm.wide       = true;
                pm.addHeader(a.getString(2131953344));
                pm.addItem(1, R.drawable.dialog_widget, a.getString(R.string.action_enlarge_widget));
                pm.state = new AppSetupCallback(handled, 15, demoWidgetToggle);
                final WallpaperHelper popup = pm.build();
                popup.onDismiss = new AuthCallback(handled, 0, demoWidgetToggle);
                Handler autoHide = new Handler(Looper.getMainLooper());
                // After 5000ms a DeferredTask of kind 16 runs with the flag, the popup and
                // demoWidgetToggle.
                autoHide.postDelayed(new DeferredTask(handled, popup, demoWidgetToggle, 16), 5000L);
                OnboardingManager.showHint("widget_toggle", new SkipOnceRunnable(handled, popup, 1));
                return;
            }
        }
    }
}
