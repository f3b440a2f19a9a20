/*
 * Handles taps on the now-playing controls, choosing the action by kind. Kinds 0 and 2 are
 * identical: with a current track and the notification service running they toggle play or pause
 * on the service's active MediaController, and otherwise they launch the first entry of
 * recentApps. Kinds 1 and 3 are identical too: they give press-release feedback and open
 * mediaPopup anchored to the tapped view. Any other kind opens notification listener settings,
 * falling back to the main settings screen.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.view.View;

import app.agenda.Article;
import app.ui.volume.VolumePopup;

import zennotec.launcher.opus.service.OpusNotificationService;

import feedback.ViewFeedback;

import java.util.ArrayList;

public final class ControlClickListener implements View.OnClickListener {

    public final int kind;

    public final NowPlayingFragment fragment;

    public ControlClickListener(NowPlayingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NowPlayingFragment fragment = this.fragment;
                ArrayList apps = fragment.recentApps;
                com.bumptech.glide.d.v(view, 1);
                // Both a bound track and a running service are needed; without an active
                // controller or current media the tap does nothing.
                if (fragment.currentTrack != null && OpusNotificationService.isRunning()) {
                    OpusNotificationService svc = OpusNotificationService.getInstance();
                    MediaController controller = svc.activeController;
                    if (controller != null) {
                        Article media = svc.currentMedia;
                        if (media != null) {
                            // The pinned flag of the current media decides the direction: true
                            // sends pause, false sends play.
                            if (media.pinned) controller.getTransportControls().pause();
                            else controller.getTransportControls().play();
                        }
                    }
                } else if (!apps.isEmpty()) {
                    // Reached only with no track or no running service; when recentApps is empty
                    // the tap does nothing.
                    fragment.launchApp((NameHolder) apps.get(0));
                }
                return;
            case 1:
                NowPlayingFragment fragment2 = this.fragment;
                ViewFeedback.onPressReleased(view);
                VolumePopup popup = fragment2.mediaPopup;
                // With no popup set, the tap only gives the press feedback.
                if (popup != null) {
                    popup.c(view);
                }
                return;
            // Same as kind 0, so a change to one should be made to both.
            case 2:
                NowPlayingFragment fragment3 = this.fragment;
                ArrayList apps2 = fragment3.recentApps;
                com.bumptech.glide.d.v(view, 1);
                if (fragment3.currentTrack != null && OpusNotificationService.isRunning()) {
                    OpusNotificationService svc = OpusNotificationService.getInstance();
                    MediaController controller = svc.activeController;
                    if (controller != null) {
                        Article media = svc.currentMedia;
                        if (media != null) {
                            if (media.pinned) controller.getTransportControls().pause();
                            else controller.getTransportControls().play();
                        }
                    }
                } else if (!apps2.isEmpty()) {
                    fragment3.launchApp((NameHolder) apps2.get(0));
                }
                return;
            // Same as kind 1.
            case 3:
                NowPlayingFragment fragment4 = this.fragment;
                ViewFeedback.onPressReleased(view);
                VolumePopup popup2 = fragment4.mediaPopup;
                if (popup2 != null) {
                    popup2.c(view);
                }
                return;
            default:
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context.
                Context context = this.fragment.requireContext();
                try {
                    android.content.Intent intent = new android.content.Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK lets the screen start in its own task whatever kind
                    // of context this is.
                    context.startActivity(intent);
                } catch (Exception e) {
                    android.content.Intent fallback = new android.content.Intent("android.settings.SETTINGS");
                    fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(fallback);
                }
                return;
        }
    }
}
