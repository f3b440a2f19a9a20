/*
 * Runs one small task chosen by an action code. Codes 0 to 2 each bring OnboardingManager's hint
 * button, if any, to the front of its parent. Code 3 reads a static field, code 4 does nothing,
 * and any other code runs BackgroundTasks.runPending.
 */
package app.onboarding;

import android.view.View;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.tasks.BackgroundTasks;

/**
 * Small posted actions; the first three keep the onboarding hint button on top.
 */
public final class HintRunnable implements Runnable {

    public final int action;

    public HintRunnable(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Codes 0 to 2 behave the same. Separate instances let showHint post the same raise
        // several times at different delays.
        switch (action) {
            case 0: {
                View button = OnboardingManager.hintButton;
                if (button != null) {
                    button.bringToFront();
                }
                return;
            }
            case 1: {
                View button = OnboardingManager.hintButton;
                if (button != null) {
                    button.bringToFront();
                }
                return;
            }
            case 2: {
                View button = OnboardingManager.hintButton;
                if (button != null) {
                    button.bringToFront();
                }
                return;
            }
            case 3: {
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 4:
                break;
            default:
                BackgroundTasks.runPending();
                break;
        }
    }
}
