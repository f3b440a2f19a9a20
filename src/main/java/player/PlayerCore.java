package player;

import androidx.media3.common.VideoSize;

import analytics.AnalyticsCollector;

import java.util.ArrayList;

/** The player's core: its analytics collector, current video size, pause state and listener events. */
public final class PlayerCore {
    /** The player's listener set: each event sent is kept with its flag for the listeners. */
    public static final class Listeners {
        public final ArrayList<Object[]> events = new ArrayList<>();

        public void sendEvent(int eventFlag, Object event) {
            events.add(new Object[]{eventFlag, event});
        }
    }

    public final AnalyticsCollector analytics = new AnalyticsCollector();
    public final Listeners listeners = new Listeners();
    public VideoSize videoSize = VideoSize.UNKNOWN;
    public boolean paused;
    /** The surface the video is drawn on. */
    public android.view.Surface surface;

    public void setSurface(android.view.Surface surface) {
        this.surface = surface;
    }
}
