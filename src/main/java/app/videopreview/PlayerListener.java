/*
 * Relays ExoPlayer events to a VideoPreviewView. When playback ends, the view either fades back to
 * its poster or just stops playing. A usable video size is stored and applied through
 * updateTransform. The first rendered frame cross-fades the texture in and the poster out once per
 * start, and a playback error falls back to the poster.
 */
package app.videopreview;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

public final class PlayerListener implements Player.Listener {

    public PlayerListener(VideoPreviewView outer) {
        videoView = outer;
    }

    public final VideoPreviewView videoView;
    @Override
    public void onPlaybackStateChanged(int state) {
        // State 4 is Player.STATE_ENDED. With showPosterFrame the poster fades back in; otherwise
        // playback is only told not to resume.
        if (state == 4 && videoView.showPosterFrame) {
            videoView.showPoster();
        } else if (state == 4) {
            if (videoView.player != null) videoView.player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        // Zero or negative sizes are ignored, so updateTransform never divides by a zero height.
        if (size.width <= 0 || size.height <= 0) return;
        videoView.videoWidth  = size.width;
        videoView.videoHeight = size.height;
        videoView.updateTransform();
    }

    @Override
    public void onRenderedFirstFrame() {
        // videoStarted makes the fade run once per start; startPlayback and release set it back to
        // false.
        if (!videoView.videoStarted) {
            videoView.videoStarted = true;
            videoView.textureView.animate().alpha(1f).setDuration(450).start();
            videoView.posterView.animate().alpha(0f).setDuration(450).start();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        videoView.showPoster();
    }
}
