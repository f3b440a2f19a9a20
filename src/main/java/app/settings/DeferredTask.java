/*
 * Runs one of five unrelated deferred jobs, chosen by kind, reading its inputs from the untyped
 * subject, payload and flag fields. The jobs are: finishing a reset by restarting the app or
 * reporting a failure, creating a backup and passing the result to its fragment, setting or
 * clearing the notification delegate, checking gallery folder access, and updating a now-playing
 * view. Each constructor decides which types land in subject and payload, and run casts them back
 * per kind, so a kind passed to the general constructor must match the objects given with it. The
 * cases that report to a fragment switch to its UI thread with runOnUiThread.
 */
package app.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;

import app.backup.BackupFragment;
import app.backup.BackupManager;
import callbacks.NotificationCallback;
import audio.StatusUpdateTask;
import app.wallpaper.ui.DispatchTask;
import app.calendar.GalleryWidgetFragment;
import app.calendar.NowPlayingFragment;

import java.io.File;

public final class DeferredTask implements Runnable {
    /**
     * Selects the case in run. Kinds 0 and 2 come from the typed constructors; the other kinds
     * come from the general one.
     */
    public final int kind;
    public final Object subject;
    public final Object payload;
    public final boolean flag;

    public DeferredTask(Context context, boolean enabled, NotificationCallback callback) {
        this.kind = 2;
        this.subject = context;
        this.flag = enabled;
        this.payload = callback;
    }

    /**
     * The general form puts the fragment in payload and the second object in subject, which
     * matches the casts in case 1, case 3 and the default case.
     */
    public DeferredTask(Fragment fragment, Object obj, boolean z, int i) {
        this.kind = i;
        this.payload = fragment;
        this.subject = obj;
        this.flag = z;
    }

    public DeferredTask(ResetDialogFragment resetSheet, boolean restart, Context appContext) {
        this.kind = 0;
        this.payload = resetSheet;
        this.flag = restart;
        this.subject = appContext;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ResetDialogFragment dialog = (ResetDialogFragment) this.payload;
                Context context = (Context) this.subject;
                // With flag set, the app's launch intent is started and then the process exits;
                // the exit runs even when no launch intent exists.
                if (this.flag) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (intent != null) {
                        intent.addFlags(335577088);
                        context.startActivity(intent);
                    }
                    Runtime.getRuntime().exit(0);
                } else {
                    // Clearing dismissRequested undoes the flag that CountdownTask set before it
                    // dispatched the reset.
                    dialog.dismissRequested = false;
                    Toast.makeText(context, context.getString(2131952563), 1).show();
                    dialog.l0();
                }
                break;

            case 1:
                final BackupFragment fragment = (BackupFragment) this.payload;
                final Context appCtx = (Context) this.subject;
                final boolean restore = this.flag;
                // The one-element array gives the result a slot that stays null when createBackup
                // throws. errorMessage then carries the exception's message instead, so the UI
                // task normally receives only one of the two.
                final File[] outputHolder = new File[1];
                String errorMessage = null;
                try {
                    outputHolder[0] = BackupManager.createBackup(appCtx, restore);
                } catch (Exception e) {
                    errorMessage = e.getMessage();
                }
                final String finalErrorMessage = errorMessage;
                // When fragment.H() is false, both the result and the error are dropped.
                if (fragment.H()) {
                    fragment.e0().runOnUiThread(new DispatchTask(fragment, outputHolder[0], finalErrorMessage, 5));
                }
                break;

            case 2:
                Context ctx = (Context) this.subject;
                NotificationCallback callback = (NotificationCallback) this.payload;
                try {
                    // Only a calling uid equal to this app's uid leads to the preference write and
                    // the delegate change; any other caller gets only the error log.
                    if (Binder.getCallingUid() == ctx.getApplicationInfo().uid) {
                        c_2.k(ctx).edit()
                                .putBoolean("proxy_notification_initialized", true).apply();

                        NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
                        boolean enabled = this.flag;
                        if (enabled) {
                            notificationManager.setNotificationDelegate("com.google.android.gms");
                        } else {
                            String delegate = notificationManager.getNotificationDelegate();
                            // The delegate is cleared only when it currently names that package,
                            // so a delegate set to any other package is left alone.
                            if ("com.google.android.gms".equals(delegate)) {
                                notificationManager.setNotificationDelegate(null);
                            }
                        }
                        return;
                    }

                    // Otherwise, log an error.
                    Log.e("FirebaseMessaging",
                            "error configuring notification delegate for package "
                                    + ctx.getPackageName());
                } finally {
                    // The finally block runs on the early return, on the log path and when a call
                    // above throws, so the callback is called once with null on every path.
                    callback.onResult(null);
                }
                break;

            case 3:
                GalleryWidgetFragment galleryFragment = (GalleryWidgetFragment) this.payload;
                Context galleryContext = (Context) this.subject;
                boolean launchedByUser = this.flag;
                boolean granted = galleryFragment.galleryStore.canReadFolder(galleryContext);
                // Posts the status when read access is missing, and also when flag is false even
                // though access is granted.
                if ((!granted || !launchedByUser) && galleryFragment.H()) {
                    galleryFragment.e0().runOnUiThread(new StatusUpdateTask(2, galleryFragment, granted));
                }
                break;

            default:
                NowPlayingFragment nowPlaying = (NowPlayingFragment) this.payload;
                View target = (View) this.subject;
                target.setVisibility(8);
                // Alpha is reset to 1 together with the visibility change, so the view is not left
                // partly transparent the next time it is shown.
                target.setAlpha(1.0f);
                // Artwork is cleared only when flag is false and the target is the track art image
                // itself; any other view keeps its content.
                if (!this.flag && target == nowPlaying.trackArtImage) {
                    nowPlaying.trackArtImage.setImageBitmap(null);
                    nowPlaying.lastArtwork = null;
                }
                break;
        }
    }
}
