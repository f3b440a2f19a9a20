package analytics;

import format.VideoSize;

/** The video-size-changed player event (media3's onVideoSizeChanged). */
public final class VideoSizeEvent {
    public final VideoSize videoSize;

    public VideoSizeEvent(VideoSize videoSize) {
        this.videoSize = videoSize;
    }
}
