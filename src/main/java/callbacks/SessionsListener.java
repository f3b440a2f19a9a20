package callbacks;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

import zennotec.launcher.opus.service.OpusNotificationService;

/** Hands the system's list of active media sessions to the notification listener whenever it changes. */
public final class SessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final OpusNotificationService service;

    public SessionsListener(OpusNotificationService service) {
        this.service = service;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        service.setSessions(controllers);
    }
}
