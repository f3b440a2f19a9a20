package analytics;

import androidx.media3.common.VideoSize;

/** The video-size-changed player event (media3's onVideoSizeChanged). */
public final class VideoSizeEvent {
    public final VideoSize videoSize;

    public VideoSizeEvent(VideoSize videoSize) {
        this.videoSize = videoSize;
    }
}
