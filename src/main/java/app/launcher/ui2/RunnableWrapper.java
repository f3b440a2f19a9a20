/*
 * Adapts a Runnable to PinSheetListener. Confirming runs the task in every mode, and cancelling
 * does nothing, so the task runs only after confirmation.
 */
package app.launcher.ui2;

import app.pin.ui.PinSheetListener;

public final class RunnableWrapper implements PinSheetListener {
    public final int mode;
    public final Runnable task;

    private final void releaseRunnable() {
    }

    private final void resetRunnable() {
    }

    public RunnableWrapper(Runnable runnable, int i) {
        this.mode = i;
        this.task = runnable;
    }

    @Override // app.pin.ui.PinSheetListener
    public final void onConfirmed() {
        switch (this.mode) {
            case 0:
                this.task.run();
                return;
            default:
                this.task.run();
                return;
        }
    }

    @Override // app.pin.ui.PinSheetListener
    public final void onCancelled() {
        int i = this.mode;
    }
}
