/*
 * Packs many unrelated jobs into one Runnable: the opcode picks a branch in run(), which casts
 * target, firstArg and secondArg to the types that branch expects. Several branches split work
 * into two steps by posting a new task to a handler or the UI thread, such as opcode 2 posting 3,
 * 19 posting 20 and 21 posting 22, so the first step loads data and the second acts on the result.
 * Other branches save a home page to JSON, share a backup file, launch shortcuts, fill search
 * suggestions, load gallery photos from a document tree and bind themes. The fields are final, so
 * a task always runs the same branch with the same arguments.
 */
package app.wallpaper.ui;

import presenter.PresenterBinder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.Pair;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.Fragment;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.webapp.PinShortcutActivity;

import app.core.OpusWallpaperEngine;
import app.hub.HubAppsRepository;
import app.home.HomeGridItem;
import app.home.HomeGridPersistence;
import app.home.ItemType;
import app.icon.IconUtils;
import app.launcher.ui2.BackgroundTask;
import app.launcher.ui2.MenuResultListener;
import app.launcher2.NotesRepository;
import app.search.AppSearchFragment;
import app.search.HomeFragment;
import app.search.HomeGestureListener;
import app.search.PressScaleView;
import app.weather.widget.WeatherCardView;
import app.webapp.pin.PendingPin;
import app.webapp.pin.PendingPinQueue;
import app.agenda.GalleryPrefs;
import app.agenda.LauncherUtils;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import app.backup.BackupFragment;
import app.calendar.GalleryRunnable;
import app.calendar.GalleryWidgetFragment;
import app.charging.hud.OverlayHost;
import app.charging.hud.TelemetrySnapshot;
import app.onboarding.HintRunnable;
import app.pin.ui.DispatchRunnable;
import opus.category.OpusCategories;
import app.widget.crash.Analytics;
import consent.ConsentGate;
import callbacks.NotificationCallback;
import intents.IntentDispatcher;
import placement.PageTarget;
import surface.RenderSession;
import androidx.media3.common.util.Assertions;
import android.window.SurfaceSyncGroup;
import audio.AudioRouter;
import compat.Clock;
import compat.ToastHelper;
import themes.ThemeSource;
import themes.ThemeList;
import themes.ThemeSet;
import theme.Theme;
import theme.ThemeCallback;
import host.Options;
import holder.Holder;
import session.ThemeSession;
import player.ThemePresenter;
import player.VideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Runnable that performs one of several actions, selected by its opcode. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 24 have their own cases, and any other value reaches the
     * overlay default.
     */
    public final int opcode;
    /**
     * What firstArg, target and secondArg hold depends on the opcode; a value of the wrong type
     * fails with ClassCastException only when run() casts it, not at construction.
     */
    public final Object firstArg;
    public final Object target;
    public final Object secondArg;

    /**
     * Builds the page-save task, opcode 9: pageId goes in firstArg, the item list in target and
     * the context in secondArg, which is exactly how case 9 reads them.
     */
    public DispatchTask(Context context, String pageId, List items) {
        this.opcode = 9;
        this.firstArg = pageId;
        this.target = items;
        this.secondArg = context;
    }

    /**
     * Puts the fragment in target; the String becomes firstArg, so this overload suits only
     * branches that cast firstArg to String or do not read it.
     */
    public DispatchTask(Fragment fragment, Object secondArg, String firstArg, int opcode) {
        this.opcode = opcode;
        this.target = fragment;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }

    /**
     * General form used by the chaining branches, for example new DispatchTask(self, result,
     * preview, 3) in case 2.
     */
    public DispatchTask(Object target, Object firstArg, Object secondArg, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

@SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void run() {
        int op = this.opcode;
        switch (op) {
            // The title is set only when both the view and the text exist; a null subtitle leaves
            // the old title showing.
            case 0 -> { var self = (PrimeActivity) this.target;
                    String subtitle = (String) this.firstArg;
                    String footer = (String) this.secondArg;
                    if (self.titleText != null && subtitle != null) self.titleText.setText(subtitle);
                    if (self.footerText != null && footer != null) {
                        // The footer is shown unless the consent gate exists and refuses it.
                        ConsentGate gate = Analytics.consentGate;
                        boolean allowed;
                        if (gate != null) {
                            try {
                                allowed = gate.isGranted();
                            } catch (Throwable t) {
                                allowed = true;
                            }
                        } else {
                            allowed = true;
                        }
                        if (allowed) {
                            self.footerText.setText(footer);
                            // The year tab is made visible only together with an allowed footer,
                            // so a refused consent leaves it as it was.
                            if (self.yearTab != null) self.yearTab.setVisibility(View.VISIBLE);
                        }
                    }
                }
            case 1 -> { var self = (OpusWallpaperEngine) this.target;
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even when removing the callback or releasing the player throws.
                    Handler labH = (Handler) this.firstArg; CountDownLatch latch = (CountDownLatch) this.secondArg;
                    // frameRunnable is removed from the handler before the player is released, so
                    // it cannot run from this handler after the teardown.
                    try { labH.removeCallbacks(self.frameRunnable); self.canvasOwnsSurface = false;
                        // The player is released only while a surface exists. Clearing
                        // playerSurfaceAttached afterwards keeps a repeated call from releasing it again.
                        if (self.player != null && self.playerSurfaceAttached) self.player.release();
                        self.playerSurfaceAttached = false;
                    } finally { latch.countDown(); }
                }
            // Picks the first page, in pageIds order, that has a free cell, then posts opcode 3 to
            // the activity's handler with that target, or null, and the preview drawable.
            case 2 -> { var self = (PinShortcutActivity) this.target;
                    ArrayList pageIds = (ArrayList) this.firstArg; Drawable preview = (Drawable) this.secondArg;
                    PageTarget result = null;
                    try {
                        java.util.List<PendingPin> pending = PendingPinQueue.loadPendingPins(self);
                        for (int index = 0, count = pageIds.size(); index < count; index++) {
                            String pageId = (String) pageIds.get(index);
                            // Copies the loaded items so appending pending pins does not touch the
                            // list returned by loadPageById.
                            ArrayList<HomeGridItem> pageItems = new ArrayList<>(HomeGridPersistence.loadPageById(self, pageId));
                            // Items still in the pending pin queue for this page are added so
                            // their cells count as taken when a free cell is searched.
                            for (int p = 0, pendingCount = pending.size(); p < pendingCount; p++) {
                                PendingPin pp = pending.get(p);
                                if (pageId.equals(pp.pageId)) pageItems.add(pp.item);
                            }
                            int[] slot = IconUtils.findFreeGridCell(pageItems);
                            // Example: pageIds [a, b] where a is full and b has a free slot {2, 3}
                            // gives pageId b, cellX 2, cellY 3; if no page has room, result stays
                            // null.
                            if (slot != null) { result = new PageTarget(); result.pageId = pageId; result.cellX = slot[0]; result.cellY = slot[1]; break; }
                        }
                    } catch (Exception e) { Log.w("PinShortcutActivity", "could not pick a target page", e); }
                    // A failure while loading is logged and leaves result null, which case 3
                    // reports as no space; the post happens on every path.
                    self.handler.post(new DispatchTask(self, result, preview, 3));
                }
            case 3 -> { var self = (PinShortcutActivity) this.target;
                    PageTarget page = (PageTarget) this.firstArg; android.graphics.drawable.Drawable icon = (android.graphics.drawable.Drawable) this.secondArg;
                    // All work is skipped once the activity is finishing or destroyed, because the
                    // post can arrive after that.
                    if (!self.isFinishing() && !self.isDestroyed()) {
                        // Each failure branch shows a toast and finishes: no page found, a missing
                        // or invalid pin request, or an accept that returns false or throws.
                        if (page == null) { Toast.makeText(self, self.getString(R.string.pin_cannot_place_no_space), Toast.LENGTH_SHORT).show(); self.finish(); }
                        else if (self.pinRequest == null || !self.pinRequest.isValid()) { Toast.makeText(self, self.getString(R.string.pin_did_not_go_through), Toast.LENGTH_SHORT).show(); self.finish(); }
                        else { boolean accepted = false; try { if (self.pinRequest != null) accepted = self.pinRequest.accept(); } catch (Exception e) { Log.w("PinShortcutActivity", "accept failed", e); }
                            if (!accepted) { Toast.makeText(self, self.getString(R.string.pin_did_not_go_through), Toast.LENGTH_SHORT).show(); self.finish(); }
                            else { long user = 0; try { if (self.pinItem.getUserHandle() != null) user = LauncherUtils.getSerialNumber(self, self.pinItem.getUserHandle()); } catch (Exception ignored) { }
                                String pkg = self.pinItem.getPackage(); String id = self.pinItem.getId(); String label = self.resolveLabel(); String webUrl = self.webAppUrl;
                                // The new shortcut gets a random UUID id and a single cell at the
                                // chosen position.
                                HomeGridItem item = new HomeGridItem(UUID.randomUUID().toString(), ItemType.SHORTCUT, pkg, null, 0, user, page.cellX, page.cellY, 1, 1);
                                item.shortcutId = id; item.shortcutLabel = label; item.intentUri = null;
                                // webApp is true for any non-null URL, but an empty one is stored
                                // as null; for example webUrl "" gives webApp true and webUrl
                                // null.
                                item.webApp = webUrl != null; item.webUrl = webUrl != null && !webUrl.isEmpty() ? webUrl : null;
                                // The item and icon go to the persistence executor, and the toast
                                // and finish follow at once without waiting for that work.
                                HomeGridPersistence.EXECUTOR.execute(new BackgroundTask(icon, self.getApplicationContext(), item, page.pageId, 10));
                                Toast.makeText(self, self.getString(R.string.pin_placed_homescreen, item.shortcutLabel), Toast.LENGTH_SHORT).show();
                                self.finish();
                            }
                        }
                    }
                }
            case 4 -> { var self = (NotesRepository) this.target;
                    Context ctx = (Context) this.firstArg; Exception e = (Exception) this.secondArg;
                    // notes is cast to BackupFragment to show the export-failed toast with the
                    // exception's message.
                    BackupFragment frag = (BackupFragment) self.notes;
                    frag.showToast(ctx.getString(R.string.toast_backup_export_failed, e.getMessage()));
                }
            case 5 -> { var self = (BackupFragment) this.target;
                    String message = (String) this.firstArg; File shared = (File) this.secondArg;
                    // A null file means the export failed: the toast shows the export title, with
                    // ": " and the message appended only when a message is present.
                    if (shared == null) {
                        String sds = self.D(R.string.backup_export_title);
                        if (message != null) sds += ": " + message;
                        self.showToast(sds);
                    } else {
                        try {
                            // The authority is the package name plus ".fileprovider"; if no
                            // provider with that authority is declared, getUriForFile throws and
                            // the catch below shows a toast.
                            android.net.Uri uri = FileProvider.getUriForFile(
                                self.f0(), self.f0().getPackageName() + ".fileprovider", shared);
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("application/zip");
                            send.putExtra(Intent.EXTRA_STREAM, uri);
                            send.putExtra(Intent.EXTRA_SUBJECT, shared.getName());
                            // Grants the chosen receiver read access to the content URI; without
                            // it the receiver could not open the zip.
                            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            self.startActivity(Intent.createChooser(send, self.D(R.string.backup_share_title)));
                        } catch (Exception shareError) {
                            // Any failure while building the URI or starting the chooser becomes a
                            // toast instead of propagating.
                            self.showToast(self.E(R.string.toast_backup_share_failed, shareError.getMessage()));
                        }
                    }
                }
            case 6 -> { var self = (WeatherManager) this.target;
                    // Success path: the weather data is passed with a null error.
                    self.notifyCallbacks((String) this.firstArg, (WeatherData) this.secondArg, null);
                }
            case 7 -> { var self = (WeatherManager) this.target;
                    // Failure path: secondArg is an error string, and the data slot is null.
                    self.notifyCallbacks((String) this.firstArg, null, (String) this.secondArg);
                }
            case 8 -> { var ctx = (Context) this.target;
                    var main = (Handler) this.firstArg; var lst = (MenuResultListener) this.secondArg;
                    // The loaded categories are kept in the static cache and also posted to the
                    // main handler, together with the listener, in DispatchRunnable opcode 18.
                    ArrayList cats = OpusCategories.categoryCache = OpusCategories.loadCategories(ctx);
                    main.post(new DispatchRunnable(lst, 18, cats));
                }
            // The page is written to page_<id>.tmp and then renamed to page_<id>.json, so a
            // failure during the write leaves the old file untouched; for pageId "p1" the files
            // are page_p1.tmp and page_p1.json.
            case 9 -> {
                var key = (String) this.firstArg;
                var items = (List) this.target;
                var ctx = (Context) this.secondArg;
                try {
                    JSONObject rf = new JSONObject();
                    rf.put("schemaVersion", 4);
                    rf.put("pageId", key);
                    JSONArray arr = new JSONArray();
                    for (HomeGridItem item : (List<HomeGridItem>) items) arr.put(item.toJson());
                    rf.put("items", arr);
                    File dir = HomeGridPersistence.getPagesDir(ctx);
                    File gif = new File(dir, "page_" + key + ".json");
                    File tmp = new File(dir, "page_" + key + ".tmp");
                    try (FileOutputStream fos = new FileOutputStream(tmp)) {
                        // toString(2) indents the JSON by two spaces, and the bytes are encoded as
                        // UTF-8.
                        fos.write(rf.toString(2).getBytes(StandardCharsets.UTF_8));
                        fos.flush();
                    }
                    if (gif.exists()) gif.delete();
                    tmp.renameTo(gif);
                } catch (JSONException | IOException e) {
                    // JSON and IO failures are logged and not rethrown, so the caller gets no
                    // signal; other exceptions still propagate.
                    Log.e("HomeGridPersistence", "saveById " + key + " failed", e);
                }
            }
            case 10 -> { var self = (RenderSession) this.target;
                    SurfaceView view = (SurfaceView) this.firstArg; Runnable sw = (Runnable) this.secondArg;
                    // getRootSurfaceControl returns null, for example when the view is not
                    // attached, and then nothing runs, including sw.
                    AttachedSurfaceControl sc = view.getRootSurfaceControl();
                    if (sc != null) {
                        // Each run replaces surfaces with a new sync group; the assertion fails if the
                        // add is rejected.
                        self.surfaces = new SurfaceSyncGroup("RenderSession");
                        Assertions.checkState(self.surfaces.add(sc, new HintRunnable(4)));
                        // sw runs only after the surface control has joined the new sync group.
                        sw.run();
                        AudioRouter.route(sc, Clock.now());
                    }
                }
            case 11 -> { var self = (AppSearchFragment) this.target;
                    Context ctx = (Context) this.firstArg; ShortcutInfo si = (ShortcutInfo) this.secondArg;
                    // A missing LauncherApps service skips the launch silently; any exception from
                    // startShortcut shows the cannot-start toast instead.
                    try { var la = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if (la != null) la.startShortcut(si, null, null);
                    } catch (Exception e) { Toast.makeText(ctx, ctx.getString(R.string.pin_cannot_start), Toast.LENGTH_SHORT).show(); }
                }
            case 12 -> { var self = (AppSearchFragment) this.target;
                    String query = (String) this.firstArg; List results = (List) this.secondArg;
                    // Rebuilds the suggestion list from scratch; nothing happens when the
                    // container is null.
                    LinearLayout recent = self.recentAppsContainer;
                    if (recent != null) {
                        recent.removeAllViews();
                        // A null result list gets the offline message and an empty one gets the
                        // no-results message; both offer one item that searches the typed query.
                        if (results == null) {
                            if (self.suggestionsFooter != null) {
                                self.suggestionsFooter.setText(self.D(R.string.no_results_offline));
                                self.suggestionsFooter.setVisibility(View.VISIBLE);
                            }
                            if (self.suggestionsHint != null) self.suggestionsHint.setText("");
                            recent.addView(self.createRecentItem(self.E(R.string.search_for_query, query), query));
                            self.animateChildren(recent);
                        } else if (results.isEmpty()) {
                            if (self.suggestionsFooter != null) {
                                self.suggestionsFooter.setText(self.D(R.string.no_results_empty));
                                self.suggestionsFooter.setVisibility(View.VISIBLE);
                            }
                            if (self.suggestionsHint != null) self.suggestionsHint.setText("");
                            recent.addView(self.createRecentItem(self.E(R.string.search_for_query, query), query));
                            self.animateChildren(recent);
                        } else {
                            if (self.suggestionsFooter != null) self.suggestionsFooter.setVisibility(View.GONE);
                            // At most four suggestions are shown: 7 results give limit 4, and 2
                            // results give 2. A null entry is skipped but still uses one of those
                            // slots.
                            int limit = Math.min(4, results.size());
                            if (self.suggestionsHint != null) self.suggestionsHint.setText(self.E(R.string.did_you_mean, limit));
                            for (int i = 0; i < limit; i++) {
                                var word = (String) results.get(i);
                                if (word != null) recent.addView(self.createRecentItem(word, word));
                            }
                            self.animateChildren(recent);
                        }
                    }
                }
            case 13 -> {
                var sa = (AppSearchFragment) this.target;
                // The runnable and the 150 ms fade-in of secondArg from alpha 0 to 1 happen only
                // when H() returns true; otherwise the task does nothing.
                if (sa.H()) { ((Runnable) this.firstArg).run();
                    View d = (LinearLayout) this.secondArg;
                    d.setAlpha(0f);
                    T_2.u(d.animate().alpha(1f).setDuration(150L));
                }
            }
            case 14 -> { var self = (HomeFragment) this.target;
                    View scroll = (View) this.firstArg; View grid = (View) this.secondArg;
                    // Clears translation and elevation on the scroll view, and translation on the
                    // grid view when present, then asks the grid layout to lay out again.
                    scroll.setTranslationX(0f);
                    scroll.setTranslationY(0f);
                    scroll.setElevation(0f);
                    if (grid != null) {
                        grid.setTranslationX(0f);
                        grid.setTranslationY(0f);
                    }
                    if (self.gridLayout != null) self.gridLayout.requestLayout();
                }
            case 15 -> { var self = (HomeFragment) this.target;
                    var ctx = (android.content.Context) this.firstArg;
                    var si = (android.content.pm.ShortcutInfo) this.secondArg;
                    try {
                        // Same launch as opcode 11, with the failure reported through ToastHelper.
                        var la = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        if (la != null) la.startShortcut(si, null, null);
                    } catch (Exception e) {
                        ToastHelper.show(self, R.string.pin_cannot_start, ctx, 0);
                    }
                }
            case 16 -> { var self = (HomeFragment) this.target;
                    var gItems = (ArrayList) this.firstArg; var gCtx = (android.content.Context) this.secondArg;
                    // Nothing is added unless H() is true and the grid exists; after that, an item
                    // gets a view only when addItem accepts it, and rejected items are skipped.
                    if (self.H() && self.gridLayout != null) {
                        for (var i = 0; i < gItems.size(); i++) {
                            var item = (HomeGridItem) gItems.get(i);
                            if (self.gridLayout.addItem(item)) {
                                if (item.type == ItemType.WIDGET) {
                                    // Widgets are bound through bindWidget rather than given a
                                    // view here.
                                    self.bindWidget(gCtx, item);
                                } else if (item.type == ItemType.ORBIT) {
                                    if (self.gridLayout == null) continue;
                                    String orbitKey = item.orbitKey;
                                    // Only the "orbit_weather" key produces a view; any other key,
                                    // such as "orbit_clock", gives null, so the item is removed
                                    // from the grid and the layout is saved without it.
                                    WeatherCardView orbitView = "orbit_weather".equals(orbitKey) ? new WeatherCardView(gCtx) : null;
                                    PressScaleView wc = orbitView == null ? null : self.createWidgetContainer(gCtx, item, orbitView);
                                    if (wc == null) { self.gridLayout.removeItem(item); self.saveLayout(); }
                                    else { self.gridLayout.addItemView(item, wc); }
                                } else if (item.type == ItemType.SHORTCUT) {
                                    var sv = self.createShortcutView(gCtx, item);
                                    self.gridLayout.addItemView(item, sv);
                                } else if (item.type == ItemType.FOLDER) {
                                    var fv = self.createFolderView(gCtx, item);
                                    self.gridLayout.addItemView(item, fv);
                                } else {
                                    // Any type not matched above is shown as an app view.
                                    var av = self.createAppView(gCtx, item);
                                    self.gridLayout.addItemView(item, av);
                                }
                            }
                        }
                        // Set after the loop whether or not any item was accepted, and followed by
                        // the empty-state update and the stale-item cleanup.
                        self.gridLoaded = true;
                        self.updateEmptyState();
                        self.removeStalePageItems();
                    }
                }
            case 17 -> {
                IntentDispatcher dispatcher = (IntentDispatcher) this.target;
                Intent ti = (Intent) this.firstArg;
                NotificationCallback cb = (NotificationCallback) this.secondArg;
                // The callback is completed with null in finally, so it fires even when dispatch
                // throws; that exception still propagates afterwards.
                try {
                    dispatcher.dispatch(ti);
                } finally {
                    cb.complete(null);
                }
            }
            case 18 -> {
                var galleryFragment = (GalleryWidgetFragment) this.target;
                var treeUriStr = (String) this.firstArg;
                var contentResolver = (ContentResolver) this.secondArg;
                GalleryPrefs store = galleryFragment.galleryStore;
                // The labelled block lets each failure leave early with break, while the UI
                // refresh after it still runs.
                loadPhotos: {
                    if (treeUriStr != null && !treeUriStr.isEmpty()) {
                        Uri treeUri;
                        try {
                            // A malformed URI or a non-tree URI clears the photos but leaves the
                            // index and the shown set as they were.
                            treeUri = Uri.parse(treeUriStr);
                        } catch (Exception e) {
                            Log.e("OpusGalleryWidget", "loadPhotosFromTree: malformed URI", e);
                            store.photos.clear();
                            break loadPhotos;
                        }
                        String treeDocumentId;
                        try {
                            treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
                        } catch (Exception e) {
                            Log.e("OpusGalleryWidget", "loadPhotosFromTree: not a tree URI", e);
                            store.photos.clear();
                            break loadPhotos;
                        }
                        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, treeDocumentId);
                        ArrayList<Uri> photos = new ArrayList<>();
                        // The projection makes column 0 the document id and column 1 the MIME
                        // type, as read below; a null cursor yields no photos.
                        try (Cursor cursor = contentResolver.query(childrenUri, new String[]{"document_id", "mime_type"}, null,
                                null, null)) {
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String mimeType = cursor.getString(1);
                                    // Only MIME types starting with "image/" are kept, so
                                    // image/jpeg passes and video/mp4 does not.
                                    if (mimeType != null && mimeType.startsWith("image/")) {
                                        photos.add(DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0)));
                                    }
                                }
                            }
                        } catch (SecurityException e) {
                            Log.e("OpusGalleryWidget",
                                    "loadPhotosFromTree: URI permission revoked \u2014 clearing folder", e);
                            // A SecurityException means the tree grant is gone, so the stored
                            // folder is cleared as well as the photos.
                            store.clearFolder();
                            store.photos.clear();
                            store.index = 0;
                            break loadPhotos;
                        } catch (Exception e) {
                            // Other query failures are only logged; the photos gathered before the
                            // failure, possibly none, are still stored below.
                            Log.e("OpusGalleryWidget", "loadPhotosFromTree: query failed", e);
                        }
                        Log.d("OpusGalleryWidget", "loadPhotosFromTree: found " + photos.size() + " photos");
                        // The new list replaces the old one, and the index restarts at 0 even when
                        // no photos were found.
                        store.photos = photos;
                        store.index = 0;
                        if (!photos.isEmpty() && !store.photos.isEmpty()) {
                            // A non-empty list is shuffled and the shown set cleared, so the
                            // rotation starts over in a fresh order.
                            Collections.shuffle(store.photos);
                            store.index = 0;
                            ((LinkedHashSet) store.shown).clear();
                        }
                    } else {
                        // A null or empty URI string clears the photos and resets the index.
                        Log.w("OpusGalleryWidget", "loadPhotosFromTree: no URI");
                        store.photos.clear();
                        store.index = 0;
                    }
                }
                // The refresh is posted only when H() returns true, and it is reached on every
                // path out of the block above.
                if (galleryFragment.H()) {
                    galleryFragment.e0().runOnUiThread(new GalleryRunnable(galleryFragment, 0));
                }
            }
            case 19 -> {
                var galleryFragmentLarge = (GalleryWidgetFragment) this.target;
                Uri uri = (Uri) this.firstArg;
                var targetImageView = (ImageView) this.secondArg;
                // The bound is 90% of the screen width, truncated: a 1080 px wide screen gives
                // (int) 972.0 = 972 for both width and height.
                var screenWidth = galleryFragmentLarge.C().getDisplayMetrics().widthPixels;
                var largeSize = (int) (screenWidth * 0.9f);
                Bitmap largeBitmap = galleryFragmentLarge.loadScaledBitmap(uri, largeSize, largeSize);
                // A null bitmap or a false H() posts nothing; otherwise opcode 20 sets the bitmap
                // on the UI thread.
                if (largeBitmap != null && galleryFragmentLarge.H()) {
                    galleryFragmentLarge.e0().runOnUiThread(new DispatchTask(galleryFragmentLarge, largeBitmap, targetImageView, 20));
                }
            }
            case 20 -> {
                var gwf = (GalleryWidgetFragment) this.target;
                var imageView = (ImageView) this.secondArg;
                var largeBitmap = (Bitmap) this.firstArg;
                // H() is checked again on the UI thread, because it can change between posting and
                // running; an unused bitmap is recycled at once.
                if (!gwf.H()) {
                    largeBitmap.recycle();
                } else {
                    imageView.setImageBitmap(largeBitmap);
                }
            }
            case 21 -> {
                var gwf = (HomeGestureListener) this.target;
                var uri = (Uri) this.firstArg;
                var imageView = (ImageView) this.secondArg;
                // Same load as opcode 19, but it reaches the gallery fragment through the
                // listener's ownerFragment and chains to opcode 22.
                var galleryWidgetFragment = (GalleryWidgetFragment) gwf.ownerFragment;
                var screenWidth = galleryWidgetFragment.C().getDisplayMetrics().widthPixels;
                int largeSize = (int) ((float) screenWidth * 0.9f);
                var largeBitmap = galleryWidgetFragment.loadScaledBitmap(uri, largeSize, largeSize);
                if (largeBitmap != null && galleryWidgetFragment.H()) {
                    galleryWidgetFragment.e0().runOnUiThread(
                        new DispatchTask(gwf, largeBitmap, imageView, 22));
                }

            }
            case 22 -> {
                var gwf = (HomeGestureListener) this.target;
                Bitmap largeBmp = (Bitmap) this.firstArg;
                var iiv = (ImageView) this.secondArg;
                var galleryWidgetFragment = (GalleryWidgetFragment) gwf.ownerFragment;
                // Mirrors opcode 20: the bitmap is recycled when H() is false and shown otherwise.
                if (!galleryWidgetFragment.H()) {
                    largeBmp.recycle();
                } else {
                    iiv.setImageBitmap(largeBmp);
                }
            }

            case 23 -> {
                var presenter = (ThemePresenter) this.target;
                var ts = (ThemeSource) this.firstArg;
                var fb = (Theme) this.secondArg;
                var session = presenter.session;
                // Builds the theme set from the loaded list; an empty list leaves selected and
                // fallback unchanged.
                ThemeList themes = ts.loadThemes();
                var b = session.binder;
                var h = session.host;
                b.themes = ThemeSet.of(themes);
                if (!themes.isEmpty()) {
                    b.selected = (Theme) themes.get(0);
                    b.fallback = fb;
                }
                // activeTheme is created only when it is null, from the current themes, selection
                // and playing options; later runs reuse it.
                if (b.activeTheme == null) {
                    b.activeTheme = PresenterBinder.create(h, (ThemeSet) b.themes, (Theme) b.selected, (Options) b.playing);
                }
                b.bind(((VideoPlayer) h).currentSession());
            }
            case 24 -> {
                var hub = (HubAppsRepository) this.target;
                var themed = (Pair<Integer, Theme>) this.firstArg;
                var result = (ThemeCallback) this.secondArg;
                // Reaches the theme session through hub.secondary and forwards both halves of the
                // pair along with the callback.
                var session = (ThemeSession) ((Holder) hub.secondary).session;
                session.showTheme(themed.first, themed.second, result);
            }

            default -> {
                // Reached for any opcode outside 0 to 24, negatives included; shows the overlay
                // with the given activity and snapshot.
                var host = (OverlayHost) this.target;
                host.show((Activity) this.firstArg, (TelemetrySnapshot) this.secondArg);
            }
        }
    }
}
