/*
 * Runs one of fourteen unrelated jobs, chosen by an integer kind, as a plain Runnable. Each job
 * reads its arguments from the four untyped Object slots and casts them to the types that branch
 * expects. The creator must therefore fill the slots in the order and with the types its kind
 * needs, or the cast fails when run() executes. Several kinds do slow work such as icon loading,
 * file I/O or compositing, then post a follow-up task to a main-thread Handler. Kinds 2 and 7 call
 * ImageView and FrameLayout methods directly, so they have to run on the UI thread.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.UserHandle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import zennotec.launcher.opus.ui.icon.IconPackActivity;

import icons.IconShape;
import icons.IconRenderOptions;
import app.icon.IconUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.iconpack.AppIconPickerSheet;
import app.iconpack.ImageSetTask;
import app.onboarding.DispatchRunnable;
import app.dispatch2.ActionDispatcher;
import app.feature.EventPayload;
import app.feature.EventRecord;
import scheduling.EventScheduler;
import app.intro.HomeShot;
import app.folder.ShortcutResultHandler;
import app.folder.TagTextUpdater;
import app.backup.ResourceStringTask;
import app.backup.BackupManager;
import app.backup.BackupManifest;
import app.backup.MessageConsumer;
import app.agenda.LabelCache;
import app.home.HomeGridItem;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.webapp.pin.PendingPin;
import app.webapp.pin.PendingPinQueue;
import app.search.HomeFragment;
import opus.category.AppEntry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class BackgroundTask
implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 12 each have their own case, and any other
     * value falls through to default, which launches a home-grid item.
     */
    public final int kind;
    /**
     * The meaning of each slot depends on kind. For kind 2, for example, the slots hold the
     * requested URL, the target ImageView, the loaded Drawable and a fallback Runnable.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public BackgroundTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppCategoryFragment f = (AppCategoryFragment)this.first;
                AppEntry entry = (AppEntry)this.second;
                UserHandle profile = (UserHandle)this.third;
                WeakReference<View> ref = (WeakReference<View>)this.fourth;
                // The view reference is weak, so the launch animation may get a null view if the
                // view has already been collected. A null reference is handled the same way.
                LauncherUtils.launchWithAnimation(f.e0(), entry.packageName, entry.className, profile, ref != null ? ref.get() : null, f);
                break;
            }
            case 1: {
                List listeners = (List)this.first;
                androidx.work.impl.model.WorkGenerationalId request = (androidx.work.impl.model.WorkGenerationalId)this.second;
                androidx.work.Configuration config = (androidx.work.Configuration)this.third;
                WorkDatabase db = (WorkDatabase)this.fourth;
                // Every listener cancels the work before Schedulers.schedule runs with the same list.
                for (androidx.work.impl.Scheduler l : (List<androidx.work.impl.Scheduler>)listeners) {
                    l.cancel(request.getWorkSpecId());
                }
                // The same listener list that just cancelled the work spec id is then handed to
                // the scheduler, so cancellation always finishes before rescheduling starts.
                androidx.work.impl.Schedulers.schedule(config, db, listeners);
                break;
            }
            case 2: {
                String capturedUrl = (String)this.first;
                ImageView imageView = (ImageView)this.second;
                Drawable drawable = (Drawable)this.third;
                Runnable fallback = (Runnable)this.fourth;
                // Drops the result when the view's tag no longer equals the URL this load was
                // started for, for example when the view was reused for another URL. When the URL
                // still matches and the drawable is null, the optional fallback runs instead.
                if (!capturedUrl.equals(imageView.getTag(2131363481))) break;
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                    break;
                }
                if (fallback == null) break;
                fallback.run();
                break;
            }
            case 3: {
                k3.c_2 metadata = (k3.c_2)this.first;
                String sessionId = (String)this.second;
                Map keysToPersist = (Map)this.third;
                List internalKeysToPersist = (List)this.fourth;
                Y5.g writer = (Y5.g)metadata.x;
                AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference)metadata.C;
                String uid = (String)atomicMarkableReference.getReference();
                // When no user id is set, no user-data file is written, but the key maps below are
                // still persisted.
                if (uid != null) {
                    String uid2 = (String)atomicMarkableReference.getReference();
                    File userDataFile = writer.a.f(sessionId, "user-data");
                    BufferedWriter writer2 = null;
                    try {
                        // Builds a JSON object holding only "userId" and writes it as the whole
                        // content of the session's "user-data" file. The FileOutputStream is
                        // opened without append, so any earlier content is replaced.
                        JSONObject basicUserMetadata = new Y5.f_2();
                        basicUserMetadata.put("userId", (Object)uid2);
                        String rolloutsState = basicUserMetadata.toString();
                        Writer fileWriter = new OutputStreamWriter(new FileOutputStream(userDataFile), Y5.g.b);
                        writer2 = new BufferedWriter(fileWriter);
                        writer2.write(rolloutsState);
                        writer2.flush();
                    }
                    catch (Exception ex) {
                        // A failed write is only logged, so the key persistence below still runs.
                        Log.w((String)"FirebaseCrashlytics", (String)"Error serializing user metadata.", (Throwable)ex);
                    }
                    finally {
                        // Runs on every path. writer2 is still null here if the stream could not
                        // be opened.
                        W5.g.b(writer2, "Failed to close user metadata file.");
                    }
                }
                // Empty collections skip their write entirely.
                if (!keysToPersist.isEmpty()) {
                    writer.h(sessionId, keysToPersist, false);
                }
                if (!internalKeysToPersist.isEmpty()) {
                    writer.i(sessionId, internalKeysToPersist);
                }
                break;
            }
            case 4: {
                AppIconPickerSheet sheet = (AppIconPickerSheet)this.first;
                Context sheetContext = (Context)this.second;
                String sheetPkg = (String)this.third;
                ThemeManager theme = (ThemeManager)this.fourth;
                // Loads the cached icon off the main thread, then posts it to the sheet's handler
                // as DispatchRunnable kind 6. A null bitmap posts nothing, so the sheet keeps
                // whatever image it already shows.
                Bitmap real = IconUtils.getCachedIcon(sheetContext, sheetPkg, null, null, theme);
                if (real == null) break;
                Drawable realDrawable = new BitmapDrawable(sheetContext.getResources(), real);
                sheet.mainHandler.post(new DispatchRunnable(sheet, 6, realDrawable));
                break;
            }
            case 5: {
                IconPackActivity thisActivity = (IconPackActivity)this.first;
                String packageName = (String)this.second;
                IconShape shape = (IconShape)this.third;
                ImageView imageView = (ImageView)this.fourth;
                Drawable drawable = null;
                try {
                    // Any lookup failure, such as a package that is not installed, leaves drawable
                    // null and ends the job without posting.
                    drawable = thisActivity.getPackageManager().getApplicationIcon(packageName);
                }
                catch (Exception tmp) {
                }
                if (drawable == null) break;
                int size = thisActivity.dp(96);
                // SYSTEM keeps the app's own icon outline at 96 dp. Every other shape masks the
                // icon to that shape at the same size.
                Bitmap result = shape == IconShape.SYSTEM ? IconUtils.drawableToBitmap(drawable, size) : IconUtils.maskedIcon(drawable, size, shape);
                if (result == null) break;
                thisActivity.mainHandler.post(new ImageSetTask(thisActivity, imageView, result, 1));
                break;
            }
            case 6: {
                IconPackActivity thisActivity = (IconPackActivity)this.first;
                String packageName = (String)this.second;
                IconRenderOptions opts = (IconRenderOptions)this.third;
                ImageView imageView = (ImageView)this.fourth;
                // Renders the preview with the current theme and the given options. It is then
                // posted as ImageSetTask kind 0, where kind 5 above uses kind 1.
                Bitmap preview = IconUtils.renderIcon(thisActivity, packageName, null, null, ThemeManager.getInstance(thisActivity), true, opts).bitmap;
                if (preview == null) break;
                thisActivity.mainHandler.post(new ImageSetTask(thisActivity, imageView, preview, 0));
                break;
            }
            case 7: {
                IconPackActivity thisActivity = (IconPackActivity)this.first;
                Drawable previewDrawable = (Drawable)this.second;
                ImageView target = (ImageView)this.third;
                FrameLayout wrapper = (FrameLayout)this.fourth;
                // With a real preview, any earlier color filter is cleared and the wrapper is made
                // fully opaque.
                if (previewDrawable != null) {
                    target.setImageDrawable(previewDrawable);
                    target.setColorFilter(null);
                    if (wrapper == null) break;
                    wrapper.setAlpha(1.0f);
                    break;
                }
                // With no preview, draws a placeholder instead: a 56 dp square bitmap with a bold
                // "?" in the dim text color.
                int size = thisActivity.dp(56);
                Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bm);
                Paint p = new Paint(1);
                p.setColor(ThemeManager.getInstance(thisActivity).getDimTextColor());
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16 sp and follows the
                // user's font scale.
                p.setTextSize(TypedValue.applyDimension((int)2, (float)16.0f, thisActivity.getResources().getDisplayMetrics()));
                p.setTextAlign(Paint.Align.CENTER);
                p.setTypeface(FontManager.getInstance(thisActivity).getBoldFont());
                float cx = (float)size / 2.0f;
                // Moves the baseline so the glyph is centered vertically. Ascent is negative and
                // descent positive, so with size 56, ascent -15 and descent 4, cy = 28 - (-11)/2 =
                // 33.5.
                float cy = cx - (p.descent() + p.ascent()) / 2.0f;
                c.drawText("?", cx, cy, p);
                target.setImageDrawable(new BitmapDrawable(thisActivity.getResources(), bm));
                if (wrapper == null) break;
                // The wrapper is dimmed to 0.4 alpha to mark the placeholder state.
                wrapper.setAlpha(0.4f);
                break;
            }
            case 8: {
                EventScheduler eventScheduler = (EventScheduler)this.first;
                EventRecord persistedEvent = (EventRecord)this.second;
                String backendName = persistedEvent.a;
                EventScheduler.ScheduleCallback errorListener = (EventScheduler.ScheduleCallback)this.third;
                EventPayload bufferedEvent = (EventPayload)this.fourth;
                Logger logger = EventScheduler.f;
                try {
                    // Finds the backend registered under the record's name. If none is registered,
                    // the callback receives an IllegalArgumentException and nothing is dispatched.
                    EventScheduler.Backend backend = eventScheduler.c.a(backendName);
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(msg);
                        errorListener.e(new IllegalArgumentException(msg));
                    } else {
                        // The backend converts the buffered payload, an ActionDispatcher of kind 8
                        // is handed to the scheduler's executor, and the callback then receives
                        // null to signal success. Any exception thrown along the way is logged and
                        // passed to the callback instead.
                        EventPayload payload = backend.a(bufferedEvent);
                        eventScheduler.e.n(new ActionDispatcher(eventScheduler, persistedEvent, payload, 8));
                        errorListener.e(null);
                    }
                }
                catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    errorListener.e(e);
                }
                break;
            }
            case 9: {
                Context context = (Context)this.first;
                Bitmap rawPhoto = (Bitmap)this.second;
                Handler mainHandler = (Handler)this.third;
                ActionDispatcher host = (ActionDispatcher)this.fourth;
                Bitmap shot = null;
                try {
                    // Draws the backdrop first and the raw photo on top of it at the origin, so
                    // transparent parts of the photo show the backdrop.
                    shot = HomeShot.createCaptureBitmap();
                    if (shot != null) {
                        Canvas canvas = new Canvas(shot);
                        HomeShot.drawBackdrop(context, canvas);
                        canvas.drawBitmap(rawPhoto, 0.0f, 0.0f, null);
                    }
                }
                catch (Throwable t) {
                    // a failed composite is reported as no shot
                    shot = null;
                    Log.w((String)"OpusHomeShot", (String)"Compositing the backdrop failed", (Throwable)t);
                }
                finally {
                    // The raw photo is recycled on every path, so the caller must not use it after
                    // handing it to this task.
                    rawPhoto.recycle();
                }
                // The result is posted even when it is null, so the host always hears back once
                // compositing is over.
                mainHandler.post(new DispatchRunnable(host, 16, shot));
                break;
            }
            case 10: {
                Drawable appDrawable = (Drawable)this.first;
                Context appContext = (Context)this.second;
                HomeGridItem pinnedItem = (HomeGridItem)this.third;
                String resultId = (String)this.fourth;
                if (appDrawable != null) {
                    // Saves the icon under the item's id before queueing, so a queued pin can
                    // later find its icon.
                    AppUtils.saveDrawableIcon(appContext, pinnedItem.id, appDrawable);
                }
                ArrayList<PendingPin> pending = PendingPinQueue.loadPendingPins(appContext);
                pending.add(new PendingPin(resultId, pinnedItem));
                // Caps the queue at 24 entries by removing the oldest first, together with its
                // saved icon. For example, 24 loaded pins plus the new one make 25, so one is
                // dropped.
                while (pending.size() > 24) {
                    PendingPin surplus = pending.remove(0);
                    AppUtils.deleteIcon(appContext, surplus.item.id);
                    Log.w((String)"PendingWebAppPins", (String)("queue full \u2014 dropped pending pin " + surplus.item.id));
                }
                // The whole list is written back, trimmed entries included.
                PendingPinQueue.savePendingPins(appContext, pending);
                break;
            }
            case 11: {
                Context ctx = (Context)this.first;
                Uri pickedUri = (Uri)this.second;
                MessageConsumer listener = (MessageConsumer)this.third;
                ShortcutResultHandler dispatcher = (ShortcutResultHandler)this.fourth;
                File sourceFile = null;
                try {
                    // Copies the picked file into the cache and reads its manifest. A null
                    // manifest reports ResourceStringTask kind 0, and an exception reports kind 1.
                    sourceFile = BackupManager.copyUriToCache(ctx, pickedUri);
                    BackupManifest m = BackupManager.readManifest(sourceFile);
                    if (m == null) {
                        BackupManager.postToMain(new ResourceStringTask(listener, ctx, 0));
                        // This break leaves from inside the try block, so the finally block still
                        // deletes the cached copy.
                        break;
                    }
                    BackupManager.postToMain(new app.pin.ui.DispatchRunnable(dispatcher, 14, m));
                }
                catch (Exception e) {
                    Log.w((String)"BackupManager", (String)"readManifest failed", (Throwable)e);
                    BackupManager.postToMain(new ResourceStringTask(listener, ctx, 1));
                }
                finally {
                    // sourceFile is still null if the copy itself threw, and then there is nothing
                    // to delete.
                    if (sourceFile != null) {
                        sourceFile.delete();
                    }
                }
                break;
            }
            case 12: {
                LabelCache cache = (LabelCache)this.first;
                String packageName = (String)this.second;
                String detectedLabel = (String)this.third;
                TagTextUpdater panel = (TagTextUpdater)this.fourth;
                // On a cache hit the stored label is posted directly, without asking
                // PackageManager.
                String resolved = (String)((ConcurrentHashMap)cache.labels).get(packageName);
                if (resolved == null) {
                    try {
                        PackageManager pm = ((Context)cache.context).getPackageManager();
                        // The PackageManager lookup is keyed by detectedLabel. If it fails or
                        // returns an empty label, detectedLabel is kept as it is.
                        CharSequence pmLabel = pm.getApplicationLabel(pm.getApplicationInfo((String)detectedLabel, (int)0));
                        if (pmLabel != null && pmLabel.length() > 0) {
                            detectedLabel = pmLabel.toString();
                        }
                    }
                    catch (Exception e) {}
                    // Whatever label is chosen, including the fallback, is cached and the package
                    // is removed from the pending lookups, so the same package is not resolved
                    // again.
                    resolved = detectedLabel;
                    ((ConcurrentHashMap)cache.labels).put(packageName, resolved);
                    ((ConcurrentHashMap.KeySetView)cache.pendingLookups).remove(packageName);
                }
                ((Handler)cache.handler).post(new app.pin.ui.DispatchRunnable(panel, 16, (Object)resolved));
                break;
            }
            default: {
                // Reached for any kind outside 0 to 12.
                HomeFragment f = (HomeFragment)this.first;
                Context launchCtx = (Context)this.second;
                HomeGridItem launchItem = (HomeGridItem)this.third;
                WeakReference<View> viewRef = (WeakReference<View>)this.fourth;
                f.launchApp(launchCtx, launchItem, viewRef != null ? viewRef.get() : null);
            }
        }
    }
}
