/*
 * Runs one of three background jobs chosen by mode, with the four generic fields given a different
 * meaning for each job. Mode 0 resolves a feed source into a string and answers from CountryCache
 * when the flag allows it. Otherwise mode 0 hands off to RssFeedLoader.fetchFeed, and it posts
 * completion or errors to RssFeedLoader.mainHandler. Mode 1 logs a debug line and forwards the
 * event, session id and flag to the object held in the target's x field. Every other mode restores
 * a backup from a URI and reports the outcome through BackupManager.postToMain.
 */
package app.countrypicker;

import Z5.K0_2;

import app.icon.PromptState;

import app.backup.BackupManager;
import app.backup.BackupManifest;
import app.backup.ToastMessageTask;

import app.launcher2.NotesRepository;

import app.settings.ActionDispatcher;

import app.wallpaper.ui.DispatchTask;

import c6.a_2;
import c6.c_2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class BackgroundTask implements Runnable {
    /**
     * run() casts these fields differently for each mode, so a mode must be paired with the
     * argument types its branch expects, or a ClassCastException follows.
     */
    public final Object target;
    public final boolean flag;
    public final Comparable key;
    public final Object payload;
    public final int mode;

    public BackgroundTask(Context context, Comparable key, Object payload, boolean isRefresh, int mode) {
        this.mode = mode;
        this.target = context;
        this.key = key;
        this.payload = payload;
        this.flag = isRefresh;
    }

    /**
     * Fixes mode to 1, so this constructor always leads run() into the event branch.
     */
    public BackgroundTask(c_2 eventRecorder, K0_2 event, String sessionId, boolean force) {
        this.mode = 1;
        this.target = eventRecorder;
        this.payload = event;
        this.key = sessionId;
        this.flag = force;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Context context = (Context) this.target;
                String source = (String) this.key;
                PromptState callback = (PromptState) this.payload;
                boolean isRefresh = this.flag;
                Handler handler = RssFeedLoader.mainHandler;

                try {
                    String rawJson = RssFeedLoader.buildTopicUrl(context, source);
                    // A null result ends the request at once with FinishCallbackTask mode 0,
                    // without fetching anything.
                    if (rawJson == null) {
                        handler.post(new FinishCallbackTask(callback, source, 0));
                        return;
                    }
                    // The cache is consulted only when the flag is true; when it is false, or on a
                    // cache miss, the feed is always fetched.
                    if (isRefresh) {
                        ArrayList cached = CountryCache.getCachedCountries(rawJson);
                        if (cached != null) {
                            handler.post(new ResultDeliveryTask(callback, cached, 0));
                            return;
                        }
                    }
                    RssFeedLoader.fetchFeed(rawJson, callback);
                    return;
                } catch (Exception e) {
                    // Some exceptions carry no message, so toString() stands in and the callback
                    // always gets a non-null detail.
                    String errorDetail = (e.getMessage() != null) ? e.getMessage() : e.toString();
                    handler.post(new FinishCallbackTask(callback, errorDetail, 1));
                    return;
                }
            case 1:
                c_2 eventRecorder = (c_2) this.target;
                K0_2 crashEvent = (K0_2) this.payload;
                String sessionId = (String) this.key;
                // getClass() throws NullPointerException here if target is null, before anything
                // is logged.
                eventRecorder.getClass();
                // Level 3 is Log.DEBUG, so the line is written only when debug logging is enabled
                // for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", null);
                }
                a_2 eventStore = (a_2) eventRecorder.x;
                eventStore.d(crashEvent, sessionId, this.flag);
                return;
            default:
                // Restore a backup from the given URI; the temporary copy is always deleted afterwards
                Context appContext = (Context) this.target;
                Uri backupUri = (Uri) this.key;
                NotesRepository repository = (NotesRepository) this.payload;
                boolean mergePlaylists = this.flag;
                File tempBackupFile = null;
                try {
                    tempBackupFile = BackupManager.copyUriToCache(appContext, backupUri);
                    BackupManifest manifest = BackupManager.readManifest(tempBackupFile);
                    // Checks run in order: a null manifest gives toast mode 0, a different package
                    // name gives mode 1, and a schema version above 1 gives mode 2. For example,
                    // version 2 is refused while version 1 is restored.
                    if (manifest == null) {
                        BackupManager.postToMain(new ToastMessageTask(repository, appContext, 0));
                    } else if (!appContext.getPackageName().equals(manifest.packageName)) {
                        BackupManager.postToMain(new ToastMessageTask(repository, appContext, 1));
                    } else if (manifest.schemaVersion > 1) {
                        BackupManager.postToMain(new ToastMessageTask(repository, appContext, 2));
                    } else {
                        // The copy is restored only after all three checks pass, and
                        // ActionDispatcher then receives the manifest through postToMain.
                        BackupManager.restoreBackup(appContext, tempBackupFile, mergePlaylists);
                        BackupManager.postToMain(new ActionDispatcher(repository, manifest));
                    }
                } catch (Exception ex) {
                    Log.e("BackupManager", "restore failed", ex);
                    BackupManager.postToMain(new DispatchTask(repository, appContext, ex, 4));
                } finally {
                    if (tempBackupFile != null) {
                        tempBackupFile.delete();
                    }
                }
                return;
        }
    }
}
