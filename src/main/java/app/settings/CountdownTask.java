/*
 * Drives the reset sheet's five-second countdown as a chain of handler posts. Step 0 swaps the
 * content layout for the countdown layout, fades it in, starts a linear progress animation and
 * posts the first step-1 tick one second later. Each step-1 tick lowers secondsLeft and posts the
 * next tick until it reaches zero, then hands the reset to a DispatchRunnable on a background
 * thread. The chain shares countingDown, secondsLeft and countdownRunnable with
 * ResetDialogFragment, so clearing countingDown there makes the next tick do nothing and ends the
 * chain.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import app.onboarding.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CountdownTask implements Runnable {
    /**
     * Picks the branch in run: 0 starts the countdown, and any other value runs one tick.
     */
    public final int step;
    public final ResetDialogFragment owner;

    public CountdownTask(ResetDialogFragment resetSheet, int index) {
        this.step = index;
        this.owner = resetSheet;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                ResetDialogFragment resetSheet = this.owner;
                resetSheet.contentLayout.setVisibility(8);
                resetSheet.countdownLayout.setAlpha(0.0f);
                resetSheet.countdownLayout.setVisibility(0);
                resetSheet.countdownLayout.animate().alpha(1.0f).setDuration(250L).start();
                // Without E0 the countdown layout is still shown, but no countdown starts and
                // nothing is posted.
                if (resetSheet.E0 != null) {
                    resetSheet.countingDown = true;
                    resetSheet.secondsLeft = 5;
                    if (resetSheet.progressView != null) {
                        // Shrinks the bar's horizontal scale from full to zero over 5000 ms, the
                        // same span as five one-second ticks, so the bar empties as secondsLeft
                        // reaches zero.
                        resetSheet.progressAnimator = ObjectAnimator.ofFloat(resetSheet.progressView, "scaleX", 1.0f, 0.0f);
                        resetSheet.progressAnimator.setDuration(5000L);
                        resetSheet.progressAnimator.setInterpolator(new LinearInterpolator());
                        resetSheet.progressAnimator.start();
                    }
                    resetSheet.updateCountdownText();
                    // Stored on the sheet, replacing the previous runnable, so the sheet always
                    // holds the tick that is pending.
                    resetSheet.countdownRunnable = new CountdownTask(resetSheet, 1);
                    resetSheet.handler.postDelayed(resetSheet.countdownRunnable, 1000L);
                    break;
                }
                break;
            default:
                ResetDialogFragment resetSheet2 = this.owner;
                if (resetSheet2.countingDown && resetSheet2.x() != null) {
                    // Starting from 5, the ticks leave 4, 3, 2, 1, 0, so the fifth tick, about
                    // five seconds after step 0, takes the zero branch.
                    resetSheet2.secondsLeft--;
                    resetSheet2.updateCountdownText();
                    if (resetSheet2.secondsLeft <= 0) {
                        resetSheet2.countingDown = false;
                        if (resetSheet2.x() != null && resetSheet2.z() != null) {
                            // dismissRequested is set and the cancel button is disabled before the
                            // background work starts, so the cancel button can't be pressed once
                            // the reset is dispatched.
                            resetSheet2.dismissRequested = true;
                            if (resetSheet2.cancelButton != null) {
                                resetSheet2.cancelButton.setEnabled(false);
                            }
                            Context appContext = resetSheet2.z().getApplicationContext();
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new DispatchRunnable(resetSheet2, 23, appContext));
                            // shutdown lets the one queued DispatchRunnable finish and then lets
                            // the executor's thread end, and it accepts no further tasks.
                            executor.shutdown();
                            break;
                        }
                    } else {
                        resetSheet2.countdownRunnable = new CountdownTask(resetSheet2, 1);
                        resetSheet2.handler.postDelayed(resetSheet2.countdownRunnable, 1000L);
                        break;
                    }
                }
                break;
        }
    }
}
