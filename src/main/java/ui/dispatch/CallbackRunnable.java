package ui.dispatch;

import load.LoadRequest;

import result.ResultHandler;

/**
 * Runnable that passes a stored request to a handler.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;                              // selects the branch in run(); both make the same call
    public final ResultHandler target;
    public final LoadRequest argument;

    /**
     * References are stored as given; the request is neither checked nor copied.
     */
    public CallbackRunnable(ResultHandler target, LoadRequest argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Target and argument are fixed at construction, so every run repeats the same call.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: target.handle(argument); break;
            default: target.handle(argument); break;
        }
    }
}
