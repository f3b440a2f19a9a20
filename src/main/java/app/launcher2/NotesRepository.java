package app.launcher2;

import androidx.media3.common.util.ParsableBitArray;
import media.BitmapDisplayRunnable;

import app.countrypicker.CountryCache;
import app.countrypicker.CountryCacheEntry;
import app.countrypicker.FolderButtonClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import zennotec.launcher.opus.ui.discovery.api.NewsApiResponse;
import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

import com.bumptech.glide.util.Preconditions;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.P_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.q_2;
import com.google.android.gms.internal.measurement.s_2;

import app.icon.FeedCallback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

import app.agenda.AppBridge;

import locks.HangulKeyboardState;

import P7.d;
import app.net.CompletionCallback;
import app.net.ResultValue;

import sections.PmtReader;

import ts.ArtLoaderTask;
import ts.IconLoadCallback;
import ts.ItemLongClickHandler;
import ts.RenameListener;

import androidx.media3.common.util.ParsableByteArray;
import parsing.AuthCallback;

/**
 * Repository for TODO notes.
 *
 * Storage: SharedPreferences as JSON array.
 */
public final class NotesRepository implements CompletionCallback, ArtLoaderTask {

    /**
     * Process-wide notes repository; volatile so the double-checked lock in getInstance sees a
     * fully built instance.
     */
    public static volatile NotesRepository INSTANCE;
    /**
     * Role-dependent: the ArrayList of notes, the AppBridge whose target deque pools lock entries,
     * the ItemLongClickHandler extractor, the fallback s_2 function, or the String cache key.
     */
    public Object notes;
    /**
     * Role-dependent: the SharedPreferences, the HashMap of lock entries or of functions, the
     * ParsableBitArray scratch buffer, or the FeedCallback.
     */
    public Object prefs;

    /**
     * Stores first in notes and the context in prefs, in argument order.
     */
    public NotesRepository(Object first, Context context) {
        notes = first;
        prefs = context;
    }

    /**
     * The argument order is the reverse of the other constructor: first goes to prefs, second to
     * notes.
     */
    public NotesRepository(Object first, Object second) {
        prefs = first;
        notes = second;
    }

    /**
     * Loads every stored note at once; a missing key reads as an empty array.
     */
    public NotesRepository(Context ctx) {
        ArrayList<TodoNote> list = new ArrayList<TodoNote>();
        notes = list;
        prefs = ctx.getSharedPreferences("opus_todo_prefs", Context.MODE_PRIVATE);
        list.clear();
        String json = ((SharedPreferences) prefs).getString("opus_notes", "[]");
        // A malformed entry ends the loop; notes parsed before it stay in the list and the error
        // is dropped.
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                list.add(TodoNote.fromJson(arr.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Built from the application context, so the singleton does not keep the caller's context
     * alive.
     */
    public static NotesRepository getInstance(Context ctx) {
        if (INSTANCE == null) {
            synchronized (NotesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotesRepository(ctx.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Writes the whole list back as one string; a note whose toJson throws a RuntimeException is
     * left out, and apply() writes to disk in the background.
     */
    public void saveNotes() {
        JSONArray arr = new JSONArray();
        for (TodoNote n : (ArrayList<TodoNote>) notes) {
            try {
                arr.put(n.toJson());
            } catch (RuntimeException ignored) {
            }
        }
        ((SharedPreferences) prefs).edit().putString("opus_notes", arr.toString()).apply();
    }

    /**
     * Drops one holder of the entry for safeKey. At zero holders the entry leaves the map and is
     * pooled if the deque holds fewer than 10. A missing key fails the null check; a count below
     * 1, or removal of a different object, throws IllegalStateException. Example:
     * interestedThreads 2 becomes 1 and the entry stays; 1 becomes 0 and the entry is pooled.
     */
    public void releaseLock(String safeKey) {
        HangulKeyboardState entry;
        synchronized (this) {
            Object found = ((HashMap) prefs).get(safeKey);
            Preconditions.checkNotNull(found, "Argument must not be null");
            entry = (HangulKeyboardState) found;
            int held = entry.interestedThreads;
            if (held >= 1) {
                int remaining = held - 1;
                entry.interestedThreads = remaining;
                if (remaining == 0) {
                    HangulKeyboardState entry2 = (HangulKeyboardState) ((HashMap) prefs).remove(safeKey);
                    if (entry2.equals(entry)) {
                        AppBridge entryFactory = (AppBridge) notes;
                        ArrayDeque arrayDeque = (ArrayDeque) entryFactory.target;
                        // The pool deque is locked on its own, apart from this repository's
                        // monitor.
                        synchronized (arrayDeque) {
                            if (arrayDeque.size() < 10) {
                                arrayDeque.offer(entry2);
                            }
                        }
                    } else {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + entry2 + ", safeKey: " + safeKey);
                    }
                }
            } else {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + entry.interestedThreads);
            }
        }
        // Unlocking happens only after the count and the map are updated, outside the synchronized
        // block.
        entry.lock.unlock();
    }

    /**
     * Registers the function under the string form of each of its names; a name already present is
     * overwritten.
     */
    public void registerFunctions(s_2 function) {
        ArrayList<Object> arrayList = function.a;
        for (Object obj : arrayList) {
            ((HashMap) prefs).put(((F_2) obj).toString(), function);
        }
    }

    /**
     * Empty: consume works only from notes and prefs.
     */
    @Override
    public void init(AuthCallback timestampAdjuster, BitmapDisplayRunnable output, RenameListener idGenerator) {
    }

    /**
     * Needs notes as the ItemLongClickHandler and prefs as a ParsableBitArray whose data array holds at least 4
     * bytes.
     */
    @Override
    public void consume(ParsableByteArray buffer) {
        ItemLongClickHandler extractor = (ItemLongClickHandler) notes;
        SparseArray readers = extractor.payloadReaders;
        ParsableBitArray bits = (ParsableBitArray) prefs;
        // Reads only a section whose first byte is 0 and whose next byte has its top bit set; any
        // other section returns with nothing changed.
        if (buffer.readUnsignedByte() != 0 || (buffer.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the rest of the header, leaving the 4-byte program entries.
        buffer.skipBytes(6);
        // Trailing bytes short of a full entry are ignored; for example, 14 bytes left give 3
        // entries.
        int count = buffer.bytesLeft() / 4;
        for (int i = 0; i < count; i++) {
            buffer.readBytes(bits.data, 0, 4);
            bits.setPosition(0);
            // Entry bytes 00 01 E1 00 give program 1, then three skipped bits, then PID 256.
            int programNumber = bits.readBits(16);
            bits.skipBits(3);
            // Program 0 gets no reader, so its 13 PID bits are skipped.
            if (programNumber == 0) {
                bits.skipBits(13);
            } else {
                int pid = bits.readBits(13);
                // A PID that already has a reader keeps it and is not counted again in
                // remainingPmts.
                if (readers.get(pid) == null) {
                    readers.put(pid, new IconLoadCallback(new PmtReader(extractor, pid)));
                    extractor.remainingPmts++;
                }
            }
        }
        // Removes the reader at PID 0 once this section has been read.
        readers.remove(0);
    }

    @Override
    public void onResult(d call, ResultValue response) {
        // In this role, prefs is the UI callback and notes is the cache key.
        FeedCallback ui = (FeedCallback) prefs;
        // An unsuccessful response, a missing body, a false success flag or null data all lead to
        // the empty-list call at the end.
        if (response.raw.isSuccessful() && response.body != null) {
            NewsApiResponse apiResp = (NewsApiResponse) response.body;
            if (apiResp.success && apiResp.data != null) {
                List<DiscoveryArticle> articles = new ArrayList<>();
                int imagesFound = 0, noImageFound = 0;
                for (NewsApiResponse.NewsArticleDto dto : apiResp.data) {
                    // At most 20 articles are kept; skipped entries do not count toward the cap.
                    if (articles.size() >= 20) break;
                    // Entries without a title or link are dropped; the link is also what the
                    // fallback id is built from.
                    if (dto == null || dto.title == null || dto.link == null) continue;
                    DiscoveryArticle a = new DiscoveryArticle();
                    // With no server id, the id is "srv_" plus the link's hash, so the same link
                    // always gets the same id.
                    a.id = (dto.articleId != null) ? dto.articleId : "srv_" + dto.link.hashCode();
                    a.title = dto.title;
                    a.link = dto.link;
                    a.imageUrl = dto.imageUrl;
                    a.description = dto.description;
                    a.pubDate = dto.pubDate;
                    a.sourceId = (dto.sourceId != null) ? dto.sourceId : "Unknown";
                    a.type = 0;
                    a.pubDateMillis = 0;
                    // pubDateMillis stays 0 when the date is absent, empty, or matches none of the
                    // patterns tried.
                    if (dto.pubDate != null && !dto.pubDate.isEmpty()) {
                        String raw = dto.pubDate.trim();
                        // Only the first three patterns are tried
                        for (int i = 0; i < 3; i++) {
                            String pat = FolderButtonClickListener.datePatterns[i];
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(pat, Locale.ENGLISH);
                                // A pattern with a literal 'Z' is read as UTC; the others use the
                                // default time zone.
                                if (pat.contains("'Z'"))
                                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date d = sdf.parse(raw);
                                if (d != null) {
                                    a.pubDateMillis = d.getTime();
                                    // The first pattern that parses wins.
                                    break;
                                }
                            } catch (ParseException ignored) {
                            }
                        }
                    }
                    articles.add(a);
                    if (a.imageUrl != null && !a.imageUrl.isEmpty()) {
                        imagesFound++;
                        Log.d("DiscoveryAPI", "image_url=" + a.imageUrl + "  title=" + a.title);
                    } else {
                        noImageFound++;
                        Log.d("DiscoveryAPI", "NO IMAGE  title=" + a.title);
                    }
                }
                Log.d("DiscoveryAPI", "convert(): total=" + articles.size() + "  withImage=" + imagesFound + "  withoutImage=" + noImageFound);
                // A null key skips caching, but the articles are still delivered; the cache gets
                // its own copy of the list, stamped with elapsedRealtime.
                final String key = (String) this.notes;
                if (key != null)
                    CountryCache.CACHE.put(key, new CountryCacheEntry(new ArrayList<>(articles), SystemClock.elapsedRealtime()));
                ui.onArticlesLoaded(articles);
                return;
            }
        }
        ui.onArticlesLoaded(new ArrayList<>());
    }

    /**
     * For a q_2 node, calls the function registered under its name w with its argument list x, or
     * the s_2 in notes when no name matches. Every other node comes back unchanged.
     */
    public n_2 invokeFunction(VaultManager scope, n_2 node) {
        HashMap functions = (HashMap) prefs;
        P_2.i(scope);
        if (node instanceof q_2) {
            q_2 functionCall = (q_2) node;
            ArrayList arrayList = functionCall.x;
            String str = functionCall.w;
            return (functions.containsKey(str) ? (s_2) functions.get(str) : (s_2) notes).b(str, scope, arrayList);
        }
        return node;
    }

    @Override
    public void onFailed(d call, Throwable error) {
        FeedCallback ui = (FeedCallback) prefs;
        // Every failure, I/O or not, ends in a single onError call with no details.
        if (error instanceof IOException)
            ui.onError();
        else {
            String msg = (error.getMessage() != null) ? error.getMessage() : error.toString();
            ui.onError();
        }
    }

    /**
     * Leaves both fields null; a role must set them before any method runs.
     */
    public NotesRepository() {
    }
}
