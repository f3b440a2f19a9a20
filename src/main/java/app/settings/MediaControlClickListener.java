/*
 * Sends previous or next transport commands to the media session held by the notification service,
 * chosen by kind. Kinds 1 and 3 skip to previous, kind 2 and any other value skip to next, and
 * kind 0 does nothing. Each active branch first passes the view to com.bumptech.glide.d.v with 1.
 * It then reads the session from OpusNotificationService.activeController at the moment of the
 * tap. The command goes to whichever controller the service holds then, not to one captured when
 * the listener was built.
 */
package app.settings;

import android.media.session.MediaController;
import android.view.View;

import zennotec.launcher.opus.service.OpusNotificationService;

public final class MediaControlClickListener implements View.OnClickListener {
    public final int kind;

    public MediaControlClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * Always yields kind 0.
     */
    public MediaControlClickListener(ThemeChooserFragment fragment) {
        this.kind = 0;
    }

    private final void onViewTapped(View view) {
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                View view = v;
                com.bumptech.glide.d.v(view, 1);
                // isRunning is checked before getInstance, and the controller is checked for null.
                // A tap while the service is not running, or while no session is active, is
                // ignored.
                if (OpusNotificationService.isRunning()) {
                    OpusNotificationService service = OpusNotificationService.getInstance();
                    MediaController controller = service.activeController;
                    if (controller != null) {
                        MediaController.TransportControls tc = controller.getTransportControls();
                        tc.skipToPrevious();
                    }
                }
                break;
            }
            case 2: {
                View view = v;
                com.bumptech.glide.d.v(view, 1);
                if (OpusNotificationService.isRunning()) {
                    OpusNotificationService service = OpusNotificationService.getInstance();
                    MediaController controller = service.activeController;
                    if (controller != null) {
                        MediaController.TransportControls tc = controller.getTransportControls();
                        // Same guards as the previous-track branch; only the transport call
                        // differs.
                        tc.skipToNext();
                    }
                }
                return;
            }
            case 3: {
                View view = v;
                com.bumptech.glide.d.v(view, 1);
                if (OpusNotificationService.isRunning()) {
                    OpusNotificationService service = OpusNotificationService.getInstance();
                    MediaController controller = service.activeController;
                    if (controller != null) {
                        MediaController.TransportControls tc = controller.getTransportControls();
                        tc.skipToPrevious();
                    }
                }
                return;
            }
            default: {
                View view = v;
                com.bumptech.glide.d.v(view, 1);
                if (OpusNotificationService.isRunning()) {
                    OpusNotificationService service = OpusNotificationService.getInstance();
                    MediaController controller = service.activeController;
                    if (controller != null) {
                        MediaController.TransportControls tc = controller.getTransportControls();
                        tc.skipToNext();
                    }
                }
                return;
            }
        }
    }
}
