/*
 * Drives the seek bars of the now-playing fragment: while the user drags, it previews the time
 * under the thumb as m:ss, and on release it seeks the service's active MediaController there.
 * Mode 0 writes the preview to elapsedView and any other mode to volumeElapsedView; the seek step
 * is the same in both. Progress is read as thousandths of the track, whose length in milliseconds
 * is currentTrack.publishedAt.
 */
package app.calendar;

import android.media.session.MediaController;
import android.widget.SeekBar;

import zennotec.launcher.opus.service.OpusNotificationService;

import java.util.Locale;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int mode;

    public final NowPlayingFragment fragment;

    public SeekBarListener(NowPlayingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                // Only user drags update the text; progress set from code arrives with fromUser
                // false and is ignored here.
                if (fromUser) {
                    NowPlayingFragment fragment = this.fragment;
                    // A length of zero or less gives no preview, which also avoids showing 0:00
                    // for every position.
                    if (fragment.currentTrack != null && fragment.currentTrack.publishedAt > 0) {
                        float ratio = (float) progress / 1000.0f;
                        // Progress 500 with publishedAt 200000 gives ratio 0.5 and 100000 ms, that
                        // is 100 s, shown as 1:40.
                        long previewMs = (long) (ratio * fragment.currentTrack.publishedAt);
                        if (fragment.elapsedView != null) {
                            long previewTotalSec = previewMs / 1000L;
                            // Minutes are not capped at 60, so 3725 s reads 62:05.
                            fragment.elapsedView.setText(String.format(Locale.getDefault(), "%d:%02d", previewTotalSec / 60L, previewTotalSec % 60L));
                        }
                    }
                }
                return;
            default:
                // Same calculation as mode 0, written to volumeElapsedView instead.
                if (fromUser) {
                    NowPlayingFragment fragment2 = this.fragment;
                    if (fragment2.currentTrack != null && fragment2.currentTrack.publishedAt > 0) {
                        float r = (float) progress / 1000.0f;
                        long ms = (long) (r * fragment2.currentTrack.publishedAt);
                        if (fragment2.volumeElapsedView != null) {
                            long s = ms / 1000L;
                            fragment2.volumeElapsedView.setText(String.format(Locale.getDefault(), "%d:%02d", s / 60L, s % 60L));
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                NowPlayingFragment fragment = this.fragment;
                return;
            default:
                NowPlayingFragment fragment2 = this.fragment;
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                NowPlayingFragment fragment = this.fragment;
                // Seeking needs a track with a positive length, an attached fragment, a running
                // service and a non-null controller; if any is missing, releasing the thumb sends
                // nothing.
                if (fragment.currentTrack != null && fragment.currentTrack.publishedAt > 0 && fragment.isAdded()) {
                    if (OpusNotificationService.isRunning()) {
                        // Recomputed from the bar's final progress on the same scale: 500 of a
                        // 200000 ms track seeks to 100000.
                        long seekMs = (long) (((float) seekBar.getProgress() / 1000.0f) * fragment.currentTrack.publishedAt);
                        OpusNotificationService opusSvc = OpusNotificationService.getInstance();
                        MediaController controller = opusSvc.activeController;
                        if (controller != null) {
                            controller.getTransportControls().seekTo(seekMs);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Repeats the mode 0 seek for the other bar.
                NowPlayingFragment seekFragment = this.fragment;
                if (seekFragment.currentTrack != null && seekFragment.currentTrack.publishedAt > 0 && seekFragment.isAdded()) {
                    if (OpusNotificationService.isRunning()) {
                        long ms = (long) (((float) seekBar.getProgress() / 1000.0f) * seekFragment.currentTrack.publishedAt);
                        OpusNotificationService os = OpusNotificationService.getInstance();
                        MediaController mc = os.activeController;
                        if (mc != null) {
                            mc.getTransportControls().seekTo(ms);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
