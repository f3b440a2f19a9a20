/*
 * Each constructor fixes the target's type, and a method that casts the target to a different type
 * throws ClassCastException. The int constructor builds a latch, set, list or cache. Other
 * constructors wrap app metadata, a byte buffer, an emoji helper or a passed-in object. The
 * byte-buffer methods form a bounded big-endian reader, the session methods start and expire
 * analytics sessions, and the latch methods release a waiter on any task outcome. The remaining
 * methods adapt views, billing results, JSON encoding and asset loading.
 */
package app.launcher2;

import app.accessibility.ViewCommand;
import measurement.AnalyticsCore;
import app.analytics.SessionComponent;
import app.analytics.SessionStore;
import app.chip.ChipDelegate;
import app.command.Command;
import app.image.StrategyEncoder;
import app.icon.load.IconLoadTask;
import app.image.EndOfStreamException;
import app.image.HeaderReader;
import app.json.JsonEncoderConfig;
import app.json.JsonEncoderContext;
import app.loader.AssetFetcherFactory;
import com.google.android.material.behavior.SwipeDismissAccess;
import app.loader.ContextDataFetcher;
import model.DataFetcher;
import app.loader.LoadRequest;
import app.loader.ModelLoader;
import app.pin.ui.AppUninstallAction;
import app.registry.EncoderEntry;
import app.tasks.CancelListener;
import app.tasks.CompleteListener;
import app.tasks.FailureListener;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import app.viewtree.ViewTagStore;
import app.widget.ViewSize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

// Shared wrapper around a single target object; each method treats the target as the type it needs.
public final class WrappedTarget implements ModelLoader, AssetFetcherFactory, CompleteListener, FailureListener, CancelListener, HeaderReader, ViewCommand, Command, ViewSize, ChipDelegate, ActivityResultCallback, AppUninstallAction {
    /**
     * Built lazily by getInstance and volatile for its double-checked locking.
     */
    public static volatile WrappedTarget instance;
    public final Object target;

    public WrappedTarget(Object obj) {
        this.target = obj;
    }

    public WrappedTarget(int i) {
        // Case 2 gives a one-count latch for the task listeners, 5 gives a LinkedHashSet, and 7
        // gives the list findLoader scans. Any other value gives an LRU cache of 50 entries.
        switch (i) {
            case 2:
                this.target = new CountDownLatch(1);
                return;
            case 5:
                this.target = new LinkedHashSet();
                return;
            case 7:
                this.target = new ArrayList();
                return;
            default:
                this.target = new LruCache(50);
                return;
        }
    }

    public WrappedTarget(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            // A null metadata bundle becomes Bundle.EMPTY, so getFirebaseSessionsEnabled never
            // reads null.
            this.target = bundle == null ? Bundle.EMPTY : bundle;
        } catch (Throwable th) {
            // A lookup failure is rethrown as the original throwable without being declared.
            // rethrowUnchecked never returns, so this throw only satisfies the compiler.
            throw rethrowUnchecked(th);
        }
    }

    public WrappedTarget(WorkDatabase workDatabase) {
        this.target = workDatabase;
    }

    public WrappedTarget(EditText editText) {
        this.target = new EmojiEditTextHelper(editText);
    }

    public WrappedTarget(UUID uuid, int i, byte[] bytes) {
        this.target = uuid;
    }

    public WrappedTarget(ByteBuffer byteBuffer) {
        this.target = byteBuffer;
        // The buffer is switched to big-endian. The readers below take single bytes and build
        // shorts high byte first themselves.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public void updateSessionState(long time) {
        SessionComponent component = (SessionComponent) this.target;
        // The session calls must run on the worker thread after initialization, so these checks
        // come first.
        component.checkOnWorkerThread();
        component.checkInitialized();
        // Expiry is tested before lastActiveTime is overwritten with time. An expired session is
        // flagged pending and the lifecycle tracker is told.
        if (component.getSessionStore().isSessionExpired(time)) {
            component.getSessionStore().pendingSession.setBoolean(true);
            ((AnalyticsCore) component.core).getLifecycleTracker().onSessionExpired();
        }

        component.getSessionStore().lastActiveTime.setLong(time);
        // A pending flag, whether set just now or left from earlier, starts a session at time.
        if (component.getSessionStore().pendingSession.getBoolean()) {
            startSession(time);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast is unchecked under erasure, so the throwable propagates unchanged whether it is
        // checked or not.
        throw (T) throwable;
    }

    /**
     * Scans entries in list order and returns the encoder of the first entry whose dataClass
     * equals type or is a supertype of it, so earlier entries win. Returns null when nothing
     * matches.
     */
    public synchronized StrategyEncoder findLoader(Class type) {
        int loaderCount = ((ArrayList) this.target).size();
        for (int i = 0; i < loaderCount; i++) {

            EncoderEntry entry = (EncoderEntry) ((ArrayList) this.target).get(i);
            if (entry.dataClass.isAssignableFrom(type)) {
                return entry.encoder;
            }
        }
        return null;
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // A view the behavior refuses is left in place, and the method returns false.
        if (!swipeDismissBehavior.canSwipeDismissView(view)) {
            return false;
        }

        WeakHashMap weakHashMap = ViewTagStore.tagMap;

        boolean isRtl = view.getLayoutDirection() == 1;
        int direction = SwipeDismissAccess.swipeDirection(swipeDismissBehavior);
        // Direction 0 in a right-to-left layout, or 1 in a left-to-right one, slides the view left
        // by its width. Every other pairing slides it right, so direction 0 in a left-to-right
        // layout moves it by +width.
        view.offsetLeftAndRight(direction == 0 && isRtl || direction == 1 && !isRtl ? -view.getWidth() : view.getWidth());
        // The view is made fully transparent before the dismiss listener is called.
        view.setAlpha(0.0f);

        SwipeDismissBehavior.OnDismissListener dismissListener = swipeDismissBehavior.getListener();
        if (dismissListener != null) {
            dismissListener.onDismiss(view);
        }
        return true;
    }

    @Override
    public void onActivityResult(Object o) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
        Intent intent = result.x;
        int responseCode = r_2.e(intent, "ProxyBillingActivityV2").a;
        // responseCode goes to receiver W together with the intent's extras, or with null when
        // there is no intent.
        ResultReceiver receiver = proxyBillingActivityV2.W;
        if (receiver != null) {
            receiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.w;
        // A result code other than -1, or a non-zero responseCode, is only logged. The activity
        // finishes in every case.
        if (resultCode != -1 || responseCode != 0) {
            r_2.h("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    public void clearCache() {
        ((LruCache) this.target).evictAll();
    }

    @Override
    public void onUnlocked() {
        // Runs the icon load task synchronously on the calling thread.
        runTask();
    }

    @Override
    public int getCollapsedHeight() {
        // The collapsed sizes come from the button's start and end padding rather than from its
        // measured size.
        return ((ExtendedFloatingActionButton) this.target).getPaddingStart();
    }

    @Override
    public int getCollapsedWidth() {
        return ((ExtendedFloatingActionButton) this.target).getPaddingEnd();
    }

    @Override
    public int getExpandedWidth() {

        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.target;
        // Example: start and end padding 16, measured width 200 and collapsed padding 16 give
        // 16 + (200 - 32) + 16 = 200.
        return extendedFloatingActionButton.getPaddingStart() + (extendedFloatingActionButton.getMeasuredWidth() - (Math.min(extendedFloatingActionButton.getPaddingStart(), extendedFloatingActionButton.getPaddingEnd()) * 2)) + extendedFloatingActionButton.getPaddingEnd();
    }

    /**
     * Encodes value as JSON into a fresh StringWriter using the target's encoders and
     * null-handling flag, with finish and flush running after writeValue. An IOException is
     * swallowed, and whatever text was written is returned, possibly an empty string.
     */
    public String serialize(Object value) {
        StringWriter stringWriter = new StringWriter();
        try {
            JsonEncoderConfig config = (JsonEncoderConfig) this.target;
            JsonEncoderContext serializer = new JsonEncoderContext(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            serializer.writeValue(value);
            serializer.finish();
            serializer.writer.flush();
        } catch (IOException e) {
        }

        return stringWriter.toString();
    }

    public void startSession(long time) {
        SessionComponent component = (SessionComponent) this.target;
        component.checkOnWorkerThread();
        AnalyticsCore analyticsCore = (AnalyticsCore) component.core;
        // With analytics disabled nothing is recorded and pendingSession keeps its value, so a
        // later updateSessionState tries again if the flag was set.
        if (!analyticsCore.isEnabled()) {
            return;
        }
        SessionStore sessionStore = component.getSessionStore();
        sessionStore.lastActiveTime.setLong(time);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        component.getLogger().debug.logWithValue(elapsedRealtime, "Session started, time");
        // The session id is time in whole seconds, so 123456789 ms gives 123456.
        long sessionId = time / 1000;
        Long boxedSessionId = sessionId;
        // The id is set as the _sid user property and stored before pendingSession is cleared and
        // the _s event is logged.
        component.getEventLogger().setUserProperty(time, boxedSessionId, "auto", "_sid");
        component.getSessionStore().sessionId.setLong(sessionId);
        component.getSessionStore().pendingSession.setBoolean(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        component.getEventLogger().logEvent(time, bundle, "auto", "_s");
        String referrer = component.getSessionStore().referrer.getString();
        // The _ssr event is logged only when the stored referrer is non-empty.
        if (TextUtils.isEmpty(referrer)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", referrer);
        component.getEventLogger().logEvent(time, bundle2, "auto", "_ssr");
    }

    @Override
    public int readBytes(int length, byte[] buffer) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Copies up to length bytes into buffer from index 0 and returns the count, so length 8
        // with 3 bytes remaining returns 3. Returns -1 when the buffer is exhausted or when length
        // is 0.
        int count = Math.min(length, byteBuffer.remaining());
        if (count == 0) {
            return -1;
        }
        byteBuffer.get(buffer, 0, count);
        return count;
    }

    public void checkForegroundSession() {
        SessionComponent component = (SessionComponent) this.target;
        component.checkOnWorkerThread();
        SessionStore sessionStore = component.getSessionStore();
        // Uses the current wall-clock time. An expired session is flagged pending but is started
        // here only when the process importance is 100, the foreground level logged below.
        // Otherwise the flag waits for updateSessionState.
        if (sessionStore.isSessionExpired(System.currentTimeMillis())) {
            component.getSessionStore().pendingSession.setBoolean(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                component.getLogger().debug.log("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    public static WrappedTarget getInstance() {
        if (instance == null) {
            synchronized (WrappedTarget.class) {
                if (instance == null) {
                    // Argument 0 falls to the default branch, so the shared instance wraps an LRU
                    // cache of 50.
                    instance = new WrappedTarget(0);
                }
            }
        }
        return instance;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        // Width and height are both wrap-content.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    /**
     * Complete, failure and cancel all count down the same one-count latch, so whichever arrives
     * first releases any waiting thread. Later calls leave the latch at zero.
     */
    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onComplete(Object o) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void runTask() {
        ((IconLoadTask) this.target).run();
    }

    public static WrappedTarget obtainCollectionInfo(int i, int i2, int i3) {
        // Wraps a non-hierarchical collection info with i rows, i2 columns and selection mode i3.
        return new WrappedTarget(AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, false, i3));
    }

    public Boolean getFirebaseSessionsEnabled() {
        Bundle bundle = (Bundle) this.target;
        // Returns null when the key is absent, so an unset flag differs from an explicit false.
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override
    public com.bumptech.glide.load.data.e_2 openAssetFetcher(AssetManager assetManager, String str) {
        return new com.bumptech.glide.load.data.j_2(assetManager, str, 0);
    }

    @Override
    public long skip(long j) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        // Skips at most the remaining bytes and returns how many were skipped, so asking for 25
        // with 10 left moves 10. Taking the min first keeps the int cast in range.
        int count = (int) Math.min(byteBuffer.remaining(), j);
        byteBuffer.position(byteBuffer.position() + count);
        return (long) count;
    }

    @Override
    public int getMeasuredHeight2() {
        return ((ExtendedFloatingActionButton) this.target).getMeasuredHeight();
    }

    @Override
    public short readUnsignedByte() throws EndOfStreamException {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfStreamException();
        }
        // Masks the signed byte into 0..255, so byte -1 reads as 255. Throws when no byte remains.
        return (short) (byteBuffer.get() & 255);
    }

    @Override
    public int readUnsignedShort() throws EndOfStreamException {
        // The high byte comes first, so 0x01 then 0x02 gives 258. The left read runs first because
        // Java evaluates operands left to right.
        return this.readUnsignedByte() << 8 | this.readUnsignedByte();
    }

    @Override
    public DataFetcher createAssetLoader(LoadRequest loadRequest) {

        // Passes this wrapper, which also implements AssetFetcherFactory, to the fetcher along
        // with the target asset manager.
        return new ContextDataFetcher((AssetManager) this.target, 0, this);
    }
}
