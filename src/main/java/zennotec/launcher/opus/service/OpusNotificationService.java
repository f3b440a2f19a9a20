/*
 * Notification listener that drives app badges and the now-playing display. Posted and removed
 * notifications trigger a full recount into BadgeStore, keyed by package and user, with recounts
 * spaced at least 800 ms apart and badge broadcasts at least 1500 ms apart through the main-thread
 * handler. It also follows active media sessions, picks one controller, turns its metadata into an
 * Article and hands it to every NowPlayingBinder.
 */
package zennotec.launcher.opus.service;

import app.badges.BadgeStore;

import callbacks.DelayedRefreshTask;
import callbacks.MediaCallback;
import callbacks.SessionsListener;

import app.launcher.util2.LauncherUtils;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.agenda.Article;

import app.calendar.NowPlayingBinder;

public class OpusNotificationService extends NotificationListenerService {

    // ── instance lifecycle ──────────────────────────────────────────

    public static WeakReference<OpusNotificationService> instance;

    /**
     * instance is held weakly so the static field does not keep a destroyed service alive; it is
     * set in onCreate and cleared in onDestroy, so this returns null outside that span or once the
     * service is collected.
     */
    public static OpusNotificationService getInstance() {
        return instance != null ? instance.get() : null;
    }

    public static boolean isRunning() {
        return getInstance() != null;
    }

    // ── media state ─────────────────────────────────────────────────

    public MediaSessionManager sessionManager;
    public List<MediaController> sessions;
    public MediaController activeController;
    /**
     * Last track sent to listeners, null when no session is playing or paused; left unchanged when
     * the chosen controller has no metadata.
     */
    public Article currentMedia;

    /**
     * Keeps each registered callback so it can be unregistered later; keys compare by identity,
     * matching the == test setSessions uses to decide which controllers stay.
     */
    public final java.util.IdentityHashMap<MediaController, MediaController.Callback> callbacks =
            new java.util.IdentityHashMap<>();

    // ── listener registry ───────────────────────────────────────────

    public final java.util.ArrayList<NowPlayingBinder> listeners = new java.util.ArrayList<>();
    public final java.util.ArrayList<Object> pendingNotifications = new java.util.ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DelayedRefreshTask notifyRunnable = new DelayedRefreshTask(this, 0);
    /**
     * Time of the last badge broadcast on the elapsedRealtime clock; starting at 0 makes the first
     * call measure the gap from boot.
     */
    public long lastNotifyTime = 0;

    public final DelayedRefreshTask badgeRefreshTask = new DelayedRefreshTask(this, 1);
    private SessionsListener sessionsListener;
    /**
     * Stamped at the start of each refreshBadges, even one that returns early, and read by
     * scheduleBadgeUpdate.
     */
    public long lastBadgeRefresh = 0;

    // ── lifecycle ───────────────────────────────────────────────────

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = new WeakReference<>(this);

        sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The listener is added before the first read of active sessions, so a change in between
        // still arrives through it; if the platform refuses this component or anything else
        // throws, media tracking stays off while badges still work.
        try {
            ComponentName component = new ComponentName(this, OpusNotificationService.class);
            sessionsListener = new SessionsListener(this);
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, component);
            List<MediaController> initial = sessionManager.getActiveSessions(component);
            setSessions(initial);
        } catch (Exception e) {
            Log.e("OpusMusic", "Media session setup failed: " + e.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
        // Pending posts are dropped so neither task runs against a destroyed service; each
        // unregister is wrapped on its own so one failure does not stop the rest.
        handler.removeCallbacks(notifyRunnable);
        handler.removeCallbacks(badgeRefreshTask);
        if (sessionManager != null && sessionsListener != null) {
            try { sessionManager.removeOnActiveSessionsChangedListener(sessionsListener); } catch (Exception ignored) {}
            sessionsListener = null;
        }
        for (Map.Entry<MediaController, MediaController.Callback> e : callbacks.entrySet()) {
            try { e.getKey().unregisterCallback(e.getValue()); } catch (Exception ignored) {}
        }
        callbacks.clear();
        activeController = null;
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        refreshBadges();
    }

    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        // With the connection gone the counts are cleared and broadcast at once; the stamp makes a
        // scheduleRefresh within the next 1500 ms wait.
        BadgeStore.instance.clear();
        lastNotifyTime = SystemClock.elapsedRealtime();
        LauncherUtils.sendBadgeChangedBroadcast(this);
    }

    // ── notification events ─────────────────────────────────────────

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null) {
            String pkg = sbn.getPackageName();
            clearOngoingFor(pkg);
        }
        // Posts and removals both go through scheduleBadgeUpdate, so a burst of events collapses
        // into one recount.
        scheduleBadgeUpdate();
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null) {
            String pkg = sbn.getPackageName();
            clearOngoingFor(pkg);
        }
        scheduleBadgeUpdate();
    }

    // ── badges ──────────────────────────────────────────────────────

    public final void clearOngoingFor(String pkg) {
        Iterator<Object> it = new ArrayList<>(pendingNotifications).iterator();
        if (it.hasNext()) {
            // No entry can be cast to the listener type; a null entry fails once it is called.
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (isRunning()) {
                StatusBarNotification[] active = null;
                try { active = getActiveNotifications(); } catch (RuntimeException ignored) {}
                if (active != null) {
                    for (StatusBarNotification ex : active) {
                        if (ex.getPackageName().equals(pkg)) {
                            ex.isOngoing();
                        }
                    }
                }
            }
            throw new NullPointerException();
        }
    }

    /**
     * Rebuilds every count from the current notifications instead of adjusting per event, so a
     * missed event is corrected by the next refresh.
     */
    public final void refreshBadges() {
        lastBadgeRefresh = SystemClock.elapsedRealtime();

        android.content.SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE);
        // Badges are off unless the preference is set; the store is still cleared and a broadcast
        // scheduled so shown badges disappear.
        if (!prefs.getBoolean("notification_badges_enabled", false)) {
            BadgeStore.instance.clear();
            scheduleRefresh();
            return;
        }

        StatusBarNotification[] active = null;
        try { active = getActiveNotifications(); } catch (RuntimeException ignored) {}
        // When the notifications cannot be read, the old counts stay and nothing is broadcast.
        if (active == null) return;

        NotificationListenerService.RankingMap ranking = null;
        // Without a ranking map the importance and badge-suppression checks are skipped.
        try { ranking = getCurrentRanking(); } catch (Exception ignored) {}

        java.util.HashMap<String, Integer> counts = new java.util.HashMap<>();
        for (StatusBarNotification sbn : active) {
            if (sbn == null) continue;
            if (sbn.getNotification() == null) continue;

            int flags = sbn.getNotification().flags;
            // Group summaries would count a conversation twice beside its children; ongoing,
            // foreground-service and non-clearable notifications are not counted either.
            if ((flags & android.app.Notification.FLAG_GROUP_SUMMARY) != 0) continue;
            if ((flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0) continue;
            if ((flags & android.app.Notification.FLAG_FOREGROUND_SERVICE) != 0) continue;
            if (!sbn.isClearable()) continue;

            if (ranking != null) {
                NotificationListenerService.Ranking r = new NotificationListenerService.Ranking();
                String key = sbn.getKey();
                if (ranking.getRanking(key, r)) {
                    // Importance min or none is not counted, and on SDK 29 and up neither is a
                    // notification whose ranking suppresses badges.
                    if (r.getImportance() < NotificationManager.IMPORTANCE_LOW) continue;
                    if (Build.VERSION.SDK_INT >= 29) {
                        if ((r.getSuppressedVisualEffects()
                                & NotificationManager.Policy.SUPPRESSED_EFFECT_BADGE) != 0) continue;
                    }
                }
            }

            String pkg = sbn.getPackageName();
            if (pkg == null) continue;

            // The UserHandle hash is only a fallback: getUserId replaces it when it succeeds, and
            // any Throwable from it is ignored.
            int userId = sbn.getUser() != null ? sbn.getUser().hashCode() : 0;
            try {
                userId = sbn.getUserId();
            } catch (Throwable ignored) {
            }

            // For example, two notifications from com.example.mail for user 0 give
            // com.example.mail:0 mapped to 2.
            String key = pkg + ":" + userId;
            Integer cur = counts.get(key);
            counts.put(key, cur == null ? 1 : (cur + 1));
        }

        BadgeStore store = BadgeStore.instance;
        // Clear and refill happen under the store's lock, so code that also locks on it sees
        // either the old counts or the new ones.
        synchronized (store) {
            store.counts.clear();
            store.counts.putAll(counts);
        }

        scheduleRefresh();
    }

    // ── refresh scheduling and media sessions ───────────────────────

    public final void scheduleRefresh() {
        // Broadcasts at most once per 1500 ms and keeps one pending post: last broadcast at 1000,
        // call at 1600, elapsed 600, so the runnable runs 900 ms later.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastNotifyTime;
        handler.removeCallbacks(notifyRunnable);

        if (elapsed >= 1500) {
            lastNotifyTime = SystemClock.elapsedRealtime();
            LauncherUtils.sendBadgeChangedBroadcast(this);
        } else {
            handler.postDelayed(notifyRunnable, 1500 - elapsed);
        }
    }

    /**
     * Same throttle for the recount with an 800 ms gap: after a refresh at 0, events at 300 and
     * 500 each repost the task, leaving one run near 800.
     */
    public final void scheduleBadgeUpdate() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastBadgeRefresh;
        handler.removeCallbacks(badgeRefreshTask);
        if (elapsed >= 800) {
            refreshBadges();
        } else {
            handler.postDelayed(badgeRefreshTask, 800 - elapsed);
        }
    }

    /**
     * Reconciles callbacks with the new list: controllers no longer present, by identity, are
     * unregistered and dropped, new ones get a MediaCallback, kept ones keep theirs. A null list
     * counts as empty and releases all.
     */
    public final void setSessions(List<MediaController> newSessions) {
        if (newSessions == null) newSessions = Collections.emptyList();

        java.util.Iterator<Map.Entry<MediaController, MediaController.Callback>> it =
                callbacks.entrySet().iterator();
        outer:
        while (it.hasNext()) {
            Map.Entry<MediaController, MediaController.Callback> e = it.next();
            for (MediaController s : newSessions) {
                if (s == e.getKey()) continue outer;
            }
            try { e.getKey().unregisterCallback(e.getValue()); } catch (Exception ignored) {}
            it.remove();
        }

        for (MediaController s : newSessions) {
            if (!callbacks.containsKey(s)) {
                MediaController.Callback cb = new MediaCallback(this, s);
                try { s.registerCallback(cb); } catch (Exception ignored) {}
                callbacks.put(s, cb);
            }
        }

        sessions = newSessions;
        updateActiveController();
    }

    /**
     * Picks the first playing controller in list order, else the first paused; other states and
     * null playback states are passed over. For paused A, playing B, paused C it picks B; for
     * stopped A, paused C it picks C.
     */
    public final void updateActiveController() {
        if (sessions == null || sessions.isEmpty()) {
            activeController = null;
            currentMedia = null;
            notifyListeners(null);
            return;
        }

        MediaController playing = null;
        MediaController firstPaused = null;
        for (MediaController c : sessions) {
            PlaybackState s = c.getPlaybackState();
            if (s == null) continue;
            int state = s.getState();
            if (state == PlaybackState.STATE_PLAYING && playing == null) {
                playing = c;
            } else if (state == PlaybackState.STATE_PAUSED && firstPaused == null) {
                firstPaused = c;
            }
        }

        activeController = playing != null ? playing : firstPaused;
        if (activeController == null) {
            currentMedia = null;
            notifyListeners(null);
            return;
        }

        updateFromController(activeController);
    }

    public final void updateFromController(MediaController ctrl) {
        MediaMetadata m = ctrl.getMetadata();
        // Without metadata it returns before notifying, so listeners keep whatever they showed
        // last.
        if (m == null) return;

        Article info = new Article();
        // The track's fields, as NowPlayingBinder reads them: id the title, title the artist,
        // publishedAt the duration, thumbnail the art, pinned playing, updatedAt the position,
        // link the player's package.
        info.id = m.getString(MediaMetadata.METADATA_KEY_TITLE);
        info.title = m.getString(MediaMetadata.METADATA_KEY_ARTIST);
        m.getString(MediaMetadata.METADATA_KEY_ALBUM);
        info.publishedAt = m.getLong(MediaMetadata.METADATA_KEY_DURATION);
        info.thumbnail = m.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (info.thumbnail == null) {
            info.thumbnail = m.getBitmap(MediaMetadata.METADATA_KEY_ART);
        }

        PlaybackState ps = ctrl.getPlaybackState();
        info.pinned = ps != null && ps.getState() == PlaybackState.STATE_PLAYING;
        info.updatedAt = ps != null ? ps.getPosition() : 0;
        info.link = ctrl.getPackageName();

        currentMedia = info;
        notifyListeners(info);
    }

    public final void notifyListeners(Article info) {
        // Iterates a copy, so a binder that adds or removes a listener inside bindTrack does not
        // break the loop; null means nothing is playing.
        java.util.ArrayList<NowPlayingBinder> listeners = new java.util.ArrayList<>(this.listeners);
        for (NowPlayingBinder h : listeners) h.bindTrack(info);
    }
}
