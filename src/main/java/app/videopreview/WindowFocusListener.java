/*
 * Keeps the view's windowFocused flag, so only a change from unfocused to focused can start
 * playback. The elapsedRealtime time passed to startPlayback becomes lastFocusTime, the base for
 * the next cooldown check.
 */
package app.videopreview;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

/** Restarts playback when the window regains focus and the cooldown has passed. */
public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public WindowFocusListener(VideoPreviewView outer) {
        videoView = outer;
    }

    public final VideoPreviewView videoView;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !videoView.windowFocused) {
            videoView.windowFocused = true;
            long now = SystemClock.elapsedRealtime();
            // With a 5000 ms cooldown and lastFocusTime 10000, a focus at 14000 does not restart
            // playback, while one at 15000 does.
            if (videoView.cooldownMs <= 0L || (now - videoView.lastFocusTime) >= videoView.cooldownMs)
                videoView.startPlayback(now);
        } else if (!hasFocus) {
            videoView.windowFocused = false;
        }
    }
}
