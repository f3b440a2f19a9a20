package subtitle;

import java.util.List;

/** Cues with their start time and duration (microseconds). */
public final class SectionRange {
    public final List cues;
    public final long startTimeUs;
    public final long durationUs;

    public SectionRange(List cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
