package analytics;

import player.Stats;

/** The decoder-counters analytics event (media3's onVideoEnabled/onAudioEnabled) with its counters. */
public final class CountersEvent {
    public final EventTime eventTime;
    public final Stats stats;
    public final int kind;

    public CountersEvent(EventTime eventTime, Stats stats, int kind) {
        this.eventTime = eventTime;
        this.stats = stats;
        this.kind = kind;
    }
}
