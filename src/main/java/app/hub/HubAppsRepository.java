/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the role chosen by the
 * constructor, and gives each role its own methods. In the kind 8 role it keeps eight launcher
 * slots in the "hub_apps" preferences: loadSlots seeds defaults once, then decodes each slot from
 * JSON or an older pipe-delimited record, and saveSlots, saveSlot and encodeSlot write them back.
 * In other roles it remaps media-load callbacks onto a playlist handler, hands network results to
 * an executor, or tests child views against their container with a reusable flag object. The
 * static parseRanking and readAppsListAsset read a ranking from an asset file into a kind 0
 * holder. Each method casts primary and secondary to the types its role expects, so calling a
 * method on a holder built for another role throws ClassCastException.
 */
package app.hub;

import itemtouch.AssEventFormat;
import itemtouch.ChildAccessor;

import decode.ByteResult;

import media.ArtLoaderTask;
import media.AuthCallback;
import media.BodyHeightListener;
import media.LoadErrorTask;
import media.MediaLoadListener;

import P7.d;
import app.net.CompletionCallback;
import remote.DeferredAction;
import app.net.ResultValue;

import app.launcher.util2.AppUninstallAction;
import app.launcher.util2.FolderView;
import app.launcher.util2.ResultState;

import app.folder.LauncherItem;

import app.agenda.LauncherUtils;

import app.launcher2.AppUtils;
import app.launcher2.VaultManager;

import app.image.Options;

import app.wallpaper.ui.DispatchTask;

import ui.compat.SizedDecodeListener;

import threading.ArticleAdapter;

import playback.AnimatorUpdateListener;
import playback.ClickListener3;

import playlist.MediaPlaylist;

import tasks.DispatchRunnable;

import drm.DrmEventListener;

import concurrent.ResultFuture;

import text.AutoOffTimer;
import text.CaptureListener;

import solver.GoalRow;
import solver.GoalVariable;

import status.Analytics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.C_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.SettingsActivity;

import com.google.android.gms.internal.measurement.B_2;
import com.google.android.gms.internal.measurement.n_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Multi-purpose holder whose behaviour depends on {@code kind}; with kind 8 it stores the
 * hub slots in the "hub_apps" shared preferences.
 */
public final class HubAppsRepository implements CompletionCallback, AppUninstallAction, B_2, MediaLoadListener, DrmEventListener {

    public static volatile int sequence;
    public static volatile HubAppsRepository instance;
    /**
     * Fixed by whichever constructor built the object; among the methods only toString branches on
     * it, while the others just assume the fields hold the types that constructor stored.
     */
    public final int kind;
    /**
     * In the kind 8 role this is the SharedPreferences and secondary is the application Context;
     * in the ranking holder it is the tier map and secondary is the system-package set.
     */
    public Object primary;
    public Object secondary;

    /**
     * parseRanking uses this form with kind 0, passing the tier map as primary and the
     * system-package set as secondary.
     */
    public HubAppsRepository(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes secondary before primary, the reverse order of the three-argument constructor.
     */
    public HubAppsRepository(Object secondary, Object primary, int kind, boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 5 leaves both fields null; every other kind gets a C_2 in primary and a ResultFuture in
     * secondary before anything else runs.
     */
    public HubAppsRepository(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                return;
            default:
                this.primary = new C_2();
                this.secondary = new ResultFuture();
                // dispatchEvent casts both fields, so it can run only after the two assignments
                // above; a ResultState or FolderView passed here completes the future at once.
                dispatchEvent(AppUninstallAction.INITIAL_STATE);
                return;
        }
    }

    /**
     * Only secondary is set here; primary stays null.
     */
    public HubAppsRepository(GoalRow row) {
        this.kind = 9;
        this.secondary = row;
    }

    public HubAppsRepository(Context context) {
        this.kind = 8;
        // Keeping the application context instead of the one passed in avoids holding a
        // shorter-lived context for as long as this holder lives; mode 0 is the private mode.
        Context applicationContext = context.getApplicationContext();
        this.secondary = applicationContext;
        this.primary = applicationContext.getSharedPreferences("hub_apps", 0);
    }

    public HubAppsRepository(ChildAccessor accessor) {
        this.kind = 1;
        this.primary = accessor;
        // One scratch flag object is shared by findViewInRange and isViewInBounds, which overwrite
        // all of its fields on every check.
        AssEventFormat flags = new AssEventFormat();
        flags.startIndex = 0;
        this.secondary = flags;
    }

    public HubAppsRepository(EditText editText) {
        this.kind = 7;
        this.primary = editText;
        // The watcher is stored in secondary and registered on the same EditText, so it sees every
        // later text change.
        AutoOffTimer watcher = new AutoOffTimer(editText);
        this.secondary = watcher;
        editText.addTextChangedListener(watcher);
        // Double-checked locking: the outer test skips the lock once the shared factory exists,
        // and the inner test stops two threads that both passed the outer test from building two
        // factories.
        if (CaptureListener.instance == null) {
            synchronized (CaptureListener.lock) {
                if (CaptureListener.instance == null) {
                    CaptureListener factory = new CaptureListener();

                    try {
                        // Looked up without initialising the class; if the lookup throws, the
                        // error is swallowed, watcherClass is left as it was, and the factory is
                        // still published.
                        CaptureListener.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, CaptureListener.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }

                    CaptureListener.instance = factory;
                }
            }
        }

        // Every EditText set up through this constructor gets the same shared factory instance.
        editText.setEditableFactory(CaptureListener.instance);
    }

    /**
     * Decodes an animated image source.
     *
     * @throws IOException if the decoded drawable is not an {@link AnimatedImageDrawable}.
     */
    public static ByteResult decodeAnimatedImage(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        // The listener carries the target width, height and options into the decode; only an
        // animated drawable is accepted as the result.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new SizedDecodeListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new ByteResult(2, (AnimatedImageDrawable) drawable);
        } else {
            // The message includes the drawable's own toString, so a still image decoded from this
            // source shows its actual drawable class in the exception.
            StringBuilder message = new StringBuilder("Received unexpected drawable type for animated image, failing: ");
            message.append(drawable);
            throw new IOException(message.toString());
        }
    }

    /**
     * Parses the apps_list.json text into a ranking holder.  Returns an empty ranking if
     * {@code data} does not parse successfully.
     */
    public static HubAppsRepository parseRanking(String data) {
        // Only the tier map and the system set end up in the returned holder.
        HashMap tierMap = new HashMap();
        HashMap catMap  = new HashMap();
        HashSet sysSet  = new HashSet();

        // ── STEP 1: Null / empty input yields an empty ranking ─────────────
        if (data == null || data.isEmpty()) {
            Log.d("OpusTopApps", "parsed 0 ranked packages");
            // Empty or null text gives a kind 0 holder with an empty unmodifiable map and set, the
            // same shape as a successful parse.
            return new HubAppsRepository(Collections.unmodifiableMap(tierMap), 0, Collections.unmodifiableSet(sysSet));
        }

        try {
            JSONObject jsonObj = new JSONObject(data);

            // ── STEP 2: Iterate all package keys ──────────────────────────
            // The outer keys are the package names.  We skip any key that is
            // blank or whose value is not a JSON object.
            Iterator keys = jsonObj.keys();
            while (keys.hasNext()) {
                // Example: {"a.b":{"tier":2,"category":"System"},"c.d":{"tier":0}} gives tiers
                // {a.b=2} and system set {a.b}; c.d is dropped because its tier is 0.
                String pkg = (String) keys.next();
                if (pkg == null || pkg.isEmpty()) continue;

                JSONObject entry = jsonObj.optJSONObject(pkg);
                if (entry == null) continue;

                // ── STEP 3: Store the ranking tier ─────────────────────────
                int tier = entry.optInt("tier", 0);
                // optInt yields 0 when the key is missing or not numeric, so missing, zero and
                // negative tiers are all dropped, and such packages never reach the system set
                // either.
                if (tier <= 0) continue;   // skip apps without a valid tier
                tierMap.put(pkg, tier);

                // ── STEP 4: Cache category + system flag ───────────────────
                String rawCat = entry.optString("category", null);

                // equalsIgnoreCase returns false for a null category, so entries without one are
                // never marked as system; "system" in any case matches.
                if ("System".equalsIgnoreCase(rawCat)) sysSet.add(pkg);

                // A null result from normalize leaves the package without a category entry.
                String mapped = CategoryMapper.normalize(rawCat);
                if (mapped != null) catMap.put(pkg, mapped);
            }
        } catch (Exception e) {
            // ── STEP 5: Return an empty ranking on parse failure ────────────
            Log.w("OpusTopApps", "Could not parse apps_list.json; ranking unavailable", e);
            // Any failure, such as text that is not a JSON object, throws away everything
            // collected so far and returns empty immutable collections instead of a partial
            // ranking.
            return new HubAppsRepository(
                    Collections.emptyMap(),
                    0,
                    Collections.emptySet());
        }

        // ── STEP 6: Wrap and return immutable collections ──────────────────
        Log.d("OpusTopApps", "parsed " + tierMap.size() + " ranked packages");
        Map unmodifiableTier = Collections.unmodifiableMap(tierMap);
        Collections.unmodifiableMap(catMap);
        Set unmodifiableSys  = Collections.unmodifiableSet(sysSet);
        // The ranking holder keeps the tier map in primary and the system set in secondary.
        return new HubAppsRepository(unmodifiableTier, 0, unmodifiableSys);
    }

    /**
     * Loads the raw JSON text of apps_list.json from the assets folder.
     *
     * @return full JSON text as a String, or null if the asset is absent or any I/O error occurs.
     */
    public static String readAppsListAsset(Context context) {
        InputStream inputStream = null;
        String json = null;

        try {
            inputStream = context.getApplicationContext().getAssets().open("apps_list.json");
            // The 256 KiB starting capacity holds files up to that size without regrowing; larger
            // files still work because the stream grows, and reads go in 8 KiB chunks.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(262144);
            byte[] buf = new byte[8192];
            while (true) {
                // read returns -1 at end of stream and may fill less than the whole buffer, so
                // only the first r bytes are copied.
                int r = inputStream.read(buf);
                if (r == -1) break;
                outputStream.write(buf, 0, r);
            }
            // The bytes are decoded as UTF-8 only after the whole file is read, so a multi-byte
            // character split across two chunks still decodes correctly.
            json = outputStream.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            // A failure at any point leaves json null and drops any partial text; parseRanking
            // accepts null, so the result can be passed straight to it.
            Log.w("OpusTopApps", "Could not read apps_list.json", e);
        } finally {
            try {
                // Closing happens on both success and failure; a failure while closing is ignored
                // and does not change the returned text.
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {}
        }

        return json;
    }

    @Override
    public void onLoadError(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData, IOException error, boolean wasCanceled) {
        // Events whose media id the holder does not know give a null pair and are dropped here
        // instead of being posted.
        Pair pair = createPairForRequest(windowIndex, mediaId);
        if (pair != null) {
            ((ArticleAdapter) ((MediaPlaylist) this.secondary).handler).post(new LoadErrorTask(this, pair, loadInfo, loadData, error, wasCanceled, 1));
        }
    }

    @Override
    public void onFormatChanged(int windowIndex, ArtLoaderTask mediaId, BodyHeightListener loadData) {
        Pair pair = createPairForRequest(windowIndex, mediaId);
        if (pair != null) {
            ((ArticleAdapter) ((MediaPlaylist) this.secondary).handler).post(new DispatchRunnable(this, pair, loadData, 24));
        }
    }

    @Override
    public VaultManager a(n_2 value) {
        // primary holds the manager and secondary the variable name; the same manager is returned
        // so calls can be chained.
        VaultManager manager = (VaultManager) this.primary;
        manager.setVariable((String) this.secondary, value);
        return manager;
    }

    public String encodeSlot(LauncherItem item) {
        if (item.isEmpty()) {
            // An empty item is stored as "", which loadSlots reads back as an empty slot.
            return "";
        }
        try {
            return item.toJson().toString();
        } catch (Exception e) {
            // An item that fails to encode is also stored as "", so after the next load that slot
            // shows as empty.
            Log.w("HubAppsRepository", "encode failed for slot " + item.position, e);
            return "";
        }
    }

    @Override
    public void onLoadStarted(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData) {
        Pair pair = createPairForRequest(windowIndex, mediaId);
        if (pair != null) {
            ((ArticleAdapter) ((MediaPlaylist) this.secondary).handler).post(new AnimatorUpdateListener(this, pair, loadInfo, loadData, 0));
        }
    }

    /**
     * Walks children from fromIndex toward toIndex, excluding toIndex, in either direction: 0 to 3
     * checks 0, 1, 2 and 3 to 0 checks 3, 2, 1; equal indexes check nothing and return null.
     */
    public View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        AssEventFormat flags = (AssEventFormat) this.secondary;
        ChildAccessor accessor = (ChildAccessor) this.primary;
        // These two container values are the same for every child, so they are read once before
        // the loop.
        int rangeStart = accessor.getLastChildIndex();
        int rangeEnd = accessor.getChildCount();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;
        for (; fromIndex != toIndex; fromIndex += step) {
            View child = accessor.getChildAt(fromIndex);
            int childStart = accessor.getChildIndex(child);
            int childEnd = accessor.getChildPosition(child);
            flags.endIndex = rangeStart;
            flags.styleIndex = rangeEnd;
            flags.textIndex = childStart;
            flags.fieldCount = childEnd;
            // A zero flag set turns its check off; the first child matching preferredFlags is
            // returned at once.
            if (preferredFlags != 0) {
                flags.startIndex = preferredFlags;
                if (flags.matches()) {
                    return child;
                }
            }

            if (acceptableFlags != 0) {
                // startIndex must be set again because both checks share the one flag object.
                flags.startIndex = acceptableFlags;
                if (flags.matches()) {
                    // Later matches overwrite earlier ones, so if no preferred match exists the
                    // acceptable child nearest toIndex is returned, or null if none matched.
                    acceptable = child;
                }
            }
        }

        return acceptable;
    }

    @Override
    public void onResult(d call, ResultValue response) {
        // The callback is run on the DeferredAction's executor. The trailing 7 here and 8 in
        // onFailed select the response or failure path.
        Executor executor = ((DeferredAction) this.secondary).executor;
        CompletionCallback callback = (CompletionCallback) this.primary;
        // The calling thread returns right after queueing; the wrapped callback sees the response
        // only when the executor runs the task.
        executor.execute(new DispatchTask(this, callback, response, 7));
    }

    /**
     * Maps a child media id to the id used by the owning holder; returns null if the holder
     * does not know the given id.
     */
    public Pair createPairForRequest(int windowIndex, ArtLoaderTask mediaId) {
        ClickListener3 holder = (ClickListener3) this.primary;
        ArtLoaderTask childId = null;
        if (mediaId != null) {
            // Ids are matched by sequenceNumber alone; the rebuilt id keeps the child's fields but
            // takes a uid pairing the holder's uid with the child's uid.
            for (int index = 0; index < holder.mediaIds.size(); index++) {
                if (((ArtLoaderTask) holder.mediaIds.get(index)).sequenceNumber == mediaId.sequenceNumber) {
                    childId = mediaId.withUid(Pair.create(holder.uid, mediaId.uid));
                    break;
                }
            }

            // A non-null id that the holder does not know gives null, and every caller then drops
            // the event.
            if (childId == null) {
                return null;
            }
        }

        // The window index is moved into the holder's range, so firstIndex 5 and windowIndex 2
        // give 7; a null mediaId passes through as a null second element.
        return Pair.create(windowIndex + holder.firstIndex, childId);
    }

    public boolean isViewInBounds(View view) {
        // Uses the same bound setup as one step of findViewInRange, but with a fixed flag set
        // instead of caller-supplied ones.
        AssEventFormat flags = (AssEventFormat) this.secondary;
        ChildAccessor accessor = (ChildAccessor) this.primary;
        int rangeStart = accessor.getLastChildIndex();
        int rangeEnd = accessor.getChildCount();
        int childStart = accessor.getChildIndex(view);
        int childEnd = accessor.getChildPosition(view);
        flags.endIndex = rangeStart;
        flags.styleIndex = rangeEnd;
        flags.textIndex = childStart;
        flags.fieldCount = childEnd;
        // The fixed value is left in startIndex after the call; every later check overwrites it
        // before matching.
        flags.startIndex = 24579;
        return flags.matches();
    }

    public ArrayList loadSlots() {
        Context ctx = (Context) this.secondary;
        // Both seeding blocks run before the load loop, so values they write are read back in the
        // same call.
        SharedPreferences prefs = (SharedPreferences) this.primary;

        // ── Seed folder on first launch ─────────────────────────────────────
        // Only runs once; creates a "Google" folder with Gmail, Maps, Google, Gemini
        // at slot 3.
        if (!prefs.getBoolean("hub_seeded_v1", false)) {
            // The folder, the four app slots and the flag go in one batch, and it overwrites slots
            // 3 to 7 whatever they held before.
            SharedPreferences.Editor se = prefs.edit();

            // Create the Google folder with these apps as children.
            LauncherItem folder = LauncherItem.createFolder("Google", 3);
            String[][] seeds = {
                {"com.google.android.gm",          "",  "Gmail"},
                {"com.google.android.apps.maps",   "",  "Maps"},
                {"com.google.android.googlequicksearchbox", "", "Google"},
                {"com.google.android.apps.bard",   "",  "Gemini"},
            };
            for (int i = 0; i < seeds.length; i++) {
                // Children take positions 0 to 3 inside the folder, and an empty middle column
                // becomes a null class name.
                LauncherItem child = new LauncherItem(i, seeds[i][0],
                        seeds[i][1].isEmpty() ? null : seeds[i][1], seeds[i][2]);
                folder.getFolderItems().add(child);
            }
            se.putString("hub_slot_3", encodeSlot(folder));

            // Seed the 4 apps into slots 4–7.
            String[][] indexing = {
                {"com.whatsapp",                "",  "WhatsApp"},
                {"com.instagram.android",       "",  "Instagram"},
                {"com.facebook.katana",         "",  "Facebook"},
                {"com.android.chrome",          "",  "Chrome"},
            };
            for (int i = 0; i < indexing.length; i++) {
                // Position i + 4 matches the key written below, so i = 0 lands in hub_slot_4 and i
                // = 3 in hub_slot_7.
                LauncherItem item = new LauncherItem(i + 4, indexing[i][0],
                        indexing[i][1].isEmpty() ? null : indexing[i][1], indexing[i][2]);
                se.putString("hub_slot_" + (i + 4), encodeSlot(item));
            }

            se.putBoolean("hub_seeded_v1", true);
            se.commit(); // synchronous
        }

        // ── Seed Settings shortcut into slot 0 (once) ─────────────────────────
        // Skipped entirely if slot 0 is already occupied.
        if (!prefs.getBoolean("hub_seeded_settings_v1", false)) {
            // The "" default makes a missing key count as an empty slot.
            String existingSlot0 = prefs.getString("hub_slot_0", "");
            if (existingSlot0.isEmpty()) {
                LauncherItem settingsItem = null;
                Drawable gearDrawable = ctx.getDrawable(R.drawable.ic_settings);
                if (gearDrawable != null) {
                    // mutate gives this drawable its own state, so setBounds does not change other
                    // users of the same cached resource.
                    gearDrawable = gearDrawable.mutate();
                    Bitmap bmp = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    gearDrawable.setBounds(0, 0, 192, 192);
                    gearDrawable.draw(canvas);
                    // If the drawable is missing or the icon cannot be saved, nothing is written
                    // and the flag stays false, so the next loadSlots tries again.
                    if (AppUtils.saveIcon(ctx, "seed_settings_v1", bmp)) {
                        Intent settingsIntent = new Intent(ctx, SettingsActivity.class);
                        String settingsLabel = ctx.getString(R.string.settingsIconLabel);
                        // The shortcut opens SettingsActivity through the intent URI and refers to
                        // its icon by the same key the bitmap was saved under.
                        settingsItem = LauncherItem.createShortcut(0, ctx.getPackageName(),
                                null, settingsLabel, settingsIntent.toUri(0), "seed_settings_v1");
                    }
                }
                if (settingsItem != null) {
                    prefs.edit()
                            .putString("hub_slot_0", encodeSlot(settingsItem))
                            .putBoolean("hub_seeded_settings_v1", true)
                            .commit();
                }
            } else {
                // Slot 0 already filled — mark done so we don't keep checking.
                prefs.edit().putBoolean("hub_seeded_settings_v1", true).apply();
            }
        }

        // ── Load all 8 slots ─────────────────────────────────────────────────
        ArrayList result = new ArrayList(8);
        for (int i = 0; i < 8; i++) {
            String value = prefs.getString("hub_slot_" + i, "");
            LauncherItem item = null;
            if (value == null || value.isEmpty()) {
                item = new LauncherItem(i);
            } else {
                // JSON record; on failure the value is retried as a legacy record.
                try {
                    // A leading brace marks a JSON record; any other text, or JSON that fails to
                    // decode, leaves item null and falls through to the legacy decoder.
                    if (value.charAt(0) == '{') {
                        item = LauncherItem.fromJson(ctx, new JSONObject(value));
                        // The stored position is replaced by the slot's own number, so a record
                        // copied under another key still loads in the right place.
                        item.position = i; // ensure position field matches the slot index
                    }
                } catch (Exception e) {
                    Log.w("HubAppsRepository", "JSON decode failed for slot " + i + ": " + e.getMessage());
                }

                if (item == null) {
                    // Legacy pipe-delimited record:
                    // packageName|className|label|userSerial|type|shortcutIntentUri|shortcutId
                    try {
                        // The -1 limit keeps trailing empty fields; "pkg|cls|Label" gives serial 0
                        // and type 1, which is an ordinary app for the current user.
                        String[] parts = value.split("\\|", -1);
                        String pkg            = parts.length > 0 ? parts[0] : "";
                        String cls            = parts.length > 1 ? parts[1] : "";
                        String lbl            = parts.length > 2 ? parts[2] : "";
                        long serial           = 0;
                        if (parts.length > 3 && !parts[3].isEmpty()) {
                            // A malformed serial or type keeps its default instead of rejecting
                            // the whole record.
                            try { serial = Long.parseLong(parts[3]); } catch (NumberFormatException ignored) {}
                        }
                        // Serial 0 means the current user; any other serial is resolved through
                        // LauncherUtils.
                        UserHandle handle = serial == 0
                                ? android.os.Process.myUserHandle()
                                : LauncherUtils.getUserForSerial(ctx, serial);
                        // Only a non-zero serial that resolves to a different user marks the item
                        // as belonging to another user.
                        boolean otherUser = serial != 0 && !handle.equals(android.os.Process.myUserHandle());
                        int type = 1;
                        if (parts.length > 4 && !parts[4].isEmpty()) {
                            try { type = Integer.parseInt(parts[4]); } catch (NumberFormatException ignored) {}
                        }
                        String shortcutIntentUri = parts.length > 5 && !parts[5].isEmpty() ? parts[5] : null;
                        String shortcutId        = parts.length > 6 && !parts[6].isEmpty() ? parts[6] : null;
                        // Type 3 builds a shortcut from fields 5 and 6; every other type builds an
                        // ordinary app item.
                        if (type == 3) {
                            item = LauncherItem.createShortcut(i, pkg, cls, lbl, shortcutIntentUri, shortcutId);
                            item.userHandle = handle;
                            item.userSerial = serial;
                            item.isOtherUser = otherUser;
                        } else {
                            item = new LauncherItem(i, pkg, cls, lbl, handle, serial, otherUser);
                        }
                    } catch (Exception e) {
                        // A record that cannot be decoded becomes an empty slot, so one bad value
                        // does not stop the other slots loading.
                        Log.w("HubAppsRepository", "Legacy decode failed for slot " + i, e);
                        item = new LauncherItem(i);
                    }
                }
            }
            result.add(item);
        }
        return result;
    }

    public void dispatchEvent(Analytics analytics) {
        ResultFuture future = (ResultFuture) this.secondary;
        ((C_2) this.primary).h(analytics);
        if (analytics instanceof ResultState) {
            future.set(analytics);
        } else if (analytics instanceof FolderView) {
            // A FolderView completes the future with its error instead of a value.
            future.setException(((FolderView) analytics).error);
        }
    }

    public void saveSlots(ArrayList slots) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.primary).edit();
        // Positions of the passed items are rewritten to their list index; with fewer than eight
        // items, the keys after the last index keep their old values.
        for (int i = 0; i < slots.size(); i++) {
            ((LauncherItem) slots.get(i)).position = i;
            editor.putString("hub_slot_" + i, encodeSlot((LauncherItem) slots.get(i)));
        }
        // commit writes synchronously, so the values are on disk when this returns.
        editor.commit();
    }

    @Override
    public void onFailed(d call, Throwable t) {
        Executor executor = ((DeferredAction) this.secondary).executor;
        CompletionCallback callback = (CompletionCallback) this.primary;
        // Same as onResult, but the failure goes to the wrapped callback on the executor.
        executor.execute(new DispatchTask(this, callback, t, 8));
    }

    public void saveSlot(LauncherItem item) {
        ((SharedPreferences) this.primary).edit().putString("hub_slot_" + item.position, encodeSlot(item)).commit();
    }

    @Override
    public void onLoadCanceled(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData) {
        Pair pair = createPairForRequest(windowIndex, mediaId);
        if (pair != null) {
            ((ArticleAdapter) ((MediaPlaylist) this.secondary).handler).post(new AnimatorUpdateListener(this, pair, loadInfo, loadData, 2));
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, ArtLoaderTask mediaId, AuthCallback loadInfo, BodyHeightListener loadData) {
        Pair pair = createPairForRequest(windowIndex, mediaId);
        if (pair != null) {
            ((ArticleAdapter) ((MediaPlaylist) this.secondary).handler).post(new AnimatorUpdateListener(this, pair, loadInfo, loadData, 1));
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Lists nine strengthVector entries, each followed by a space, inside "[ " and "] ",
            // then appends the goal's own text.
            case 9:
                GoalVariable goal = (GoalVariable) this.primary;
                StringBuilder builder = new StringBuilder();
                builder.append("[ ");
                String text = builder.toString();
                // With a null primary only the brackets remain, giving "[ ] null".
                if (goal != null) {
                    StringBuilder next = new StringBuilder();
                    next.append(text);
                    next.append(((GoalVariable) this.primary).strengthVector[0]);
                    next.append(" ");
                    text = next.toString();
                    builder = new StringBuilder();
                    builder.append(text);
                    builder.append(((GoalVariable) this.primary).strengthVector[1]);
                    builder.append(" ");
                    text = builder.toString();
                    next = new StringBuilder();
                    next.append(text);
                    next.append(((GoalVariable) this.primary).strengthVector[2]);
                    next.append(" ");
                    text = next.toString();
                    builder = new StringBuilder();
                    builder.append(text);
                    builder.append(((GoalVariable) this.primary).strengthVector[3]);
                    builder.append(" ");
                    text = builder.toString();
                    next = new StringBuilder();
                    next.append(text);
                    next.append(((GoalVariable) this.primary).strengthVector[4]);
                    next.append(" ");
                    text = next.toString();
                    builder = new StringBuilder();
                    builder.append(text);
                    builder.append(((GoalVariable) this.primary).strengthVector[5]);
                    builder.append(" ");
                    text = builder.toString();
                    next = new StringBuilder();
                    next.append(text);
                    next.append(((GoalVariable) this.primary).strengthVector[6]);
                    next.append(" ");
                    text = next.toString();
                    builder = new StringBuilder();
                    builder.append(text);
                    builder.append(((GoalVariable) this.primary).strengthVector[7]);
                    builder.append(" ");
                    text = builder.toString();
                    next = new StringBuilder();
                    next.append(text);
                    next.append(((GoalVariable) this.primary).strengthVector[8]);
                    next.append(" ");
                    text = next.toString();
                }

                builder = new StringBuilder();
                builder.append(text);
                builder.append("] ");
                builder.append((GoalVariable) this.primary);
                return builder.toString();
            default:
                // Every other kind uses the default Object text.
                return super.toString();
        }
    }
}
