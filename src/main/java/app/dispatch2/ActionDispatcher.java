/*
 * ActionDispatcher packs many unrelated callbacks into one class: each instance holds up to three
 * captured objects plus an integer kind, and each interface method casts those objects to the
 * types its own callback expects. In apply, SQLite work for an event store happens: inserting an
 * event with its chunked payload and metadata (kind 10), reading stored rows back into a list
 * (kind 11), or assembling a metrics report from dropped-event rows (any other kind). f builds the
 * kind 10 instance for the store call, so these two methods cooperate on one write. The remaining
 * methods react to finished tasks, dialog choices, touch events, billing results and intro or
 * setup UI. Each constructor call must pair a kind with objects of the types that method casts to,
 * or a ClassCastException follows.
 */
package app.dispatch2;

import listeners.ListenerHolder;
import app.callbacks.IntroCallback;

import tasks.Task;

import app.launcher.ui2.AppCategoryFragment;
import app.launcher.ui2.ToastActionRunnable;

import app.folder.TooltipHost;
import app.folder.FolderPopup;
import app.folder.LauncherItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.MainActivity;

import com.google.android.gms.internal.measurement.H1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.layout.LayoutFactory;

import app.agenda.AppBridge;

import app.search.HomeFragment;
import app.search.HomeActionHandler;
import app.search.ItemPickerHandler;

import tokens.TokenRecord;
import tokens.ResultChain;

import app.feature.EventPayload;
import app.feature.EventRecord;
import transportevents.EncodedBytes;
import transportevents.EventBuilder;

import app.intro.IntroOverlay;

import eventstore.SerialExecutor;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import scheduling.EventScheduler;

import app.prime.flow.PrimeBillingManager;
import app.prime.flow.AppSettings;

import app.launcher2.VaultManager;

import opus.category.CategoryInfo;
import opus.category.AppEntry;
import opus.category.OpusCategories;

import app.drawer.sheet.PickerConfig;
import app.drawer.sheet.DrawerSheetFragment;

import app.launcher.picker.ShortcutPickerSheet;

import app.home.HomeGridItem;

import ui.dispatch.CallbackRunnable;

import load.LoadRequest;

import result.ResultHandler;

import app.countrypicker.ExtrasLogger;

import callbacks.NotificationCallback;

import icons.PreferenceStore;

import app.wallpaper.ui.FeedbackPrompt;

import app.billing.PurchaseEvent;
import app.billing.ProductDetails;
import purchases.OneTimeOffer;
import purchases.SubscriptionOffer;
import purchases.PhasePrice;
import purchases.MissingProduct;

import transport.event.Encoding;
import transport.event.Priority;

import app.wallpaper.ImageHelper;

import gestures.TopPullListener;

import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.SourceMetrics;
import metrics.MetricsWindow;
import metrics.StorageUsage;
import metrics.GlobalUsage;
import metrics.MetricsReport;

import priorities.PriorityCodes;

import holders.FieldBundle;

import configfetch.ConfigSnapshot;
import configfetch.RealtimeConnector;

import installations.InstallationToken;

import apps.AppHandle;

import review.ReviewHandle;

import app.setup.AppSetup;
import app.setup.AppSetupDialogFragment;
import host.HostActivity;
import session.SessionToken;

/**
 * One object serves as a runnable, a touch handler, a task continuation, a store function and
 * several listeners; the method that gets called decides how primary, secondary and tertiary are
 * read.
 */
public final class ActionDispatcher implements tasks.ChainCallback, tasks.OpusCallback, app.menu.DialogResultListener, app.anim2.TouchHandler, d4.b_2, eventstore.StoreFunction, tasks.CompletionListener, tasks.SuccessListener, Runnable {
    // Selects which of the merged callback bodies runs.
    public final int kind;
    /**
     * First captured object; its type depends on the method, e.g. a SerialExecutor in apply, a
     * HostActivity on the setup path of run, a Handler in showIntro.
     */
    public final Object primary;
    /**
     * Second captured object, cast per method, e.g. an EventPayload or ArrayList in apply, or the
     * product id string in onPurchaseResult.
     */
    public final Object secondary;
    /**
     * Third captured object, cast per method; it may be null on paths that never read it, such as
     * the setup path of run.
     */
    public final Object tertiary;

    /**
     * No argument is checked here, so a kind paired with the wrong object types only fails later,
     * at the first cast in the callback that runs.
     */
    public ActionDispatcher(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Kind 25 hands the icon-style dialog its loaded icons. Kind 28 shows the app-setup dialog
     * with the apps the token ranked and its selection limit.
     * While the activity is finishing or its state is saved, nothing is shown and the setup stays
     * pending for the next start.
     */
    @Override
    public void run() {
        // Only kind 25 takes this early return; every other kind falls through to the app-setup
        // path below.
        if (kind == 25) { ((app.iconpack.PurchaseDialog) primary).showIcons((java.util.ArrayList) secondary, (java.util.ArrayList) tertiary); return; }
        HostActivity host = (HostActivity) this.primary;
        SessionToken token = (SessionToken) this.secondary;
        // FragmentManager throws IllegalStateException when a dialog is shown after state is
        // saved, so this check must come first; clearing AppSetup.setupRunning lets a later
        // attempt start the setup again.
        if (host.isFinishing() || host.getSupportFragmentManager().isStateSaved()) {
            AppSetup.setupRunning = false;
            return;
        }
        AppSetupDialogFragment dialog = new AppSetupDialogFragment();
        // The dialog receives the ranked app list and the selection limit from the token, plus a
        // kind 28 dispatcher from app.install that holds the host.
        dialog.apps = token.apps;
        dialog.threshold = token.limit;
        dialog.activityRef = new app.install.ActionDispatcher(28, host);
        // The tag "app_setup" identifies this dialog within the activity's fragment manager.
        dialog.show(host.getSupportFragmentManager(), "app_setup");
    }

    @Override
    public void handleTouch(MotionEvent event) {
        AppCategoryFragment fragment = (AppCategoryFragment) this.primary;
        // Both single-element arrays are mutable flags shared with whoever built this handler:
        // consumed is cleared on down and read on up or cancel, and atBottom is written on down.
        boolean[] consumed = (boolean[]) this.secondary;
        boolean[] atBottom = (boolean[]) this.tertiary;
        // Masked actions follow the MotionEvent constants: 0 is down, 1 is up, 2 is move, 3 is
        // cancel; any other action is ignored.
        int actionMasked = event.getActionMasked();
        boolean reached = true;
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // Each move forwards the raw screen coordinates so the trail follows the
                    // finger.
                    fragment.swipeTrail.moveTo(event.getRawX(), event.getRawY());
                    return;
                }
                if (actionMasked != 3) {
                    return;
                }
            }
            // Up and cancel end the trail with false only when nothing set consumed[0] during the
            // gesture; a consumed gesture is left for its consumer to finish.
            if (!consumed[0]) {
                fragment.swipeTrail.end(false);
            }
            return;
        }
        // A new gesture starts unconsumed; this reset must precede any move or up of the same
        // gesture.
        consumed[0] = false;
        View appView = fragment.appList;
        // canScrollVertically(1) asks about downward scrolling, so atBottom is true only when the
        // list exists and cannot scroll further down; a list resting on its last row gives true, a
        // null list gives false.
        atBottom[0] = appView == null || appView.canScrollVertically(1) ? false : reached;
        // The trail starts at the down position, so later moves draw from there.
        fragment.swipeTrail.beginAt(event.getRawX(), event.getRawY());
    }

    @Override
    public Object apply(Object input) {
        // Every branch reads the SerialExecutor from primary; secondary and tertiary change type
        // per branch.
        int kind = this.kind;
        // CACHE_FULL serves twice: for the size-limit drop in kind 10 and for drop code 2 in the
        // report branch.
        DropReason cacheFull = DropReason.CACHE_FULL;
        Object tertiaryArg = this.tertiary;
        Object secondaryArg = this.secondary;
        SerialExecutor store = (SerialExecutor) this.primary;
        switch (kind) {
            case 10:
                {
                    EventPayload payload = (EventPayload) secondaryArg;
                    EncodedBytes encoded = payload.c;
                    String transport = payload.a;
                    EventRecord record = (EventRecord) tertiaryArg;
                    SQLiteDatabase db = (SQLiteDatabase) input;
                    // Database size in bytes is page_size times page_count; with 4096-byte pages
                    // and 2500 pages that is 10,240,000 bytes.
                    long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long size = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    StoreConfig limits = store.z;
                    Long result;
                    // When the size has reached limits.a, one CACHE_FULL drop is recorded for this
                    // transport and -1 is returned with nothing inserted; otherwise the result is
                    // the new events row id.
                    if (size >= limits.a) {
                        store.i(1L, cacheFull, transport);
                        result = -1L;
                    } else {
                        // A context id returned by SerialExecutor.c is reused; only when it is
                        // null is a new transport_contexts row written, and its insert id becomes
                        // the context_id.
                        Long existingId = SerialExecutor.c(db, record);
                        long longValue;
                        if (existingId != null) {
                            longValue = existingId;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("backend_name", record.a);
                            // Priority is stored as the integer PriorityCodes.a gives for the
                            // record's priority, and the extras blob, when present, as Base64
                            // text.
                            values.put("priority", Integer.valueOf(PriorityCodes.a(record.c)));
                            values.put("next_request_ms", 0);
                            byte[] extras = record.b;
                            if (extras != null) {
                                values.put("extras", Base64.encodeToString(extras, 0));
                            }
                            longValue = db.insert("transport_contexts", null, values);
                        }
                        int maxChunk = limits.e;
                        byte[] bytes = encoded.b;
                        // A payload exactly limits.e bytes long still counts as inline; only
                        // longer ones are split into chunks.
                        boolean inline = bytes.length <= maxChunk;
                        ContentValues values = new ContentValues();
                        values.put("context_id", Long.valueOf(longValue));
                        values.put("transport_name", transport);
                        values.put("timestamp_ms", Long.valueOf(payload.d));
                        values.put("uptime_ms", Long.valueOf(payload.e));
                        values.put("payload_encoding", encoded.a.name);
                        values.put("code", payload.b);
                        values.put("num_attempts", 0);
                        values.put("inline", Boolean.valueOf(inline));
                        // Non-inline events keep an empty payload column; their bytes live in
                        // event_payloads, keyed by the returned event id.
                        values.put("payload", inline ? bytes : new byte[0]);
                        values.put("product_id", payload.g);
                        values.put("pseudonymous_id", payload.h);
                        values.put("experiment_ids_clear_blob", payload.i);
                        values.put("experiment_ids_encrypted_blob", payload.j);
                        long insert = db.insert("events", null, values);
                        // Payloads above the inline limit are stored as numbered chunks.
                        if (!inline) {
                            // The chunk count rounds up: 10 bytes with a 4-byte limit gives
                            // ceil(2.5) = 3 chunks, covering [0,4), [4,8) and [8,10), with
                            // sequence numbers 1 to 3.
                            int chunks = (int) Math.ceil((double) bytes.length / maxChunk);
                            for (int sequence = 1; sequence <= chunks; sequence++) {
                                byte[] bs = Arrays.copyOfRange(bytes, (sequence - 1) * maxChunk, Math.min(sequence * maxChunk, bytes.length));
                                ContentValues chunkValues = new ContentValues();
                                chunkValues.put("event_id", Long.valueOf(insert));
                                chunkValues.put("sequence_num", Integer.valueOf(sequence));
                                chunkValues.put("bytes", bs);
                                db.insert("event_payloads", null, chunkValues);
                            }
                        }
                        // Each metadata entry becomes its own event_metadata row linked to the new
                        // event id.
                        for (Iterator iterator = Collections.unmodifiableMap(payload.f).entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            ContentValues metaValues = new ContentValues();
                            metaValues.put("event_id", Long.valueOf(insert));
                            metaValues.put("name", (String) entry.getKey());
                            metaValues.put("value", (String) entry.getValue());
                            db.insert("event_metadata", null, metaValues);
                        }
                        result = insert;
                    }
                    return result;
                }
            case 11:
                {
                    ArrayList list = (ArrayList) secondaryArg;
                    EventRecord record = (EventRecord) tertiaryArg;
                    Cursor cursor = (Cursor) input;
                    while (cursor.moveToNext()) {
                        // Expected column order: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                        // encoding, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                        // pseudonymous id, 10 clear experiment blob, 11 encrypted experiment blob.
                        long eventId = cursor.getLong(0);
                        int inlined = cursor.getInt(7) != 0 ? 1 : 0;
                        EventBuilder event = new EventBuilder();
                        event.f = new HashMap();
                        String transportName = cursor.getString(1);
                        // A row without a transport name stops the whole read with
                        // NullPointerException; rows already added stay in the list.
                        if (transportName == null) {
                            throw new NullPointerException("Null transportName");
                        }
                        event.a = transportName;
                        event.d = cursor.getLong(2);
                        event.e = cursor.getLong(3);
                        if (inlined != 0) {
                            String encodingName = cursor.getString(4);
                            // A NULL encoding column falls back to SerialExecutor.B.
                            Encoding encoding = encodingName == null ? SerialExecutor.B : new Encoding(encodingName);
                            byte[] payloadBytes = cursor.getBlob(5);
                            event.c = new EncodedBytes(encoding, payloadBytes);
                        } else {
                            String encodingName = cursor.getString(4);
                            Encoding encoding = encodingName == null ? SerialExecutor.B : new Encoding(encodingName);
                            // Ordering by sequence_num rebuilds the chunks in the order the kind
                            // 10 insert wrote them.
                            Cursor chunks = store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                            byte[] bs;
                            try {
                                ArrayList parts = new ArrayList();
                                int total = 0;
                                while (chunks.moveToNext()) {
                                    byte[] part = chunks.getBlob(0);
                                    parts.add(part);
                                    total += part.length;
                                }
                                // Two passes: the first sums the chunk lengths, the second copies
                                // at running offsets; chunks of 4, 4 and 2 bytes give a 10-byte
                                // array filled at offsets 0, 4 and 8.
                                bs = new byte[total];
                                int offset = 0;
                                for (int index = 0; index < parts.size(); index++) {
                                    byte[] piece = (byte[]) parts.get(index);
                                    System.arraycopy(piece, 0, bs, offset, piece.length);
                                    offset += piece.length;
                                }
                            } finally {
                                // The chunk cursor is closed even when reading a chunk throws.
                                chunks.close();
                            }
                            event.c = new EncodedBytes(encoding, bs);
                        }
                        // Nullable columns are copied only when not NULL, so the builder keeps its
                        // own values for missing ones.
                        if (!cursor.isNull(6)) {
                            event.b = cursor.getInt(6);
                        }
                        if (!cursor.isNull(8)) {
                            event.g = cursor.getInt(8);
                        }
                        if (!cursor.isNull(9)) {
                            event.h = cursor.getString(9);
                        }
                        if (!cursor.isNull(10)) {
                            event.i = cursor.getBlob(10);
                        }
                        if (!cursor.isNull(11)) {
                            event.j = cursor.getBlob(11);
                        }
                        EventPayload payload = event.b();
                        // Results go into the caller's list, each row wrapped with the shared
                        // record; the method itself returns null.
                        list.add(new StoredEvent(eventId, record, payload));
                    }
                    return null;
                }
            default:
                {
                    // Dropped events are grouped by backend name in grouped, and report collects
                    // the pieces: x the source list, w the window, y the usage, z the string read
                    // from store.A.
                    HashMap grouped = (HashMap) secondaryArg;
                    FieldBundle report = (FieldBundle) tertiaryArg;
                    Cursor cursor = (Cursor) input;
                    store.getClass();
                    while (cursor.moveToNext()) {
                        String backend = cursor.getString(0);
                        int code = cursor.getInt(1);
                        // Codes 1 to 6 map to specific reasons; 0 stays REASON_UNKNOWN silently,
                        // while any other code, such as 9, is logged and also becomes
                        // REASON_UNKNOWN.
                        DropReason reason = DropReason.REASON_UNKNOWN;
                        if (code != 0) {
                            if (code == 1) {
                                reason = DropReason.MESSAGE_TOO_OLD;
                            } else if (code == 2) {
                                reason = cacheFull;
                            } else if (code == 3) {
                                reason = DropReason.PAYLOAD_TOO_BIG;
                            } else if (code == 4) {
                                reason = DropReason.MAX_RETRIES_REACHED;
                            } else if (code == 5) {
                                reason = DropReason.INVALID_PAYLOD;
                            } else if (code == 6) {
                                reason = DropReason.SERVER_ERROR;
                            } else {
                                ImageHelper.logDebug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", code);
                            }
                        }
                        long eventTime = cursor.getLong(2);
                        // The first row for a backend creates its list; later rows append, so each
                        // list keeps cursor order.
                        if (!grouped.containsKey(backend)) {
                            grouped.put(backend, new ArrayList());
                        }
                        ((List) grouped.get(backend)).add(new DroppedEvent(eventTime, reason));
                    }
                    // One SourceMetrics per backend is added to the report; as a HashMap is
                    // iterated, the order of sources is not defined.
                    for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
                        int sourceDefault = SourceMetrics.c;
                        new ArrayList();
                        String key = (String) entry.getKey();
                        List events = Collections.unmodifiableList((List) entry.getValue());
                        SourceMetrics entryGroup = new SourceMetrics(key, events);
                        ((ArrayList) report.x).add(entryGroup);
                    }
                    // The metrics window runs from the stored last upload time to the clock's
                    // current time.
                    long nowMs = store.clock.getTime();
                    SQLiteDatabase database = store.a();
                    database.beginTransaction();
                    MetricsWindow state;
                    try {
                        // The read expects global_log_event_state to hold a row; LIMIT 1 takes
                        // just the first.
                        Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                        try {
                            stateCursor.moveToNext();
                            long lastMetricsUpload = stateCursor.getLong(0);
                            state = new MetricsWindow(lastMetricsUpload, nowMs);
                        } finally {
                            stateCursor.close();
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    report.w = state;
                    long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                    long pageSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                    // Current size uses the same page arithmetic as kind 10, but the limit comes
                    // from StoreConfig.f, not from the store's own config z.
                    long maxStorage = StoreConfig.f.a;
                    StorageUsage usage = new StorageUsage(pageSize, maxStorage);
                    report.y = new GlobalUsage(usage);
                    report.z = (String) store.A.get();
                    // The report is built from the fields filled above, with the source list
                    // wrapped as unmodifiable.
                    return new MetricsReport((MetricsWindow) report.w, Collections.unmodifiableList((ArrayList) report.x), (GlobalUsage) report.y, (String) report.z);
                }
        }
    }

    public void showIntro(Bitmap bitmap) {
        Handler handler = (Handler) this.primary;
        Activity activity = (Activity) this.secondary;
        IntroCallback callback = (IntroCallback) this.tertiary;
        // Everything queued on this handler is removed first, so no pending message runs after the
        // intro decision.
        handler.removeCallbacksAndMessages(null);
        try {
            ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
            // The overlay is attached only when the callback is not cancelled, a bitmap exists,
            // the content view is found and the activity is neither finishing nor destroyed.
            if (!callback.cancelled && bitmap != null && group != null && !activity.isFinishing() && !activity.isDestroyed()) {
                IntroOverlay overlay = new IntroOverlay(activity);
                // Here the callback becomes the overlay's dismiss hook instead of running now.
                overlay.onDismiss = callback;
                overlay.glView.setHomeScreen(bitmap);
                // -1 is MATCH_PARENT, so the overlay covers the full content area.
                group.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                // intro_seen is written to the "opus_intro" preferences with apply, which saves
                // asynchronously.
                activity.getApplicationContext().getSharedPreferences("opus_intro", 0).edit().putBoolean("intro_seen", true).apply();
                return;
            }
            // When the overlay cannot be shown, the shown flag is cleared and the callback runs at
            // once so the flow continues.
            IntroOverlay.introShown = false;
            callback.run();
            return;
        } catch (Throwable e) {
            Log.w("OpusIntro", "Could not attach the intro", e);
            IntroOverlay.introShown = false;
            callback.run();
            return;
        }
    }

    public void onPurchaseResult(PurchaseEvent event, ListenerHolder holder) {
        PrimeBillingManager manager = (PrimeBillingManager) this.primary;
        String productId = (String) this.secondary;
        String productType = (String) this.tertiary;
        List details = (List) holder.w;
        // Response code 0 with at least one detail counts as success; only the first detail is
        // used.
        if (event.responseCode == 0 && !details.isEmpty()) {
            ProductDetails detail = (ProductDetails) details.get(0);
            // "inapp" products are one-time: the detail goes to subscriptionListener, and
            // lifetimePrice is set only when a one-time offer exists.
            if ("inapp".equals(productType)) {
                manager.subscriptionListener = detail;
                OneTimeOffer offer = detail.a();
                if (offer != null) {
                    manager.lifetimePrice = offer.a;
                }
            } else {
                manager.productDetails = detail;
                SubscriptionOffer pricing = PrimeBillingManager.subscriptionOfferOf(detail);
                if (pricing != null) {
                    ArrayList offers = (ArrayList) pricing.c.x;
                    // Any other type is treated as a subscription: an empty list of offer phases
                    // sets yearlyPrice to null, while a non-empty one takes the price of the phase
                    // T_2.n picks.
                    manager.yearlyPrice = offers.isEmpty() ? null : ((PhasePrice) T_2.n(1, offers)).a;
                }
            }
            // Prices are redrawn after either branch, even when no price field changed.
            manager.showPrices();
            return;
        }
        // The failure log line carries product id, type, response code, debug message and a
        // summary of unfetched products.
        StringBuilder builder = LayoutFactory.newBuilder("product ", productId, " (", productType, ") unavailable — code=").append(event.responseCode).append(" msg=").append(event.debugMessage).append(" unfetched=");
        String summary;
        try {
            List unfetched = (List) holder.x;
            if (unfetched != null && !unfetched.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // Each missing product is written as "b=d " and the trailing space is trimmed, so
                // two items read "p1=x p2=y"; a null or empty list gives "none".
                for (MissingProduct unfetchedItem : (List<MissingProduct>) unfetched) {
                    sb.append(unfetchedItem.b);
                    sb.append('=');
                    sb.append(unfetchedItem.d);
                    sb.append(' ');
                }
                summary = sb.toString().trim();
            } else {
                summary = "none";
            }
        } catch (Throwable error) {
            summary = "unavailable(" + error.getClass().getSimpleName() + ")";
        }
        Log.w("OpusBilling", builder.append(summary).toString());
    }

    @Override
    public Object f() {
        EventScheduler scheduler = (EventScheduler) this.primary;
        EventRecord record = (EventRecord) this.secondary;
        EventPayload payload = (EventPayload) this.tertiary;
        // The scheduler's d field is cast to the SerialExecutor that owns the database.
        SerialExecutor executor = (SerialExecutor) scheduler.d;
        executor.getClass();
        Priority priority = record.c;
        String transport = payload.a;
        String destination = record.a;
        String tag = "TRuntime.".concat("SQLiteEventStore");
        // Level 3 is DEBUG, so the message is built only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transport + " for destination " + destination);
        }
        ((Long) executor.e(new ActionDispatcher(executor, payload, record, 10))).getClass();
        // This step runs only after the store call has returned without throwing.
        scheduler.a.a(record, 1, false);
        return null;
    }

    @Override
    public void h(int choice) {
        // Kind 3 handles the category app menu, kind 7 the folder popup, and any other kind the
        // home folder menu.
        switch (this.kind) {
            case 3:
                {
                    AppCategoryFragment fragment = (AppCategoryFragment) this.primary;
                    CategoryInfo category = (CategoryInfo) this.secondary;
                    AppEntry entry = (AppEntry) this.tertiary;
                    switch (choice) {
                        // Choice 10: an app already hidden gets mode 1 behind vault
                        // authentication; otherwise non-premium users only see the premium offer,
                        // and premium users get mode 0 behind authentication.
                        case 10:
                            {
                                String packageName = entry.packageName;
                                if (packageName == null) break;
                                if (VaultManager.getInstance(fragment.f0()).isHidden(packageName)) {
                                    fragment.requireVaultAuth(new ToastActionRunnable(fragment, packageName, 1));
                                    break;
                                } else {
                                    if (!AppSettings.getInstance(fragment.f0()).isPremium()) {
                                        AppSettings settings = AppSettings.getInstance(fragment.f0());
                                        Context context = fragment.f0();
                                        settings.getClass();
                                        AppSettings.showPremiumOffer(context);
                                        break;
                                    }
                                    fragment.requireVaultAuth(new ToastActionRunnable(fragment, packageName, 0));
                                    break;
                                }
                            }
                        // Choice 11 has no premium check: a locked app gets mode 3, any other app
                        // mode 2, both behind vault authentication.
                        case 11:
                            {
                                String packageName = entry.packageName;
                                if (packageName == null) break;
                                if (VaultManager.getInstance(fragment.f0()).isLocked(packageName)) {
                                    fragment.requireVaultAuth(new ToastActionRunnable(fragment, packageName, 3));
                                    break;
                                } else {
                                    fragment.requireVaultAuth(new ToastActionRunnable(fragment, packageName, 2));
                                    break;
                                }
                            }
                        // Choice 12 removes the entry from the named category, then reloads so the
                        // list reflects the change.
                        case 12:
                            OpusCategories.removeAppFromCategory(fragment.f0(), category.name, entry.getKey());
                            fragment.loadCategories();
                            break;
                        // Choice 13 opens the icon editor only for a non-empty package name and
                        // when the host activity is MainActivity; otherwise nothing happens.
                        case 13:
                            {
                                String packageName = entry.packageName;
                                if (packageName != null && !packageName.isEmpty() && fragment.x() instanceof MainActivity) {
                                    ((MainActivity) fragment.x()).showEditIconSheet(entry.packageName);
                                    break;
                                }
                                break;
                            }
                        default:
                            break;
                    }
                    break;
                }
            case 7:
                {
                    FolderPopup popup = (FolderPopup) this.primary;
                    Dialog dialog = (Dialog) this.secondary;
                    LauncherItem item = (LauncherItem) this.tertiary;
                    TooltipHost tooltip = popup.host;
                    // The dialog closes before the action; choice 1 focuses the item, and any
                    // other choice selects it.
                    dialog.dismiss();
                    if (choice == 1) {
                        tooltip.onItemFocused(item);
                    } else {
                        tooltip.onItemSelected(item);
                    }
                    break;
                }
            default:
                {
                    HomeFragment home = (HomeFragment) this.primary;
                    Dialog dialog = (Dialog) this.secondary;
                    HomeGridItem gridItem = (HomeGridItem) this.tertiary;
                    // Both branches need a non-null grid item and H() returning true: choice 1
                    // opens an app picker sheet for the folder, and any other choice opens the
                    // shortcut picker.
                    dialog.dismiss();
                    if (choice == 1) {
                        if (gridItem != null && home.H()) {
                            PickerConfig config = new PickerConfig();
                            config.displayMode = 1;
                            config.title = home.E(2131952116, gridItem.folderName);
                            config.filterQuery = home.D(2131952118);
                            DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(config);
                            sheet.itemCallback = new ItemPickerHandler(home, gridItem, 5);
                            sheet.show(home.y(), "folder_app_picker");
                        }
                    } else if (gridItem != null && home.H()) {
                        // The folder is kept on the fragment before the shortcut picker opens,
                        // since that picker's handler receives only the fragment.
                        home.pendingFolder = gridItem;
                        ShortcutPickerSheet picker = new ShortcutPickerSheet();
                        picker.callback = new HomeActionHandler(home, 4);
                        picker.show(home.y(), "folder_shortcut_picker");
                    }
                    break;
                }
        }
    }

    @Override
    public void onResult(Object value) {
        FieldBundle bundle = (FieldBundle) this.primary;
        Task task = (Task) this.secondary;
        ResultHandler handler = (ResultHandler) this.tertiary;
        // The delivered value is not used; the snapshot is read from the captured task instead.
        ConfigSnapshot ignored = (ConfigSnapshot) value;
        try {
            ConfigSnapshot state = (ConfigSnapshot) task.i();
            if (state != null) {
                // A non-null snapshot is turned into a LoadRequest by bundle.x and delivered to
                // the handler on the executor in bundle.y; a null result publishes nothing.
                LoadRequest request = ((PreferenceStore) bundle.x).b(state);
                ((Executor) bundle.y).execute(new CallbackRunnable(handler, request, 1));
            }
        } catch (FeedCache error) {
            // Errors of this type are logged and listening continues instead of failing the
            // callback.
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", error);
        }
    }

    @Override
    public Object continueWith(Task task) {
        switch (this.kind) {
            case 0:
                {
                    FolderIconTask icon = (FolderIconTask) this.primary;
                    Task first = (Task) this.secondary;
                    Task second = (Task) this.tertiary;
                    Task result;
                    // Kind 0 needs the first task to have succeeded with a non-null result; if the
                    // second also succeeded with an equal c field, FALSE is returned without
                    // further work.
                    if (first.k() && first.i() != null) {
                        ConfigSnapshot firstValue = (ConfigSnapshot) first.i();
                        if (second.k()) {
                            ConfigSnapshot secondValue = (ConfigSnapshot) second.i();
                            if (secondValue != null && firstValue.c.equals(secondValue.c)) {
                                return android.support.v4.media.session.b_2.n(Boolean.FALSE);
                            }
                        }
                        // Otherwise the first snapshot goes through icon.d.d and is chained via f
                        // with icon.b and a HangulKeyboardState continuation.
                        result = icon.d.d(firstValue).f(icon.b, new HangulKeyboardState(icon));
                    } else {
                        result = android.support.v4.media.session.b_2.n(Boolean.FALSE);
                    }
                    return result;
                }
            case 1:
                {
                    RealtimeConnector fetcher = (RealtimeConnector) this.primary;
                    Task first = (Task) this.secondary;
                    Task second = (Task) this.tertiary;
                    Task result;
                    // Kind 1: the first task supplies the installation auth token and the second
                    // the installation ID; a failure of either becomes a failed task wrapping its
                    // exception in IconBindCallback.
                    if (!first.k()) {
                        result = android.support.v4.media.session.b_2.m(new IconBindCallback("Firebase Installations failed to get installation auth token for config update listener connection.", first.h()));
                    } else if (!second.k()) {
                        result = android.support.v4.media.session.b_2.m(new IconBindCallback("Firebase Installations failed to get installation ID for config update listener connection.", second.h()));
                    } else {
                        HttpURLConnection connection;
                        try {
                            URL url;
                            try {
                                url = new URL(fetcher.c(fetcher.l));
                            } catch (MalformedURLException e) {
                                Log.e("FirebaseRemoteConfig", "URL is malformed");
                                url = null;
                            }
                            // With both values present, a connection is opened to the URL from
                            // fetcher.c and passed to fetcher.i together with the ID and token; an
                            // IOException there returns a failed task.
                            connection = (HttpURLConnection) url.openConnection();
                            String token = ((InstallationToken) first.i()).a;
                            fetcher.i(connection, (String) second.i(), token);
                        } catch (IOException e) {
                            return android.support.v4.media.session.b_2.m(new IconBindCallback("Failed to open HTTP stream connection", e));
                        }
                        result = android.support.v4.media.session.b_2.n(connection);
                    }
                    return result;
                }
            default:
                {
                    NotificationCallback callback = (NotificationCallback) this.primary;
                    AtomicBoolean flag = (AtomicBoolean) this.secondary;
                    AppBridge bridge = (AppBridge) this.tertiary;
                    // A successful task forwards its result to callback.c, and a failed one its
                    // exception to callback.b.
                    if (task.k()) {
                        callback.c(task.i());
                    } else if (task.h() != null) {
                        callback.b(task.h());
                    } else if (flag.getAndSet(true)) {
                        ((Task) bridge.target).p(null);
                    }
                    return android.support.v4.media.session.b_2.n(null);
                }
        }
    }

    @Override
    public void onReviewFlowComplete(Task task) {
        FeedbackPrompt prompt = (FeedbackPrompt) this.primary;
        Activity activity = (Activity) this.secondary;
        H1_2 reviewInfo = (H1_2) this.tertiary;
        // A successful request with a non-null handle launches the review flow; anything else logs
        // the exception and opens the store listing instead.
        if (task.k() && task.i() != null) {
            prompt.launchReviewFlow(activity, reviewInfo, (ReviewHandle) task.i());
        } else {
            Log.w("FeedbackPrompt", "requestReviewFlow failed", task.h());
            FeedbackPrompt.openStoreListing(activity);
        }
    }

    @Override
    public Task onSuccess(Object value) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.primary;
        String scope = (String) this.secondary;
        TokenRecord cached = (TokenRecord) this.tertiary;
        String token = (String) value;
        TopPullListener prefsLock = FirebaseMessaging.c(messaging.b);
        AppHandle app = messaging.a_3;
        app.a();
        // The default app gets an empty key prefix, any other app the value of app.d().
        String suffix = "[DEFAULT]".equals(app.b) ? "" : app.d();
        String installId = messaging.i.a();
        // Writes to the shared preferences are serialized on prefsLock; commit saves
        // synchronously, and a null TokenRecord.a result writes nothing.
        synchronized (prefsLock) {
            String encoded = TokenRecord.a(System.currentTimeMillis(), token, installId);
            if (encoded != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) prefsLock.w).edit();
                // Key format: prefix, "|T|", scope, "|*"; the default app with scope "abc" gives
                // "|T|abc|*".
                editor.putString(suffix + "|T|" + scope + "|*", encoded);
                editor.commit();
            }
        }
        // The NEW_TOKEN intent is sent only when no token was cached or the token changed, and
        // only for the default app.
        if (cached == null || !token.equals(cached.a)) {
            AppHandle appForLog = messaging.a_3;
            appForLog.a();
            if ("[DEFAULT]".equals(appForLog.b)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    appForLog.a();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + appForLog.b);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", token);
                new ResultChain(messaging.b).b(intent);
            }
        }
        // The token is returned whether or not a new-token intent was sent.
        return android.support.v4.media.session.b_2.n(token);
    }
}
