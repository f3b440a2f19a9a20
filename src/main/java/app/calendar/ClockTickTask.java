package app.calendar;

// Repeating tick: mode 0 updates the clock every second, otherwise the
// last-updated text is refreshed every minute.
public final class ClockTickTask implements Runnable {
    public final WeatherFragment owner;
    public final int mode;

    public ClockTickTask(WeatherFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.updateClock();
                // Reposts itself every 1 s, so it keeps running until removed from uiHandler.
                owner.uiHandler.postDelayed(this, 1000);
                break;
            default:
                owner.updateLastUpdatedText();
                // Without retryHandler, the minute tick stops after this run.
                if (owner.retryHandler != null)
                    owner.retryHandler.postDelayed(this, 60000L);
                break;
        }
    }
}
