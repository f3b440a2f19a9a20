package audio;

import analytics.AnalyticsCollector;

import app.icon.Dispatcher;

import player.PlayerListener;

import source.PeriodId;

/**
 * An audio renderer event delivered on the listener's handler; kind 2 reports that an audio track
 * was set up with the given configuration.
 */
public final class DispatchTask implements Runnable {
    /** media3's AnalyticsListener.EVENT_AUDIO_TRACK_INITIALIZED. */
    private static final int EVENT_AUDIO_TRACK_INITIALIZED = 1031;

    public final Dispatcher dispatcher;
    public final LongPressListener trackConfig;
    public final int kind;

    public DispatchTask(Dispatcher dispatcher, LongPressListener trackConfig, int kind) {
        this.dispatcher = dispatcher;
        this.trackConfig = trackConfig;
        this.kind = kind;
    }

    @Override
    public void run() {
        AnalyticsCollector collector = ((PlayerListener) dispatcher.listener).player.analytics;
        collector.sendEvent(collector.createEventTime((PeriodId) collector.periodTracker.currentPeriod),
                EVENT_AUDIO_TRACK_INITIALIZED, trackConfig);
    }
}
