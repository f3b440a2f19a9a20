package callbacks;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import zennotec.launcher.opus.service.OpusNotificationService;

/** Follows one media session: a change of its state or track makes the service pick the active session again. */
public final class MediaCallback extends MediaController.Callback {
    public final OpusNotificationService service;
    public final MediaController controller;

    public MediaCallback(OpusNotificationService service, MediaController controller) {
        this.service = service;
        this.controller = controller;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        service.updateActiveController();
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        service.updateActiveController();
    }

    @Override
    public void onSessionDestroyed() {
        service.updateActiveController();
    }
}
