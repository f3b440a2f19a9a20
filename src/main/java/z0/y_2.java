package z0;

import java.util.ArrayList;
import java.util.List;

/**
 * The media player's playback state as GenericTask kind 2 applies a batch of updates to it: the
 * operations still to acknowledge (d0), a pending position discontinuity and its reason (f0,
 * e0), the playback info (E0), the masked window index and position (F0, G0_3), the playlist's
 * items (K) and a scratch period (J). n0 installs the new playback info.
 */
public class y_2 {
    public int d0;
    public int e0;
    public boolean f0;
    public Q_2 E0 = new Q_2();
    public int F0;
    public long G0_3;
    public final List<x_2> K = new ArrayList<>();
    public final s0.O J = new s0.O();
    /** The playlist metadata its listeners are told of. */
    public s0.B_2 k0;

    public void n0(Q_2 playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
                   long discontinuityStartPositionUs, int mediaItemTransitionReason, boolean repeatCurrentMediaItem) {
        this.E0 = playbackInfo;
    }
}
