/*
 * A multipurpose dispatcher whose four untyped fields hold different objects depending on which
 * constructor built it; each method casts those fields back to the types its own constructor
 * stored. The one-Context constructor, reached through getInstance, backs the icon path: loadIcon
 * builds a cache key, answers from the memory cache or queues an IconLoadTask on the fixed pool,
 * and deliverDrawable hands the result to the callback on the main thread. The no-arg constructor
 * backs call dispatching, where finished and promoteCalls move calls between a ready deque and a
 * running deque under this object's lock. The other constructors back media event forwarding,
 * action-mode menu wrapping and pager accessibility actions, and a method called on an instance
 * built by a different constructor fails with ClassCastException.
 */
package app.icon.load;

import accessibility.AccessibilityAction;
import actionmode.ActionModeWrapper;
import app.launcher.util.LauncherUtils;
import call.AsyncCall;
import call.NetCall;
import androidx.collection.SimpleArrayMap;
import display.BitmapDisplayRunnable;
import feed.FeedCache;
import feed.LayoutSpec;
import http.NetUtils;
import app.install.ActionDispatcher;
import androidx.core.internal.view.SupportMenuItem;
import media.ArtLoaderTask;
import media.AuthCallback;
import media.BodyHeightListener;
import media.ExceptionUtils;
import media.HorizontalLayoutManager;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenu;
import androidx.appcompat.view.menu.MenuWrapperICS;
import app.layout.motion.TaskRunnable;
import pager.PreviousPageAction;
import app.theme.ThemeManager;
import constraints.BatteryMonitor;
import tracker.NetworkStateTracker;
import androidx.media3.common.util.Util;
import app.viewtree.ViewTagStore;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.viewpager2.widget.ViewPager2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Async icon loader with memory caching.
 * <p>
 * Resolves icons off the main thread using a small thread pool, caches
 * them in an {@link IconCache} sized to 1/8 of available memory, and
 * delivers them to the caller on the main thread.
 * </p>
 * <p>
 * The other constructors reuse the same four fields for call dispatching,
 * action-mode wrapping, media event forwarding and pager accessibility actions.
 * </p>
 */
public final class IconDispatcher implements ExceptionUtils, LayoutSpec {

    /**
     * Published by getInstance with double-checked locking; volatile makes the fully built
     * dispatcher visible to threads that read it outside the lock.
     */
    public static volatile IconDispatcher instance;

    /**
     * Holds one of these, depending on the constructor: the main-thread Handler for icons, the
     * ready-call deque, the FeedCache that events are forwarded to, the wrapped
     * ActionMode.Callback, or the PreviousPageAction.
     */
    public Object handler;
    /**
     * Final, so every constructor assigns it exactly once: the icon thread pool, the running
     * synchronous calls, the SimpleArrayMap of wrapped menus, the HorizontalLayoutManager, the
     * ViewPager2 or a BatteryMonitor.
     */
    public final Object executor;
    /**
     * Holds the icon LruCache, the running asynchronous calls, the ActionModeWrapper list or the
     * second FeedCache; the ViewPager2 constructor leaves it null.
     */
    public Object cache;
    /**
     * Holds a Context, the timeline, the ActionDispatcher or the call executor; the no-arg
     * constructor leaves it null so that promoteCalls builds the executor on first use.
     */
    public Object context;

    /**
     * Builds three BatteryMonitor instances with indices 0, 1 and 2 and a NetworkStateTracker, all
     * on the application context and all sharing one taskExecutor, and spreads them over the four
     * fields.
     */
    public IconDispatcher(Context context, BitmapDisplayRunnable taskExecutor) {
        BatteryMonitor primaryMonitor = new BatteryMonitor(context.getApplicationContext(), taskExecutor, 0);
        BatteryMonitor secondaryMonitor = new BatteryMonitor(context.getApplicationContext(), taskExecutor, 1);
        NetworkStateTracker networkTracker = new NetworkStateTracker(context.getApplicationContext(), taskExecutor);
        BatteryMonitor tertiaryMonitor = new BatteryMonitor(context.getApplicationContext(), taskExecutor, 2);
        this.context = primaryMonitor;
        this.handler = secondaryMonitor;
        this.cache = networkTracker;
        this.executor = tertiaryMonitor;
    }

    /**
     * Call-dispatching state: handler is the ready queue, cache the running asynchronous calls and
     * executor the running synchronous calls, while context stays null until promoteCalls needs a
     * thread pool.
     */
    public IconDispatcher() {
        this.handler = new ArrayDeque<>();
        this.cache = new ArrayDeque<>();
        this.executor = new ArrayDeque<>();
    }

    public IconDispatcher(Context ctx) {
        this.handler = new Handler(Looper.getMainLooper());
        this.context = ctx;

        // The pool size is processors minus one, clamped to 2..4; for example, 8 processors give
        // min(4, 7) = 4 threads, and 2 processors give max(2, 1) = 2.
        int threads = Math.max(2, Math.min(4,
                Runtime.getRuntime().availableProcessors() - 1));

        // Threads come from factory kind 0, so they are daemon threads at priority 3.
        this.executor = Executors.newFixedThreadPool(threads, new NamedDaemonThreadFactory(0));

        // Example: a 256 MB heap limit is 262144 KB, so the cache gets 32768; the 1024 floor
        // applies only when the limit is under 8 MB.
        int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSizeKb = Math.max(1024, maxMemoryKb / 8);
        this.cache = new IconCache(cacheSizeKb);
    }

    /**
     * Action-mode bridge: handler holds the framework callback, cache collects one
     * ActionModeWrapper per support ActionMode, and executor maps each support Menu to its
     * MenuWrapperICS.
     */
    public IconDispatcher(Context context, ActionMode.Callback callback) {
        this.context = context;
        this.handler = callback;
        this.cache = new ArrayList<>();
        this.executor = new SimpleArrayMap(0);
    }

    /**
     * handler and cache start as FeedCaches that share the listeners of the controller's primary
     * and secondary caches, with window index 0 and no period. The first event with another index
     * or any non-null period therefore rebuilds them.
     */
    public IconDispatcher(HorizontalLayoutManager controller, Object timeline) {
        this.executor = controller;
        FeedCache primary = controller.primaryCache;
        this.handler = new FeedCache(primary.listeners, 0, null);
        FeedCache secondary = controller.secondaryCache;
        this.cache = new FeedCache(secondary.listeners, 0, null);
        this.context = timeline;
    }

    /**
     * context becomes the forward page action and handler the backward one, both attached later by
     * updateAccessibilityActions; cache is left null.
     */
    public IconDispatcher(ViewPager2 viewPager) {
        this.executor = viewPager;
        this.context = new ActionDispatcher(7, this);
        this.handler = new PreviousPageAction(this);
    }

    @Override
    public void onLoadCompleted(int windowIndex, ArtLoaderTask mediaPeriodId,
                                AuthCallback loadEventInfo, BodyHeightListener mediaLoadData) {
        // Events whose period cannot be resolved are dropped; otherwise both FeedCaches are first
        // brought up to date, so the event goes out tagged with the current window index and
        // period.
        if (updateMediaPeriod(windowIndex, mediaPeriodId)) {
            ((FeedCache) handler).loadCompleted(loadEventInfo, adjustLoadData(mediaLoadData, mediaPeriodId));
        }
    }

    /**
     * Returns the singleton instance.
     */
    public static IconDispatcher getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from building two dispatchers.
        if (instance == null) {
            synchronized (IconDispatcher.class) {
                if (instance == null) {
                    // Uses the application context so the singleton holds no Activity; the Context
                    // argument of any later call is ignored once the instance exists.
                    instance = new IconDispatcher(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Loads an icon asynchronously. The callback is invoked on the main
     * thread with the drawable once resolved (never null—a placeholder
     * is returned if resolution fails).
     *
     * @param packageName  the app package name
     * @param activityName the activity class name (optional)
     * @param userHandle   the user handle (for managed profiles)
     * @param callback     the callback to invoke with the drawable
     */
    public void loadIcon(String packageName, String activityName,
                         UserHandle userHandle, IconCallback callback) {
        // The serial stays 0 for a null handle or the process's own user, so only other profiles
        // get a suffix in the key.
        long serial = (userHandle != null && !userHandle.equals(android.os.Process.myUserHandle()))
                ? LauncherUtils.getSerialNumber((Context) context, userHandle) : 0;

        // The key is the package, then /activity when one is given, then _u plus the serial; for
        // example, package p, activity A and serial 10 give p/A_u10, while p with no activity on
        // the own user gives p.
        StringBuilder key = new StringBuilder(packageName);
        if (activityName != null && !activityName.isEmpty()) {
            key.append('/').append(activityName);
        }
        if (serial != 0) {
            key.append("_u").append(serial);
        }
        String cacheKey = key.toString();

        // Check memory cache first.
        Drawable cached = (Drawable) ((IconCache) cache).get(cacheKey);
        // A hit is delivered at once, synchronously if loadIcon runs on the main thread; a miss
        // queues an IconLoadTask of kind 0 on the pool.
        if (cached != null) {
            deliverDrawable(cached, callback);
            return;
        }

        ((ExecutorService) executor).execute(new IconLoadTask(this, cacheKey, callback, packageName, activityName, userHandle));
    }

    /**
     * Delivers a drawable to the callback on the main thread.
     */
    public void deliverDrawable(Drawable drawable, IconCallback callback) {
        // On the main thread the callback runs before this method returns; from any other thread
        // it is posted to the main-looper handler and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onIconReady(drawable);
        } else {
            ((Handler) handler).post(new TaskRunnable(callback, 15, drawable));
        }
    }

    /**
     * Removes a finished call from the running queue and starts any calls that may now run.
     */
    public void finished(AsyncCall asyncCall) {
        // The per-host counter drops first; the running deque is then changed only under this
        // object's lock, which is the same lock promoteCalls holds.
        asyncCall.callsPerHost.decrementAndGet();
        ArrayDeque runningCalls = (ArrayDeque) this.cache;
        synchronized (this) {
            // A call finished twice, or never promoted, is not in the deque and raises
            // AssertionError before promoteCalls runs.
            if (!runningCalls.remove(asyncCall)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        // Runs after the lock is released, so the freed running slot and per-host count can let
        // waiting calls start.
        promoteCalls();
    }

    /**
     * Builds the fallback icon that IconLoadTask uses when resolution yields no bitmap or throws.
     */
    public GradientDrawable createPlaceholder() {
        GradientDrawable placeholder = T_2.k(GradientDrawable.OVAL);
        Context ctx = (Context) context;
        // The colour follows the current theme's background colour.
        placeholder.setColor(ThemeManager.getInstance(ctx).getBackgroundColor());
        // Converts 48 dp to pixels and truncates: density 2.0 gives 96 px and density 2.625 gives
        // 126 px.
        int sizePx = (int) (48 * ctx.getResources().getDisplayMetrics().density);
        placeholder.setSize(sizePx, sizePx);
        return placeholder;
    }

    @Override
    public void onLoadCanceled(int windowIndex, ArtLoaderTask mediaPeriodId,
                               AuthCallback loadEventInfo, BodyHeightListener mediaLoadData) {
        // Uses the same resolve-then-forward order as the other load events, ending in
        // loadCanceled.
        if (updateMediaPeriod(windowIndex, mediaPeriodId)) {
            ((FeedCache) handler).loadCanceled(loadEventInfo, adjustLoadData(mediaLoadData, mediaPeriodId));
        }
    }

    @Override
    public void onLoadError(int windowIndex, ArtLoaderTask mediaPeriodId,
                            AuthCallback loadEventInfo, BodyHeightListener mediaLoadData,
                            IOException error, boolean wasCancelled) {
        // The error and wasCancelled pass through unchanged; only the start and end times of the
        // load data are adjusted.
        if (updateMediaPeriod(windowIndex, mediaPeriodId)) {
            ((FeedCache) handler).loadError(
                loadEventInfo, adjustLoadData(mediaLoadData, mediaPeriodId), error, wasCancelled);
        }
    }

    @Override
    public void onLoadStarted(int windowIndex, ArtLoaderTask mediaPeriodId,
                              AuthCallback loadEventInfo, BodyHeightListener mediaLoadData) {
        // A started load is forwarded only after the caches match the resolved window and period.
        if (updateMediaPeriod(windowIndex, mediaPeriodId)) {
            ((FeedCache) handler).loadStarted(loadEventInfo, adjustLoadData(mediaLoadData, mediaPeriodId));
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, ArtLoaderTask mediaPeriodId, BodyHeightListener mediaLoadData) {
        // This event carries no load event info, so only the adjusted load data is forwarded.
        if (updateMediaPeriod(windowIndex, mediaPeriodId)) {
            ((FeedCache) handler).upstreamDiscarded(adjustLoadData(mediaLoadData, mediaPeriodId));
        }
    }

    /**
     * Rebuilds both event caches when the resolved window index or period differs.
     *
     * @return false when the period cannot be resolved, true otherwise.
     */
    public boolean updateMediaPeriod(int windowIndex, ArtLoaderTask mediaPeriodId) {
        // timeline and controller come from context and executor, as stored by the
        // HorizontalLayoutManager constructor.
        Object timeline = context;
        HorizontalLayoutManager controller = ((HorizontalLayoutManager) executor);
        ArtLoaderTask normalizedMediaPeriodId = null;
        // A null period skips resolution and stays null, so window-only events are still
        // forwarded; a non-null period that resolves to null drops the event.
        if (mediaPeriodId != null) {
            normalizedMediaPeriodId = controller.resolvePeriodId(timeline, mediaPeriodId);
            if (normalizedMediaPeriodId == null) {
                return false;
            }
        }

        int newWindowIndex = controller.resolveWindowIndex(windowIndex, timeline);
        FeedCache handler = (FeedCache) this.handler;
        // The local handler shadows the field. When the stored index or period differs from the
        // resolved one, a new FeedCache is built from the controller's primary listeners; for
        // example, stored index 0 and resolved index 2 give a cache with index 2.
        if (handler.windowIndex != newWindowIndex
                || !Util.areEqual(handler.periodId, normalizedMediaPeriodId)) {
            handler = controller.primaryCache;
            this.handler = new FeedCache(handler.listeners, newWindowIndex, normalizedMediaPeriodId);
        }
        FeedCache back = (FeedCache) this.cache;
        // The second cache is checked and rebuilt on its own, from the secondary listeners; after
        // this method both caches carry the same index and period.
        if (back.windowIndex != newWindowIndex
                || !Util.areEqual(back.periodId, normalizedMediaPeriodId)) {
            back = controller.secondaryCache;
            this.cache = new FeedCache(back.listeners, newWindowIndex, normalizedMediaPeriodId);
        }

        return true;
    }

    public BodyHeightListener adjustLoadData(BodyHeightListener mediaLoadData,
                                        ArtLoaderTask mediaPeriodId) {
        HorizontalLayoutManager controller = ((HorizontalLayoutManager) executor);
        Object timeline = context;
        // Both ends are mapped through the controller's resolveTime against the timeline.
        long startTimeMs = mediaLoadData.startTimeMs;
        long adjustedStartTimeMs = controller.resolveTime(startTimeMs, timeline);
        long endTimeMs = mediaLoadData.endTimeMs;
        long adjustedEndTimeMs = controller.resolveTime(endTimeMs, timeline);
        // Unchanged times return the same object without a copy; for example, 1000..2000 resolving
        // to 1000..2500 yields a new BodyHeightListener with dataType and trackType copied.
        if (adjustedStartTimeMs == startTimeMs && adjustedEndTimeMs == endTimeMs) {
            return mediaLoadData;
        }
        return new BodyHeightListener(mediaLoadData.dataType, mediaLoadData.trackType,
                adjustedStartTimeMs, adjustedEndTimeMs);
    }

    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) handler;
        // The wrapper lookup runs first, so the list already holds this mode's wrapper before the
        // callback sees it.
        ActionModeWrapper wrapper = getMenuWrapper(mode);
        SimpleArrayMap menus = (SimpleArrayMap) executor;
        Menu wrappedMenu = (Menu) menus.get(menu);
        // Each support Menu is wrapped once, and its MenuWrapperICS is reused on later calls for
        // the same menu.
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapperICS((Context) context, (SupportMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu);
    }

    public boolean onMenuItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
        // Unlike menus, item wrappers are not stored: each click builds a new MenuItemWrapperICS.
        return (((ActionMode.Callback) handler)
                .onActionItemClicked(getMenuWrapper(mode), new MenuItemWrapperICS(((Context) context), (SupportMenuItem) item)));
    }

    public ActionModeWrapper getMenuWrapper(androidx.appcompat.view.ActionMode callback) {
        ArrayList list = (ArrayList) cache;
        int count = list.size();
        // A linear search by identity of the support mode gives the callback the same wrapper for
        // the same mode; a miss appends a new wrapper.
        for (int i = 0; i < count; i++) {
            ActionModeWrapper mode = (ActionModeWrapper) list.get(i);
            if (mode != null && mode.actionMode == callback) {
                return mode;
            }
        }
        ActionModeWrapper mode = new ActionModeWrapper(((Context) context), callback);
        list.add(mode);
        return mode;
    }

    public void updateAccessibilityActions() {
        PreviousPageAction previousPageAction = (PreviousPageAction) handler;
        ActionDispatcher accessibilityProvider = (ActionDispatcher) context;
        ViewPager2 viewPager = (ViewPager2) executor;
        // All four page actions are removed before any early return, so a pager with no adapter,
        // no items or input disabled is left with none.
        ViewTagStore.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageLeft);
        ViewTagStore.notifyAccessibilityChanged(viewPager, 0);
        ViewTagStore.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageRight);
        ViewTagStore.notifyAccessibilityChanged(viewPager, 0);
        ViewTagStore.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageUp);
        ViewTagStore.notifyAccessibilityChanged(viewPager, 0);
        ViewTagStore.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageDown);
        ViewTagStore.notifyAccessibilityChanged(viewPager, 0);
        if (viewPager.getAdapter() == null) {
            return;
        }
        int itemCount = viewPager.getAdapter().getItemCount();
        if (itemCount == 0 || !viewPager.isUserInputEnabled()) {
            return;
        }
        int orientation = viewPager.getOrientation();
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL; in RTL, a horizontal pager's forward
        // move is page left.
        boolean isRtl = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                && viewPager.getLayoutDirection() == 1;
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            int forwardPageId = isRtl ? android.R.id.accessibilityActionPageLeft
                    : android.R.id.accessibilityActionPageRight;
            int backwardPageId = isRtl ? android.R.id.accessibilityActionPageRight
                    : android.R.id.accessibilityActionPageLeft;
            // Forward is offered only while the current item is below the last index, and backward only
            // while it is above 0.
            if (viewPager.getCurrentItem() < itemCount - 1) {
                // Forward actions are served by the ActionDispatcher from the constructor.
                ViewTagStore.replaceAccessibilityAction(
                        viewPager, new AccessibilityAction(forwardPageId), null, accessibilityProvider);
            }
            // Example: with 3 items, index 1 gets both actions, index 0 only forward and index 2
            // only backward.
            if (viewPager.getCurrentItem() > 0) {
                ViewTagStore.replaceAccessibilityAction(
                        viewPager, new AccessibilityAction(backwardPageId), null, previousPageAction);
            }
        } else {
            // Vertical pagers use page down for forward and page up for backward, with the same
            // index bounds.
            if (viewPager.getCurrentItem() < itemCount - 1) {
                ViewTagStore.replaceAccessibilityAction(
                        viewPager,
                        new AccessibilityAction(android.R.id.accessibilityActionPageDown),
                        null,
                        accessibilityProvider);
            }
            if (viewPager.getCurrentItem() > 0) {
                ViewTagStore.replaceAccessibilityAction(
                        viewPager,
                        new AccessibilityAction(android.R.id.accessibilityActionPageUp),
                        null,
                        previousPageAction);
            }
        }
    }

    /**
     * Promotion runs in two phases: calls are picked and moved to the running deque under the
     * lock, then executed after the lock is released.
     */
    public void promoteCalls() {
        byte[] emptyBytes = NetUtils.EMPTY_BYTES;
        ArrayList executableCalls = new ArrayList<>();
        synchronized (this) {
            Iterator iterator = ((ArrayDeque) handler).iterator();

            while (iterator.hasNext()) {
                AsyncCall asyncCall = (AsyncCall) iterator.next();

                // The whole scan stops once 64 calls are running; calls not reached stay queued in
                // order.
                if (((ArrayDeque) cache).size() >= 64) break;
                // A call whose per-host counter is already 5 is skipped but keeps its place, so a
                // later call with a lower count can pass it.
                if (asyncCall.callsPerHost.get() < 5) {
                    iterator.remove();
                    asyncCall.callsPerHost.incrementAndGet();
                    executableCalls.add(asyncCall);
                    ((ArrayDeque) cache).add(asyncCall);
                }
            }
            synchronized (this) {
                int runningAsyncCalls = ((ArrayDeque) cache).size();
                int runningSyncCalls = ((ArrayDeque) executor).size();
            }
        }

        int i = 0;
        for (int size = executableCalls.size(); i < size; i++) {
            AsyncCall executableCall = (AsyncCall) executableCalls.get(i);

            ThreadPoolExecutor executorService;
            synchronized (this) {
                // The executor is created only once, under the lock, on first use.
                if ((ThreadPoolExecutor) context == null) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
                    String name = NetUtils.CLIENT_NAME + " Dispatcher";
                    java.util.concurrent.ThreadFactory threadFactory = runnable -> {
                        Thread thread = new Thread(runnable, name);
                        thread.setDaemon(false);
                        return thread;
                    };
                    // Core size 0, no upper bound and a SynchronousQueue mean each execute hands
                    // the call straight to an idle or new non-daemon thread; idle threads end
                    // after 60 seconds.
                    context = new ThreadPoolExecutor(
                            0, Integer.MAX_VALUE, 60L, timeUnit, workQueue, threadFactory);
                }
                executorService = (ThreadPoolExecutor) context;
            }
            NetCall call = executableCall.call;
            IconDispatcher dispatcher = call.client.dispatcher;

            byte[] emptyBytesAgain = NetUtils.EMPTY_BYTES;

            try {
                try {
                    executorService.execute(executableCall);
                    // On success the loop moves on without finished, and the call stays in the
                    // running deque.
                    continue;
                } catch (RejectedExecutionException e) {
                    // A rejected call fails with an InterruptedIOException that keeps the
                    // rejection as its cause. The failure is reported to the call and its callback
                    // before finished releases its slot.
                    InterruptedIOException ioException = new InterruptedIOException("executor rejected");
                    ioException.initCause(e);
                    call.recordFailure(ioException);
                    executableCall.callback.onFailure(ioException);
                }
            } catch (Throwable th) {
                // Any other throwable still releases the slot before propagating.
                call.client.dispatcher.finished(executableCall);

                throw th;
            }

            // finished runs promoteCalls again, so a rejection starts a fresh promotion pass.
            call.client.dispatcher.finished(executableCall);
        }

    }
}
