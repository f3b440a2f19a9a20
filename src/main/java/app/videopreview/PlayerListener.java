package app.videopreview;

import app.media.AlphaTarget;
import app.media.FrameSize;
import app.media.GestureHandler;

/**
 * Forwards player events to the owning VideoPreviewView, reading and writing its public fields
 * directly.
 */
public final class PlayerListener implements AlphaTarget {

    public PlayerListener(VideoPreviewView outer) {
        videoView = outer;
    }

    public final VideoPreviewView videoView;
    @Override
    public void onStateChanged(int state) {
        // In state 4, fades back to the poster if a poster frame is enabled. Otherwise it only
        // stops play-when-ready and leaves the last frame visible.
        if (state == 4 && videoView.showPosterFrame) {
            videoView.showPoster();
        } else if (state == 4) {
            if (videoView.player != null) videoView.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onSizeChanged(FrameSize size) {
        // Zero or negative sizes are ignored and keep the last known dimensions.
        if (size.width <= 0 || size.height <= 0) return;
        videoView.videoWidth  = size.width;
        videoView.videoHeight = size.height;
        videoView.updateTransform();
    }

    @Override
    public void onFirstFrameRendered() {
        // Runs the fade once per start; startPlayback clears videoStarted when it restarts an
        // existing player.
        if (!videoView.videoStarted) {
            videoView.videoStarted = true;
            videoView.textureView.animate().alpha(1f).setDuration(450).start();
            videoView.posterView.animate().alpha(0f).setDuration(450).start();
        }
    }

    @Override
    public void onError(GestureHandler error) {
        // Any playback error falls back to the poster image.
        videoView.showPoster();
    }
}
