package app.tasks;

import app.pin.ui.PinListener;

/** Runs the wrapped action, when posted or once the PIN is confirmed. */
public final class RunnableCallback implements Runnable, PinListener {
    public final Runnable action;

    public RunnableCallback(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }

    @Override
    public void onAuthenticated() {
        action.run();
    }
}
