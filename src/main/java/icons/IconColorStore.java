/*
 * Stores an accent colour per package in a private SharedPreferences file, and also serves several
 * unrelated roles that reuse the two Object fields with different types. The Context constructor
 * seeds default colours once, and broadcastColorChange pushes later changes out. The int
 * constructor sets up either a lock plus a work-token map, or layout records plus old changed
 * holders. The two-argument constructor pairs a Downstream with a Mapper for onNext/onError, or a
 * holder with a key for readGservicesValue. Each method casts the fields to its own role's types,
 * so calling a method from another role throws ClassCastException.
 */
package icons;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

import source.SourceValue;

import gservices.GservicesState;

import recyclerview.InfoRecord;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import reactive.Downstream;
import reactive.Fatal;
import reactive.MappedValue;
import reactive.Mapper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.emoji2.text.l_2;
import androidx.emoji2.text.s_2;
import androidx.emoji2.text.t_2;
import androidx.emoji2.text.v_2;

import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;

import workgen.GenerationalId;

import work.StartStopToken;

import iterables.IterableUtils;

import app.icon.load.IconDispatcher;
import app.icon.load.IconCache;

import app.launcher2.AssetChangeHelper;
import app.launcher2.WrappedTarget;

import broadcast.BroadcastHelper;

import kotlin.jvm.internal.Intrinsics;

import observer.CacheObserver;

import collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import collection.SparseMarkers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IconColorStore -- per-package accent colours kept in SharedPreferences.
 *
 * Keys: "color_<packageName>" with a packed ARGB int as value.
 * The two fields also hold the state of the other roles this class plays,
 * chosen by the constructor used.
 */
public final class IconColorStore implements l_2 {

    private static final String PREFS_NAME       = "opus_icon_colors";
    private static final String PREFIX            = "color_";
    /**
     * Marker key written in the same batch as the seed colours; once it is true, the constructor
     * skips seeding, so stored colours are not reset on later starts. It does not start with
     * color_, so it never clashes with a colour key.
     */
    private static final String KEY_DEFAULTS_SEED = "_defaults_seeded_v1";

    /**
     * Set only by getInstance with double-checked locking; volatile so other threads see a fully
     * constructed store.
     */
    public static volatile IconColorStore instance;
    /**
     * Holds a Context, a lock object, the SimpleArrayMap of layout records, a Downstream, a
     * Gservices holder, or the wrapper that d builds lazily, depending on the role in use.
     */
    public Object context;
    /**
     * Holds the SharedPreferences, the token LinkedHashMap, the LongSparseArray of old changed
     * holders, the Mapper or the Gservices key string, matching context's role.
     */
    public Object prefs;
    /** The product and offer token of a purchase-parameters builder. */
    public Object primary, secondary;

    /**
     * Stores both values as given with no seeding; the pair must match the role whose methods will
     * be called.
     */
    public IconColorStore(Object context, Object prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * Any kind other than 4 falls to the default branch, so every other value builds the
     * layout-record role.
     */
    public IconColorStore(int kind) {
        switch (kind) {
            case 4:
                // Lock plus a map of work ids to start/stop tokens
                context = new Object();
                prefs = new LinkedHashMap<>();
                return;
            default:
                // Layout records plus old changed holders
                context = new SimpleArrayMap(0);
                prefs = new LongSparseArray();
                return;
        }
    }

    /**
     * The application context is stored, so the singleton holds no Activity; the first caller's
     * context is kept and later arguments are ignored.
     */
    public static IconColorStore getInstance(Context context) {
        if (instance == null) {
            synchronized (IconColorStore.class) {
                if (instance == null) {
                    instance = new IconColorStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public IconColorStore(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs = sharedPreferences;
        // Seed hardcoded popular-app colours once, on first run.
        if (!sharedPreferences.getBoolean(KEY_DEFAULTS_SEED, false)) {
            android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
            putColor(editor, "com.blinkit.app",                     0xFFE5A100); // Blinkit amber
            putColor(editor, "com.grofers.customerapp",              0xFFE5A100); // Blinkit (legacy)
            putColor(editor, "com.phonepe.app",                      0xFF7B68EE); // PhonePe purple
            putColor(editor, "com.google.android.apps.nbu.paisa.user",0xFF4EA8DE); // GPay blue
            putColor(editor, "net.one97.paytm",                      0xFF22D3EE); // Paytm blue
            // Other popular apps
            putColor(editor, "com.amazon.mShop.android.shopping", 0xFFFF8C42); // Amazon orange
            putColor(editor, "com.flipkart.android",              0xFFFBBF24); // Flipkart yellow
            putColor(editor, "in.swiggy.android",                 0xFFFF6B6B); // Swiggy coral
            putColor(editor, "com.zomato.android",                0xFFFF6B6B); // Zomato coral
            putColor(editor, "com.whatsapp",                      0xFF34D399); // WhatsApp green
            putColor(editor, "com.whatsapp.w4b",                  0xFF34D399); // WhatsApp Business
            putColor(editor, "org.telegram.messenger",            0xFF22D3EE); // Telegram blue
            putColor(editor, "com.instagram.android",             0xFFF472B6); // Instagram pink
            putColor(editor, "com.snapchat.android",              0xFFFBBF24); // Snapchat yellow
            putColor(editor, "com.spotify.music",                 0xFFA3E635); // Spotify green-ish
            putColor(editor, "com.netflix.mediaclient",           0xFFFF6B6B); // Netflix red
            putColor(editor, "com.google.android.youtube",        0xFFFF6B6B); // YouTube red
            // The flag goes into the same editor as the colours, so one apply writes both
            // together; apply saves in the background and reports no failure.
            editor.putBoolean(KEY_DEFAULTS_SEED, true);
            editor.apply();
        }
    }

    public static void putColor(android.content.SharedPreferences.Editor editor,
                                String packageName, int packedColor) {
        // Only stages the value; nothing is saved until the caller applies or commits. Example:
        // package com.example gives key color_com.example, and putting it again overwrites the
        // earlier colour.
        editor.putInt(PREFIX.concat(packageName), packedColor);
    }

    /** Scales the alpha of a packed ARGB int by the given factor. */
    public static int scaleAlpha(int argb, float factor) {
        // Example: alpha 255 with factor 0.5 gives round(127.5) = 128, with red, green and blue
        // unchanged; a factor from 0 to 1 keeps alpha within 0..255.
        int a = Math.round(android.graphics.Color.alpha(argb) * factor);
        return android.graphics.Color.argb(a,
                android.graphics.Color.red(argb),
                android.graphics.Color.green(argb),
                android.graphics.Color.blue(argb));
    }

    /** Stores the post-layout info of a holder and marks it as POST. */
    public void addToPostLayout(ViewHolder holder, ItemHolderInfo info) {
        // An existing record is reused so PRE info already stored for the holder survives;
        // otherwise one comes from the InfoRecord pool. Bit 8 is what popFromLayoutStep(holder, 8)
        // later checks and clears.
        SimpleArrayMap records = (SimpleArrayMap) this.context;
        InfoRecord record = (InfoRecord) records.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            records.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    @Override
    public Object b() {
        // Returns whatever d built, or null before d has wrapped a sequence.
        return (v_2) context;
    }

    public void onError(Throwable error) {
        // A throw from the downstream goes to Fatal.throwIfFatal and, if that returns, is only
        // printed rather than passed on.
        try {
            ((Downstream) context).onError((Mapper) prefs, error);
        } catch (Throwable fatal) {
            Fatal.throwIfFatal(fatal);
            fatal.printStackTrace();
        }
    }

    @Override
    public boolean d(CharSequence sequence, int start, int end, s_2 rasterizer) {
        // When bit 4 of the rasterizer's c field is set, no span is added, yet true is still
        // returned as on the normal path.
        if ((rasterizer.c & 4) > 0) {
            return true;
        }
        // The wrapper is created on the first call only: a Spannable is used directly, and any
        // other CharSequence is copied into a SpannableString. Later calls add spans to that same
        // wrapper even if a different sequence is passed.
        if (context == null) {
            context = new v_2(sequence instanceof Spannable ? (Spannable) sequence : new SpannableString(sequence));
        }
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
        // outside the span.
        t_2 span = new t_2(rasterizer);
        ((v_2) context).setSpan(span, start, end, 33);
        return true;
    }

    public boolean contains(GenerationalId id) {
        boolean containsKey;
        // context is the lock object from the kind 4 constructor; every access to the token map
        // synchronizes on it, because LinkedHashMap is not thread-safe.
        synchronized (context) {
            containsKey = ((LinkedHashMap) prefs).containsKey(id);
        }
        return containsKey;
    }

    public void broadcastColorChange(String packageName) {
        // A failure in either cache flush is swallowed, so the broadcast still goes out; the asset
        // refresh runs after the broadcast, and its own failure is swallowed too.
        Context appContext = (Context) this.context;
        // Flush memory caches that hold icons already drawn with the OLD color
        try {
            WrappedTarget.getInstance().clearCache();
        } catch (Throwable ignore) {}
        try {
            ((IconCache) IconDispatcher.getInstance(appContext).cache).evictAll();
        } catch (Throwable ignore) {}
        // Tell listeners which package's colour changed
        Intent colorIntent = new Intent("zennotec.launcher.opus.OPUS_ICON_COLOR_CHANGED");
        // Receivers read the affected package from the package_name extra.
        colorIntent.putExtra("package_name", packageName);
        BroadcastHelper.getInstance(appContext).sendBroadcast(colorIntent);
        // Ask for a refresh of icon assets
        try {
            AssetChangeHelper.notifyAssetsChanged(appContext);
        } catch (Throwable ignore) {}
    }

    public void onNext(SourceValue value) {
        // The mapper runs first. If it throws, the error goes through onError and nothing reaches
        // the downstream onNext. A throw from the downstream onNext is not routed to onError; it
        // is only checked for fatality and printed.
        Mapper mapper = (Mapper) this.prefs;
        MappedValue mapped;
        try {
            mapped = mapper.apply(value);
        } catch (Throwable e) {
            Fatal.throwIfFatal(e);
            onError(e);
            return;
        }
        try {
            ((Downstream) context).onNext(mapper, mapped);
        } catch (Throwable e) {
            Fatal.throwIfFatal(e);
            e.printStackTrace();
        }
    }

    /** Takes the PRE (4) or POST (8) info of a holder and clears that flag. */
    public ItemHolderInfo popFromLayoutStep(ViewHolder holder, int flag) {
        SimpleArrayMap records = (SimpleArrayMap) this.context;
        // The index lets the record be removed below without a second lookup.
        int index = records.indexOfKey(holder);
        if (index >= 0) {
            InfoRecord record = (InfoRecord) records.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                // Returns null when the holder has no record or the requested bit is unset, e.g.
                // asking for POST (8) when only PRE (4) was stored.
                if ((flags & flag) != 0) {
                    // Example: flags 12 (PRE and POST) popped with 4 leaves 8, so the record stays
                    // for the later POST pop.
                    int remaining = record.flags = flags & ~flag;
                    ItemHolderInfo info;
                    if (flag == 4) {
                        info = record.preInfo;
                    } else {
                        if (flag != 8) {
                            throw new IllegalArgumentException("Must provide flag PRE or POST");
                        }
                        info = record.postInfo;
                    }
                    // Recycle the record once neither PRE nor POST is left
                    if ((remaining & 0xc) == 0) {
                        // 0xc is 4 | 8, so other bits such as 1 do not keep the record. Fields are
                        // cleared before release so a pooled record holds no stale info.
                        records.removeAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        InfoRecord.pool.release(record);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    public StartStopToken remove(GenerationalId id) {
        StartStopToken token;
        synchronized (context) {
            // Returns null when the id has no token; after removal, tokenFor for the same id
            // creates a fresh token.
            token = (StartStopToken) ((LinkedHashMap) prefs).remove(id);
        }
        return token;
    }

    public List removeAllForWorkSpec(String workSpecId) {
        List list;
        synchronized (context) {
            LinkedHashMap tokens = (LinkedHashMap) this.prefs;
            // Matches are collected first and removed in a second pass, because removing from
            // tokens while iterating its entry set would throw ConcurrentModificationException.
            LinkedHashMap matching = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) tokens.entrySet()) {
                // Intrinsics.areEqual is null-safe, so a null workSpecId matches ids whose
                // workSpecId is also null.
                if (Intrinsics.areEqual(((GenerationalId) entry.getKey()).workSpecId, workSpecId)) {
                    matching.put(entry.getKey(), entry.getValue());
                }
            }
            for (GenerationalId id : (Set<GenerationalId>) matching.keySet()) {
                tokens.remove(id);
            }
            // matching is a LinkedHashMap, so its values keep the order in which the ids were
            // first added to tokens.
            list = IterableUtils.toList((Iterable) matching.values());
        }
        return list;
    }

    public void clearDisappeared(ViewHolder holder) {
        InfoRecord record = (InfoRecord) ((SimpleArrayMap) context).get(holder);
        if (record == null) {
            return;
        }
        // Clears only bit 1 and keeps PRE and POST info; a holder with no record is ignored.
        record.flags &= ~1;
    }

    public void removeViewHolder(ViewHolder holder) {
        LongSparseArray oldChangedHolders = (LongSparseArray) this.prefs;
        // Scans from the last index down for the first slot holding this exact holder (identity,
        // not equals), and removes only that one.
        int i = oldChangedHolders.size() - 1;
        while (i >= 0) {
            if (holder != oldChangedHolders.valueAt(i)) {
                i--;
                continue;
            }
            Object[] values = oldChangedHolders.values;
            Object value = values[i];
            // Removal stores the DELETED sentinel and sets garbage instead of shifting entries; a
            // slot already marked is left as is.
            Object deleted = SparseMarkers.DELETED;
            if (value != deleted) {
                values[i] = deleted;
                oldChangedHolders.garbage = true;
            }
            break;
        }
        // The layout record is removed and recycled whether or not the holder was found in
        // oldChangedHolders.
        InfoRecord record = (InfoRecord) ((SimpleArrayMap) context).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            InfoRecord.pool.release(record);
        }
    }

    public StartStopToken tokenFor(GenerationalId id) {
        StartStopToken token;
        // Get-or-create runs under the lock, so two threads asking for the same id receive the
        // same token.
        synchronized (context) {
            LinkedHashMap tokens = (LinkedHashMap) this.prefs;
            Object existing = tokens.get(id);
            if (existing == null) {
                existing = new StartStopToken(id);
                tokens.put(id, existing);
            }
            token = (StartStopToken) existing;
        }
        return token;
    }

    /** Reads the Gservices string for the key held in prefs, caching it in the shared state. */
    public Object readGservicesValue() {
        // Expects context to be a holder whose w field is a Context, and prefs to be the key
        // string.
        H1_2 holder = (H1_2) this.context;
        String key = (String) this.prefs;
        ContentResolver contentResolver = ((Context) holder.w).getContentResolver();
        // The state is a static shared by all callers, so every key shares one cache, one version
        // token and one invalidation flag.
        GservicesState state = z1_2.a;
        if (contentResolver == null) {
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        Object versionToken;
        String value;
        synchronized (state) {
            // First use creates the value map and a version token and registers a CacheObserver on
            // y1_2.a, including descendants. A later call that finds invalidated set clears all
            // five caches instead.
            if (state.values == null) {
                ((AtomicBoolean) state.invalidated).set(false);
                state.values = new HashMap<>(16, 1.0F);
                state.versionToken = new Object();
                contentResolver.registerContentObserver(y1_2.a, true, new CacheObserver(1, state));
            } else if (((AtomicBoolean) state.invalidated).getAndSet(false)) {
                ((HashMap) state.values).clear();
                ((HashMap) state.booleanCache).clear();
                ((HashMap) state.intCache).clear();
                ((HashMap) state.longCache).clear();
                ((HashMap) state.floatCache).clear();
                // A new token marks reads already in flight as stale, and resetting prefixesLoaded
                // lets the next prefixed key reload in bulk.
                state.versionToken = new Object();
                state.prefixesLoaded = false;
            }
            versionToken = state.versionToken;
            // A key cached with a null value counts as a known miss and returns null without a new
            // query.
            boolean containsKey = ((HashMap) state.values).containsKey(key);
            value = null;
            if (containsKey) {
                String cached = (String) ((HashMap) state.values).get(key);
                if (cached != null) {
                    value = cached;
                }
                return value;
            }
            String[] prefixes = (String[]) state.preloadedPrefixes;
            // A key under any preloaded prefix is never fetched on its own: if the bulk load fails
            // or lacks the key, null is returned, including on later calls once prefixesLoaded is
            // true.
            for (String prefix : prefixes) {
                if (key.startsWith(prefix)) {
                    if (!state.prefixesLoaded) {
                        String[] allPrefixes = (String[]) state.preloadedPrefixes;
                        // Load every value under the known prefixes at once
                        preload: {
                            HashMap map;
                            try {
                                h2_2 options = new h2_2(1);
                                // A C1_2 here skips to the lookup below with prefixesLoaded still
                                // false, so the next prefixed call retries the bulk load.
                                map = h2_2.d(contentResolver, allPrefixes, options);
                            } catch (C1_2 e) {
                                break preload;
                            }
                            if (!map.isEmpty()) {
                                // Removing from the keySet removes from the map itself, so keys
                                // already held by a boolean, int, long or float cache are dropped
                                // before merging.
                                Set keys = map.keySet();
                                keys.removeAll(((HashMap) state.booleanCache).keySet());
                                keys.removeAll(((HashMap) state.intCache).keySet());
                                keys.removeAll(((HashMap) state.longCache).keySet());
                                keys.removeAll(((HashMap) state.floatCache).keySet());
                            }
                            if (!map.isEmpty()) {
                                // An empty value map is replaced by the bulk map itself rather
                                // than copied into.
                                if (((HashMap) state.values).isEmpty()) {
                                    state.values = map;
                                } else {
                                    ((HashMap) state.values).putAll(map);
                                }
                            }
                            state.prefixesLoaded = true;
                        }
                        if (((HashMap) state.values).containsKey(key)) {
                            String cached = (String) ((HashMap) state.values).get(key);
                            if (cached != null) {
                                value = cached;
                            }
                            return value;
                        }
                    }
                    return value;
                }
            }
        }
        // The single-key query runs outside the lock, so other callers are not blocked during the
        // ContentResolver call; the captured versionToken detects an invalidation in between.
        String fetched;
        try {
            fetched = h2_2.c(contentResolver, key);
        } catch (C1_2 e) {
            // value is still null here, because every path that sets it has already returned.
            return value;
        }
        if (fetched != null && fetched.equals(null)) {
            fetched = null;
        }
        synchronized (state) {
            // Only cache if nothing invalidated the state meanwhile
            if (versionToken == state.versionToken) {
                ((HashMap) state.values).put(key, fetched);
            }
        }
        // The fetched value is returned even when it arrived too late to be cached.
        return fetched;
    }

    /**
     * Leaves both fields null; this is the state in which d builds its wrapper on first call.
     */
    public IconColorStore() {}
}
