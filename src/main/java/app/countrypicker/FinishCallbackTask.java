/*
 * A Runnable posted to a handler to end a pending request by calling finish() on its PromptState
 * callback, whatever mode it was built with.
 */
package app.countrypicker;

import app.icon.PromptState;

public final class FinishCallbackTask implements Runnable {
    public final int mode;
    public final PromptState callback;

    public FinishCallbackTask(PromptState callback, String msg, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    public FinishCallbackTask(PromptState callback, int mode) {
        this.mode = 2;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Every mode, including unknown values, ends in callback.finish(), so a null callback
        // throws here.
        switch (this.mode) {
            case 0:
                this.callback.finish();
                return;
            case 1:
                this.callback.finish();
                return;
            case 2:
                this.callback.finish();
                return;
            default:
                this.callback.finish();
                return;
        }
    }
}
