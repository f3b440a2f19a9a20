/*
 * Drives the splash screen one step at a time: each instance holds a step number, and run()
 * applies that step's text and animation changes to the activity. Most later steps set a line of
 * text and pass rising values, from 0.2 up to 0.85, to runAlphaAnimation. Steps 0 and 1 coordinate
 * the finish through the statusShown and initialized flags. Step 0 on an uninitialized activity
 * shows final text, cancels the fallback task and schedules step 2, which calls finishSplash.
 */
package app.splash;

import android.os.Handler;

import zennotec.launcher.opus.ui.splash.SplashActivity;

/** Runs one step of the splash sequence, chosen by {@code step}. */
public final class SplashStepTask implements Runnable {
    /**
     * Any value outside 0 to 8 runs the default branch.
     */
    public final int step;
    public final SplashActivity activity;

    public SplashStepTask(SplashActivity splashActivity, int step) {
        this.step = step;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        int step = this.step;
        final SplashActivity splashActivity = this.activity;
        switch (step) {
            case 0:
                Handler handler = splashActivity.handler;
                // Nothing happens once statusShown is set, so a repeated step 0 cannot post a
                // second finish.
                if (!splashActivity.statusShown) {
                    if (splashActivity.initialized) {
                        splashActivity.showStatusText();
                        break;
                    } else {
                        // statusShown is set first so later step 0 or 1 runs skip their work, and
                        // the pending fallback task is removed so it does not also run.
                        splashActivity.statusShown = true;
                        handler.removeCallbacks(splashActivity.fallbackTask);
                        splashActivity.statusView.setText(splashActivity.getString(2131951724));
                        splashActivity.detailView.setText(splashActivity.getString(2131951715));
                        splashActivity.hintView.setText("");
                        splashActivity.runAlphaAnimation(1.0f, 200L);
                        // finishSplash runs through step 2 300 ms later.
                        handler.postDelayed(new SplashStepTask(splashActivity, 2), 300L);
                        break;
                    }
                }
                break;
            case 1:
                // launchPending is set before the check, so it is recorded even when the status
                // text is not shown now.
                splashActivity.launchPending = true;
                if (!splashActivity.statusShown && splashActivity.initialized) {
                    splashActivity.showStatusText();
                    break;
                }
                break;
            case 2:
                int flags = SplashActivity.NO_FLAGS;
                splashActivity.finishSplash();
                break;
            case 3:
                splashActivity.statusView.setText(splashActivity.getString(2131952938, "3.7"));
                splashActivity.statusView.animate().alpha(1.0f).setDuration(300L).start();
                break;
            case 4:
                splashActivity.detailView.setText(splashActivity.getString(2131951723));
                splashActivity.detailView.animate().alpha(1.0f).setDuration(300L).start();
                splashActivity.runAlphaAnimation(0.2f, 600L);
                break;
            case 5:
                splashActivity.detailView.setText(splashActivity.getString(2131951719));
                splashActivity.runAlphaAnimation(0.35f, 400L);
                break;
            case 6:
                splashActivity.hintView.setText(splashActivity.getString(2131951717));
                splashActivity.hintView.animate().alpha(1.0f).setDuration(300L).start();
                splashActivity.runAlphaAnimation(0.5f, 800L);
                break;
            case 7:
                // The status text follows online as it is when this step runs.
                splashActivity.statusView.setText(splashActivity.online ? splashActivity.getString(2131951720) : splashActivity.getString(2131951721));
                break;
            case 8:
                splashActivity.detailView.setText(splashActivity.getString(2131951716));
                splashActivity.runAlphaAnimation(0.7f, 600L);
                break;
            default:
                splashActivity.hintView.setText(splashActivity.getString(2131951714));
                splashActivity.runAlphaAnimation(0.85f, 500L);
                break;
        }
    }
}
