package app.onboarding;

/**
 * Runs when the widget-toggle hint menu closes without a choice: the first of the menu's outcomes
 * to arrive reports the hint as dismissed by a touch outside and moves the tour on.
 */
public final class AuthCallback implements Runnable {
    public final boolean[] handled;
    public final int kind;
    public final Runnable next;

    public AuthCallback(boolean[] handled, int kind, Runnable next) {
        this.handled = handled;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void run() {
        if (handled[0]) {
            return;
        }
        handled[0] = true;
        OnboardingManager.resolveHint("widget_toggle", "outside");
        next.run();
    }
}
