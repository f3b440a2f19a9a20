/*
 * Runs a photo page that shows pictures from a document-tree folder the user picks, in one of two
 * modes chosen by the active flag. In the normal mode, a main frame and three rounded tiles are
 * refreshed by four main-thread timers started at staggered offsets, and a "current / total"
 * counter is shown. In the active mode, the content layout takes over and up to six ambient tiles
 * slowly zoom and are refreshed on their own timers. The folder choice goes through the shared
 * GalleryPrefs instance, which persists the URI to shared preferences, while folder listing and
 * bitmap decoding run on a static two-thread executor. onViewCreated must bind the views before V,
 * setImmersive or the theme code touch them, and P stops every timer before it drops those
 * references.
 */
package app.calendar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.Fragment;

import app.agenda.GalleryPrefs;
import app.icon.load.NamedDaemonThreadFactory;
import app.launcher.ui2.ClickHandler;
import app.search.GestureTouchListener;
import app.search.HomeGestureListener;
import app.settings.DeferredTask;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.wallpaper.ui.DispatchTask;
import app.wallpaper.ui.SharedState;
import tasks.CycleAdvanceTask;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GalleryWidgetFragment extends androidx.fragment.app.y_2 implements ThemeSelectionListener {

    private static final String TAG = "OpusGalleryWidget";

    /**
     * Start offsets for the four corner-cycle slots, indexed by slot, so its length has to match
     * cycleHandlers and cycleTasks. Slot 0 starts at once and slot 3 after 7.5 seconds, so the
     * slots never refresh together.
     */
    public static final long[] STAGGER_DELAYS_MS = { 0L, 2500L, 5000L, 7500L };

    /**
     * A fixed pool of two threads, static so every instance of this fragment shares it, and
     * nothing here shuts it down. Folder listing, bitmap loads and the deferred task from V all
     * queue here, so at most two of them run at once.
     */
    public static final ExecutorService IO_EXECUTOR =
            Executors.newFixedThreadPool(2, new NamedDaemonThreadFactory(17));

    // ── State ─────────────────────────────────────────────────────────────────
    public ConstraintLayout rootLayout;
    public FrameLayout mainFrame;
    public LinearLayout contentLayout;
    public ImageView cycleImageA;
    public ImageView cycleImageB;

    /**
     * The three small tiles shown beside mainFrame in the normal mode, with their image and
     * overlay views kept at the same index.
     */
    public final FrameLayout[] tileFrames = new FrameLayout[3];
    public final ImageView[] tileImages = new ImageView[3];
    public final ImageView[] tileOverlays = new ImageView[3];

    public LinearLayout pickerPanel;
    public LinearLayout hintPanel;
    public ImageView folderIcon;
    public TextView headlineText;
    public TextView captionText;

    public TextView tileLabel;
    public TextView tileCaption;
    public TextView primaryButton;
    public TextView secondaryButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView folderNameText;
    public TextView photoCountText;
    public TextView counterText;

    public FrameLayout dockContainer;
    public LinearLayout emptyStateView;
    public LinearLayout readyPanel;

    public ImageView statusIcon;

    /**
     * Bracket overlays created in code rather than inflated, so they stay null until onViewCreated
     * has found the views they attach to.
     */
    public CornerBracketView coverView;
    public CornerBracketView pickerCollage;
    public CornerBracketView dockCollage;

    // ── Corner cycle tasks ────────────────────────────────────────────────────
    public final Handler[] cycleHandlers = new Handler[4];
    /**
     * Holds only the GalleryTimerTask of each slot; stopCycle uses a non-null entry as its sign
     * that the slot's handler has work to clear.
     */
    public final Runnable[] cycleTasks = new Runnable[4];
    /**
     * Holds the folder URI handed to each slot's latest load, not the URI of a single photo.
     */
    public final Uri[] cycleUris = new Uri[4];
    /**
     * Running count read by advanceCounter; startCycle resets it to 0 so the counter starts again
     * at 1.
     */
    public int cycleIndex = 0;
    public boolean cycleStarted = false;

    /**
     * Six ambient tiles for the active mode, with every per-tile array indexed the same way.
     * Frames and brackets are restyled by applyTheme, and animators are kept so resetAmbientTile
     * can cancel them.
     */
    public final FrameLayout[] ambientFrames = new FrameLayout[6];
    public final ImageView[] ambientImages = new ImageView[6];
    public final ImageView[] ambientOverlays = new ImageView[6];
    public final CornerBracketView[] ambientViews = new CornerBracketView[6];
    public final Handler[] ambientHandlers = new Handler[6];
    public final Runnable[] ambientTasks = new Runnable[6];
    public final AnimatorSet[] ambientAnimators = new AnimatorSet[6];
    public final Uri[] ambientUris = new Uri[6];
    /**
     * When false, entering the active mode posts a GalleryRunnable to emptyStateView instead of
     * starting the ambient cycle; P sets it back to false.
     */
    public boolean ambientEnabled = false;

    /**
     * The process-wide GalleryPrefs singleton, set in onViewCreated. Most methods dereference it
     * without a null check, so they rely on that call having run first.
     */
    public GalleryPrefs galleryStore;

    /**
     * True while the active mode is shown; setImmersive stores it even when no view exists, and V
     * reads it to choose which cycle to start.
     */
    public boolean active = false;

    /**
     * Registered with FontManager in V and removed in T. It is one final instance so that the
     * remove call matches the object that was added.
     */
    public final ResultCallback folderListener = new ResultCallback(1, this);

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest. For example,
     * 12 dp at density 2.75 is 33 px.
     */
    public final int dp(int dp) {
        return Math.round(dp * this.C().getDisplayMetrics().density);
    }

    /**
     * Keeps the colour's RGB and replaces its alpha after clamping the fraction to 0..1. For
     * example, 0.5 gives round(127.5) = 128, and 1.7 is clamped to 255.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * If either view is null it does nothing, and onDone is not run. The incoming view starts
     * invisible at 96% scale and grows in, while the outgoing view fades out and swells to 104%,
     * so the two seem to pass through each other.
     */
    public static void crossfade(ImageView sendOut, ImageView bringIn, Runnable onDone) {
        if (bringIn == null || sendOut == null) {
            return;
        }
        // The start values must be set before VISIBLE, so the incoming image doesn't flash at full
        // opacity for a frame.
        bringIn.setAlpha(0f);
        bringIn.setScaleX(0.96f);
        bringIn.setScaleY(0.96f);
        bringIn.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(bringIn, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(bringIn, "scaleX", 0.96f, 1f),
                ObjectAnimator.ofFloat(bringIn, "scaleY", 0.96f, 1f),
                ObjectAnimator.ofFloat(sendOut, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(sendOut, "scaleX", 1f, 1.04f),
                ObjectAnimator.ofFloat(sendOut, "scaleY", 1f, 1.04f));
        set.setDuration(600L);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new FlipAnimatorListener(bringIn, sendOut, onDone, 0));
        set.start();
    }

    /**
     * Gives one ambient image a slow 9-second drift. It cancels any earlier drift first, resets
     * the transform, then scales to 105% while shifting by a random offset. The whole step is
     * skipped when the active field of SharedState is set.
     */
    public final void startAmbientZoom(int index) {
        if (ambientImages[index] != null && !SharedState.getInstance(this.f0()).active) {
            this.resetAmbientTile(index);
            float density = this.C().getDisplayMetrics().density;
            // Math.random() lies in [0,1), so dx is in [-4, 4) dp and dy in [-3, 3) dp. At density
            // 2, a draw of 0.75 gives dx = (6 - 4) × 2 = 4 px.
            float dx = (float)(Math.random() * (double)8.0F - (double)4.0F) * density;
            float dy = (float)(Math.random() * (double)6.0F - (double)3.0F) * density;
            View target = ambientImages[index];
            target.setScaleX(1.0F);
            target.setScaleY(1.0F);
            target.setTranslationX(0.0F);
            target.setTranslationY(0.0F);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.05f),
                    ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.05f),
                    ObjectAnimator.ofFloat(target, "translationX", 0f, dx),
                    ObjectAnimator.ofFloat(target, "translationY", 0f, dy)
            );
            set.setDuration(9000L);
            set.setInterpolator(new LinearInterpolator());
            set.start();
            // Kept so that resetAmbientTile, and through it stopAmbientCycle, can cancel this
            // drift before it ends.
            ambientAnimators[index] = set;
        }
    }

    /**
     * Loads all six ambient photos at once, then posts a per-tile GalleryTimerTask at i × 1500 ms
     * plus 9000 ms. Tile 0 therefore fires at 9 s and tile 5 at 16.5 s, so the first refresh
     * follows the 9-second drift.
     */
    public final void startAmbientCycle() {
        // Clears earlier posts first; without this a second call would leave two timers running
        // per tile.
        this.stopAmbientCycle();
        if (this.ambientEnabled) {

            for (int i = 0; i < 6; ++i) {
                this.loadAmbientPhoto(i, true);
            }

            for (int i = 0; i < 6; ++i) {
                long delay = (long) i * 1500L;

                // Created on first use and reused until P clears it. It is bound to the main
                // looper so the posted tasks may touch views.
                if (this.ambientHandlers[i] == null) {
                    this.ambientHandlers[i] = new Handler(Looper.getMainLooper());
                }

                Runnable task = new GalleryTimerTask(this, i, 1);
                this.ambientTasks[i] = task;
                this.ambientHandlers[i].postDelayed(task, delay + 9000L);
            }

        }
    }

    /**
     * removeCallbacksAndMessages(null) clears everything posted to the slot's handler, including
     * the CycleAdvanceTask that startCycle posts with no reference kept. A slot is cleared only
     * when its cycleTasks entry is set.
     */
    public final void stopCycle() {
        for (int i = 0; i < 4; ++i) {
            if (this.cycleTasks[i] != null && this.cycleHandlers[i] != null) {
                this.cycleHandlers[i].removeCallbacksAndMessages(null);
                this.cycleTasks[i] = null;
            }
        }

    }

    /**
     * Cancels the stored drift animator and puts the image back to scale 1 with no translation, so
     * the next drift or a static display starts from a neutral transform.
     */
    public final void resetAmbientTile(int index) {
        if (this.ambientAnimators[index] != null) {
            this.ambientAnimators[index].cancel();
            this.ambientAnimators[index] = null;
        }

        if (this.ambientImages[index] != null) {
            this.ambientImages[index].setScaleX(1.0F);
            this.ambientImages[index].setScaleY(1.0F);
            this.ambientImages[index].setTranslationX(0.0F);
            this.ambientImages[index].setTranslationY(0.0F);
        }
    }

    /**
     * Resets each tile's transform even when it has no pending timer, then clears the timers of
     * tiles that have both a task and a handler.
     */
    public final void stopAmbientCycle() {
        for (int i = 0; i < 6; ++i) {
            this.resetAmbientTile(i);
            if (this.ambientTasks[i] != null && this.ambientHandlers[i] != null) {
                this.ambientHandlers[i].removeCallbacksAndMessages(null);
                this.ambientTasks[i] = null;
            }
        }
    }

    /**
     * Draws a pill with a 20 dp radius, filled with the background colour at 15% alpha and
     * outlined at 50%, with the text in the full colour. At density 2, the 1.2 dp stroke rounds to
     * 2 px.
     */
    public final void styleChip(TextView chip, ThemeManager tm) {
        if (chip != null) {
            int bg = tm.getBackgroundColor();
            float density = this.C().getDisplayMetrics().density;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(this.dp(20));
            shape.setColor(withAlpha(bg, 0.15F));
            shape.setStroke(Math.round(1.2F * density), withAlpha(bg, 0.5F));
            chip.setBackground(shape);
            chip.setTextColor(bg);
        }
    }

    /**
     * Accepts only the result of the picker launched with request code 6002, with RESULT_OK (-1)
     * and a non-null tree URI.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6002 && resultCode == -1 && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            Log.d(TAG, "handleFolderSelected: " + String.valueOf(treeUri));

            // A failed grant is only logged; the canReadFolder check below decides whether the
            // folder is usable.
            try {
                this.f0().getContentResolver().takePersistableUriPermission(treeUri, 1);
            } catch (Exception e) {
                Log.w(TAG, "takePersistableUriPermission failed", e);
            }

            // Store the new folder, drop the old photo list and persist the choice
            GalleryPrefs store = this.galleryStore;
            String uriString = treeUri.toString();
            store.folderUri = uriString == null ? "" : uriString;
            store.photos.clear();
            store.index = 0;
            ((Context) store.context).getSharedPreferences("opus_prefs", 0).edit()
                    .putString("gallery_widget_folder_uri", (String) store.folderUri).commit();
            // commit() has already written the key synchronously, so the URI survives even if the
            // process ends right after this line.
            Log.d(TAG, "setFolderUri: " + (String) store.folderUri);
            // An unreadable folder is undone at once: the user sees a toast, the store is reset
            // and the picker state returns.
            if (!this.galleryStore.canReadFolder(this.f0())) {
                Log.w(TAG, "handleFolderSelected: can't read folder");
                Toast.makeText(this.f0(), D(2131952031), Toast.LENGTH_SHORT).show();
                this.galleryStore.reset();
                this.showFolderPickerState();
            } else {
                this.loadPhotosInBackground();
            }
        }
    }

    /**
     * Inflates the page layout with attachToRoot false, so the container supplies only layout
     * parameters and the caller decides where the view is attached.
     */
    @Override
    public final View O(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(2131558512, container, false);
    }

    /**
     * Tears down the view-bound state. Both cycles are stopped first, because stopAmbientCycle
     * only clears a tile's timers while its handler reference still exists, and this method nulls
     * those handlers afterwards.
     */
    @Override
    public final void P() {
        a0 = true;
        this.stopCycle();
        this.stopAmbientCycle();
        this.rootLayout = null;
        this.contentLayout = null;
        this.mainFrame = null;
        this.cycleImageB = null;
        this.cycleImageA = null;
        this.counterText = null;

        for (int i = 0; i < 3; ++i) {
            this.tileFrames[i] = null;
            this.tileImages[i] = null;
            this.tileOverlays[i] = null;
        }

        this.pickerPanel = null;
        this.hintPanel = null;
        this.headlineText = null;
        this.captionText = null;
        this.tileLabel = null;
        this.tileCaption = null;
        this.primaryButton = null;
        this.secondaryButton = null;
        this.dockContainer = null;
        this.emptyStateView = null;
        this.readyPanel = null;
        this.coverView = null;
        this.pickerCollage = null;
        this.dockCollage = null;

        for (int i = 0; i < 6; ++i) {
            this.ambientFrames[i] = null;
            this.ambientImages[i] = null;
            this.ambientOverlays[i] = null;
            this.ambientViews[i] = null;
            // Nulled handlers are recreated on demand by startAmbientCycle, so a later view can
            // start fresh.
            this.ambientHandlers[i] = null;
            this.ambientAnimators[i] = null;
        }

        this.ambientEnabled = false;
    }

    /**
     * Mirrors the registrations made in V and stops both cycles, so a later V call doesn't
     * register the listeners twice or leave timers running.
     */
    @Override
    public final void T() {
        a0 = true;
        ThemeManager.getInstance(this.f0()).removeListener(this);
        FontManager.getInstance(this.f0()).removeListener(this.folderListener);
        this.stopCycle();
        this.stopAmbientCycle();
    }

    /**
     * Registers the theme and font listeners, then picks a state from the store. With no folder it
     * shows the picker. With photos it shows the gallery and starts the ambient or corner cycle
     * according to the active flag. It ends by reapplying the current theme.
     */
    @Override
    public final void V() {
        a0 = true;
        ThemeManager.getInstance(this.f0()).addListener(this);
        FontManager.getInstance(this.f0()).addListener(this.folderListener);

        // Starts as true and is only recomputed when a folder exists, so the deferred task below
        // always gets the real photo count check.
        boolean hasPhotos = true;
        // Equivalent to H() being true with a store present.
        if (!(!this.H() || this.galleryStore == null)) {
            Log.d(TAG, "onActivate — folderUri=" + (String) this.galleryStore.folderUri
                    + " photoCount=" + this.galleryStore.photos.size());

            // A folder with zero photos doesn't change the visible state here; only the deferred
            // task below is queued for it.
            if (!this.galleryStore.hasFolder()) {
                Log.d(TAG, "onActivate — state: NO_FOLDER_SELECTED");
                this.showFolderPickerState();
            } else {
                hasPhotos = this.galleryStore.photos.size() > 0;

                if (hasPhotos) {
                    Log.d(TAG, "onActivate — state: READY");
                    this.showGalleryState();

                    if (this.active) {
                        if (this.ambientEnabled) {
                            this.startAmbientCycle();
                        } else if (!this.ambientEnabled && this.emptyStateView != null) {
                            // post() queues the runnable on the view's message queue, so it runs
                            // after the current layout pass rather than inline.
                            this.emptyStateView.post(new GalleryRunnable(this, 1));
                        }
                    } else {
                        this.startCycle();
                    }
                }

                // The application context is passed instead of the fragment, so the background
                // task doesn't hold the page itself.
                Context ctx = this.f0().getApplicationContext();
                DeferredTask task = new DeferredTask(this, ctx, hasPhotos, 3);
                IO_EXECUTOR.execute(task);
            }
        }

        this.onThemeSelected(ThemeManager.getInstance(this.f0()).theme);
    }

    /**
     * Binds every view by id, gives mainFrame and the tiles rounded clipped backgrounds, adds the
     * three bracket overlays, then wires gestures and clicks. Fonts and colours are applied last
     * because those methods skip any view that is still null.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = this.f0();
        GalleryPrefs prefs;
        // Lazily creates the shared GalleryPrefs under the class lock, so two instances created at
        // the same time can't each build their own.
        synchronized (GalleryPrefs.class) {
            if (GalleryPrefs.instance == null) {
                GalleryPrefs.instance = new GalleryPrefs(context);
            }
            prefs = GalleryPrefs.instance;
        }
        this.galleryStore = prefs;
        this.rootLayout = view.findViewById(2131362786);
        this.mainFrame = view.findViewById(2131362402);
        this.cycleImageA = view.findViewById(2131362600);
        this.cycleImageB = view.findViewById(2131362648);
        this.counterText = view.findViewById(2131363883);
        this.tileFrames[0] = view.findViewById(2131362407);
        this.tileFrames[1] = view.findViewById(2131362408);
        this.tileFrames[2] = view.findViewById(2131362409);
        this.tileImages[0] = view.findViewById(2131362601);
        this.tileOverlays[0] = view.findViewById(2131362649);
        this.tileImages[1] = view.findViewById(2131362602);
        this.tileOverlays[1] = view.findViewById(2131362650);
        this.tileImages[2] = view.findViewById(2131362603);
        this.tileOverlays[2] = view.findViewById(2131362651);
        this.pickerPanel = view.findViewById(2131362784);
        this.folderIcon = view.findViewById(2131362653);
        this.headlineText = view.findViewById(2131363695);
        this.captionText = view.findViewById(2131363693);
        this.primaryButton = view.findViewById(2131361991);
        this.contentLayout = view.findViewById(2131362788);
        this.titleText = view.findViewById(2131363712);
        this.subtitleText = view.findViewById(2131363639);
        this.dockContainer = view.findViewById(2131362403);
        this.emptyStateView = view.findViewById(2131362853);
        this.folderNameText = view.findViewById(2131363692);
        this.photoCountText = view.findViewById(2131363884);
        this.readyPanel = view.findViewById(2131362787);
        this.hintPanel = view.findViewById(2131362785);
        this.statusIcon = view.findViewById(2131362654);
        this.tileLabel = view.findViewById(2131363696);
        this.tileCaption = view.findViewById(2131363694);
        this.secondaryButton = view.findViewById(2131361992);
        this.prevButton = view.findViewById(2131361998);
        this.nextButton = view.findViewById(2131361944);
        this.settingsButton = view.findViewById(2131362007);

        // The cover overlay is only created when both mainFrame and rootLayout exist, so coverView
        // can stay null in layouts without them.
        if (this.mainFrame != null && this.rootLayout != null) {
            ThemeManager tm = ThemeManager.getInstance(this.f0());
            float dpVal = 12.0F;
            // Outline clipping trims the photos inside to the same 12 dp rounded corners as the
            // background drawn below.
            this.mainFrame.setOutlineProvider(new RoundedOutlineProvider(this, (int) dpVal));
            this.mainFrame.setClipToOutline(true);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius((float) this.dp((int) dpVal));
            shape.setColor(tm.getSubtextColor());
            this.mainFrame.setBackground(shape);

            for (int i = 0; i < 3; ++i) {
                FrameLayout tile = this.tileFrames[i];
                if (tile != null) {
                    tile.setOutlineProvider(new RoundedOutlineProvider(this, 8));
                    tile.setClipToOutline(true);
                    GradientDrawable clr = new GradientDrawable();
                    clr.setCornerRadius((float) this.dp(8));
                    clr.setColor(tm.getSubtextColor());
                    tile.setBackground(clr);
                }
            }

            this.coverView = new CornerBracketView(this.f0(), tm.getBackgroundColor(), 8, 0.4F, 1.5F);
            this.coverView.setClickable(false);
            this.coverView.setFocusable(false);
            // Width and height of 0 mean "match constraints", so the overlay's size comes entirely
            // from the anchors set next.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
            // The start anchor is mainFrame's own id, so the overlay's left edge follows the main
            // photo frame. Top and bottom use 0, the parent, inset by 14 dp.
            lp.startToStart = 2131362402;
            lp.endToEnd = 2131362857;
            lp.topToTop = 0;
            lp.bottomToBottom = 0;
            lp.topMargin = this.dp(14);
            lp.bottomMargin = this.dp(14);
            this.rootLayout.addView(this.coverView, lp);
        }

        ThemeManager tm = ThemeManager.getInstance(this.f0());
        ConstraintLayout.LayoutParams lp;
        if (this.rootLayout != null) {
            // Fills the whole root layout, but starts GONE until showFolderPickerState reveals it.
            this.pickerCollage = new CornerBracketView(this.f0(), tm.getBackgroundColor(), 10, 0.5F, 1.0F);
            this.pickerCollage.setClickable(false);
            this.pickerCollage.setFocusable(false);
            this.pickerCollage.setVisibility(View.GONE);
            lp = new ConstraintLayout.LayoutParams(0, 0);
            lp.startToStart = 0;
            lp.endToEnd = 0;
            lp.topToTop = 0;
            lp.bottomToBottom = 0;
            this.rootLayout.addView(this.pickerCollage, lp);
        }

        if (this.dockContainer != null) {
            this.dockCollage = new CornerBracketView(this.f0(), tm.getBackgroundColor(), 10, 0.5F, 1.0F);
            this.dockCollage.setClickable(false);
            this.dockCollage.setFocusable(false);
            this.dockCollage.setVisibility(View.GONE);
            // -1 is MATCH_PARENT, so the overlay covers the dock container completely.
            this.dockContainer.addView(this.dockCollage, new FrameLayout.LayoutParams(-1, -1));
        }

        if (this.mainFrame != null) {
            // mainFrame gets gesture index 0 and the tiles get 1 to 3, so one listener class can
            // tell which frame was touched.
            GestureDetector det = new GestureDetector(this.f0(), new GalleryGestureListener(this, 0, this.mainFrame));
            this.mainFrame.setOnTouchListener(new GestureTouchListener(det, 1));
        }

        int ti = 0;

        for (int tLen = this.tileFrames.length; ti < tLen; ++ti) {
            FrameLayout tile = this.tileFrames[ti];
            if (tile != null) {
                GestureDetector det = new GestureDetector(this.f0(), new GalleryGestureListener(this, ti + 1, tile));
                tile.setOnTouchListener(new GestureTouchListener(det, 1));
            }
        }

        // One listener in mode 1 is shared by both chips and both panels, while the navigation and
        // settings buttons each get their own mode.
        GalleryActionListener listener = new GalleryActionListener(this, 1);
        if (this.primaryButton != null) {
            this.primaryButton.setOnClickListener(listener);
        }

        if (this.secondaryButton != null) {
            this.secondaryButton.setOnClickListener(listener);
        }

        if (this.pickerPanel != null) {
            this.pickerPanel.setOnClickListener(listener);
        }

        if (this.hintPanel != null) {
            this.hintPanel.setOnClickListener(listener);
        }

        if (this.prevButton != null) {
            this.prevButton.setOnClickListener(new GalleryActionListener(this, 2));
        }

        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new GalleryActionListener(this, 3));
        }

        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener(new GalleryActionListener(this, 4));
        }

        // Runs after binding because both methods check each view for null and would skip anything
        // not yet found.
        this.applyTypefaces();
        this.applyTheme();
    }

    /** Attached with its view, so posted work may touch the views. */
    public final boolean isReady() {
        return this.H() && getView() != null;
    }

    /**
     * Returns the application context, which outlives this fragment and can therefore be handed to
     * background work.
     */
    public final Context requireAppContext() {
        return this.f0().getApplicationContext();
    }

    /**
     * The event argument isn't used; colours are always read again from the ThemeManager
     * singleton, and only while a view exists.
     */
    @Override
    public final void onThemeSelected(ThemeEvent theme) {
        if (this.H() && getView() != null) {
            this.applyTheme();
        }

    }

    /**
     * Recolours the page from the current theme. The background colour serves as the main ink, and
     * a 50% version of it tints the navigation buttons. Rounded background drawables are rebuilt
     * because their fill colour comes from the theme.
     */
    public final void applyTheme() {
        if (this.H()) {
            ThemeManager tm = ThemeManager.getInstance(this.f0());
            int primary = tm.getBackgroundColor();
            int secondary = withAlpha(primary, 0.5F);
            // The page's own surface: home paints the hub in the colour this page draws with.
            if (this.getView() != null) this.getView().setBackgroundColor(tm.getTextColor());
            if (this.titleText != null) {
                this.titleText.setTextColor(withAlpha(primary, 0.5F));
            }

            if (this.subtitleText != null) {
                this.subtitleText.setTextColor(tm.getDimTextColor());
            }

            if (this.folderNameText != null) {
                this.folderNameText.setTextColor(primary);
            }

            if (this.photoCountText != null) {
                this.photoCountText.setTextColor(tm.getDimTextColor());
            }

            if (this.folderIcon != null) {
                this.folderIcon.setColorFilter(withAlpha(primary, 0.6F));
            }

            if (this.statusIcon != null) {
                this.statusIcon.setColorFilter(withAlpha(primary, 0.6F));
            }

            if (this.headlineText != null) {
                this.headlineText.setTextColor(tm.getBodyTextColor());
            }

            if (this.captionText != null) {
                this.captionText.setTextColor(withAlpha(primary, 0.55F));
            }

            if (this.tileLabel != null) {
                this.tileLabel.setTextColor(tm.getBodyTextColor());
            }

            if (this.tileCaption != null) {
                this.tileCaption.setTextColor(withAlpha(primary, 0.55F));
            }

            // The chips get their own drawables from styleChip rather than the shared ones built
            // below.
            this.styleChip(this.primaryButton, tm);
            this.styleChip(this.secondaryButton, tm);
            if (this.pickerCollage != null) {
                this.pickerCollage.setPaintColor(primary);
            }

            if (this.dockCollage != null) {
                this.dockCollage.setPaintColor(primary);
            }

            if (this.prevButton != null) {
                this.prevButton.setColorFilter(secondary);
            }

            if (this.nextButton != null) {
                this.nextButton.setColorFilter(secondary);
            }

            if (this.settingsButton != null) {
                this.settingsButton.setColorFilter(secondary);
            }

            // Built again instead of recoloured in place, so that a theme change replaces the fill
            // set in onViewCreated.
            if (this.mainFrame != null) {
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius((float) this.dp(12));
                shape.setColor(tm.getSubtextColor());
                this.mainFrame.setBackground(shape);
            }

            for (FrameLayout tile : this.tileFrames) {
                if (tile != null) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius((float) this.dp(8));
                    shape.setColor(tm.getSubtextColor());
                    tile.setBackground(shape);
                }
            }

            if (this.coverView != null) {
                this.coverView.setPaintColor(primary);
            }

            for (CornerBracketView view : this.ambientViews) {
                if (view != null) {
                    view.setPaintColor(primary);
                }
            }

            for (FrameLayout frame : this.ambientFrames) {
                if (frame != null) {
                    GradientDrawable tileDrawable = new GradientDrawable();
                    tileDrawable.setCornerRadius((float) this.dp(8));
                    tileDrawable.setColor(tm.getSubtextColor());
                    frame.setBackground(tileDrawable);
                }
            }

        }
    }

    /**
     * Assigns a font role to each text view; counterText, the title, the subtitle and the photo
     * count use the bold or medium weights.
     */
    public final void applyTypefaces() {
        if (this.H()) {
            FontManager fm = FontManager.getInstance(this.f0());
            if (this.titleText != null) {
                this.titleText.setTypeface(fm.getSystemBoldFont());
            }

            if (this.subtitleText != null) {
                this.subtitleText.setTypeface(fm.getMediumFont());
            }

            if (this.folderNameText != null) {
                this.folderNameText.setTypeface(fm.getBoldFont());
            }

            if (this.photoCountText != null) {
                this.photoCountText.setTypeface(fm.getMediumFont());
            }

            if (this.headlineText != null) {
                this.headlineText.setTypeface(fm.getRegularFont());
            }

            if (this.captionText != null) {
                this.captionText.setTypeface(fm.getBoldFont());
            }

            if (this.tileLabel != null) {
                this.tileLabel.setTypeface(fm.getRegularFont());
            }

            if (this.tileCaption != null) {
                this.tileCaption.setTypeface(fm.getBoldFont());
            }

            if (this.primaryButton != null) {
                this.primaryButton.setTypeface(fm.getRegularFont());
            }

            if (this.secondaryButton != null) {
                this.secondaryButton.setTypeface(fm.getRegularFont());
            }

            if (this.counterText != null) {
                this.counterText.setTypeface(fm.getMediumFont());
            }

        }
    }

    /**
     * Switches to the photo state: it hides the picker pieces and shows the cover, frames, tiles
     * and ready panel, then fills in the folder name and photo count. It dereferences
     * galleryStore, so onViewCreated must have run.
     */
    public final void showGalleryState() {
        Log.d(TAG, "hidePickerState");
        if (this.pickerPanel != null) {
            // 8 is View.GONE, so the picker panel gives up its layout space.
            this.pickerPanel.setVisibility(8);
        }

        if (this.pickerCollage != null) {
            this.pickerCollage.setVisibility(8);
        }

        if (this.coverView != null) {
            this.coverView.setVisibility(0);
        }

        if (this.mainFrame != null) {
            this.mainFrame.setVisibility(View.VISIBLE);
        }

        for (FrameLayout tile : this.tileFrames) {
            if (tile != null) {
                tile.setVisibility(View.VISIBLE);
            }
        }

        if (this.rootLayout != null) {
            // Removes the mode-0 listener that showFolderPickerState put on the root layout, so
            // tapping the gallery no longer opens the picker.
            this.rootLayout.setOnClickListener(null);
        }

        if (this.hintPanel != null) {
            this.hintPanel.setVisibility(8);
        }

        if (this.dockCollage != null) {
            this.dockCollage.setVisibility(8);
        }

        if (this.readyPanel != null) {
            this.readyPanel.setVisibility(View.VISIBLE);
        }

        String rawUri = (String) this.galleryStore.folderUri;
        String folderName = "Gallery";
        if (rawUri != null && !rawUri.isEmpty()) {
            int idx = rawUri.lastIndexOf(47);
            folderName = idx >= 0 ? rawUri.substring(idx + 1) : rawUri;
        }

        if (this.folderNameText != null) {
            this.folderNameText.setText(folderName);
        }

        // A count of 1 picks the singular string resource; every other count, zero included, uses
        // the second resource, formatted with the count.
        int count = this.galleryStore.photos.size();
        String label = this.getString(
                count == 1 ? 2131952034 : 2131952035,
                count
        );

        if (this.photoCountText != null) {
            this.photoCountText.setText(label);
        }

    }

    /**
     * The opposite of showGalleryState: it shows the picker panel, hint and both collages, and
     * hides the photo frames.
     */
    public final void showFolderPickerState() {
        Log.d(TAG, "showFolderPickerState");
        if (this.pickerPanel != null) {
            this.pickerPanel.setVisibility(View.VISIBLE);
        }

        if (this.coverView != null) {
            this.coverView.setVisibility(View.INVISIBLE);
        }

        if (this.pickerCollage != null) {
            this.pickerCollage.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the frames' space, so views anchored to mainFrame, such
        // as the cover overlay, keep their place.
        if (this.mainFrame != null) {
            this.mainFrame.setVisibility(View.INVISIBLE);
        }

        for (FrameLayout tile : this.tileFrames) {
            if (tile != null) {
                tile.setVisibility(View.INVISIBLE);
            }
        }

        if (this.rootLayout != null) {
            // While no folder is set, tapping anywhere on the root layout goes to the mode-0
            // action listener.
            this.rootLayout.setOnClickListener(new GalleryActionListener(this, 0));
        }

        if (this.hintPanel != null) {
            this.hintPanel.setVisibility(View.VISIBLE);
        }

        if (this.dockCollage != null) {
            this.dockCollage.setVisibility(View.VISIBLE);
        }

        if (this.readyPanel != null) {
            this.readyPanel.setVisibility(8);
        }

    }

    /**
     * Opens the system document-tree picker. Its result comes back to onActivityResult under
     * request code 6002.
     */
    public final void launchFolderPicker() {
        try {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
            // The persistable flag lets onActivityResult keep read access to the tree across
            // restarts.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            this.startActivityForResult(intent, 6002);
            Log.d(TAG, "launchFolderPicker: picker opened");
        } catch (Exception e) {
            // Covers, among others, the case where no activity handles the intent; the user then
            // sees a short toast instead of a crash.
            Log.e(TAG, "launchFolderPicker: picker unavailable", e);
            Toast.makeText(
                    this.f0(),
                    D(2131952032),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Navigation and settings icons, bound in onViewCreated and tinted with the half-alpha colour
     * in applyTheme.
     */
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView settingsButton;

    /**
     * Hides the counter when there are no photos. Otherwise it shows the next position and
     * advances cycleIndex.
     */
    public final void advanceCounter() {
        if (this.counterText != null) {
            int total = this.galleryStore.photos.size();
            if (total == 0) {
                this.counterText.setVisibility(8);
            } else {
                // The position wraps by the photo count and is shown 1-based. For example, with 5
                // photos and cycleIndex 7, 7 % 5 + 1 gives "3 / 5", and cycleIndex becomes 8.
                int current = (this.cycleIndex++ % total) + 1;
                this.counterText.setText(current + " / " + total);
                this.counterText.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Starts the four corner-slot timers on new main-looper handlers. Slot i posts a
     * CycleAdvanceTask at its stagger delay and a GalleryTimerTask 10 seconds later, so slot 3's
     * second task fires at 17.5 s.
     */
    public final void startCycle() {
        // Called before the empty check, so an empty photo list still stops any running cycle.
        this.stopCycle();
        if (this.galleryStore.photos.size() != 0) {
            this.cycleStarted = false;
            this.cycleIndex = 0;

            for (int i = 0; i < 4; ++i) {
                this.cycleHandlers[i] = new Handler(Looper.getMainLooper());
                Runnable advanceTask = new CycleAdvanceTask(i, 6, this);
                // This task is not stored; only stopCycle's clear-all removal on the same handler
                // can cancel it.
                this.cycleHandlers[i].postDelayed(advanceTask, STAGGER_DELAYS_MS[i]);
                Runnable prefetchTask = new GalleryTimerTask(this, i, 0);
                this.cycleTasks[i] = prefetchTask;
                this.cycleHandlers[i].postDelayed(prefetchTask, STAGGER_DELAYS_MS[i] + 10000L);
            }

        }
    }

    /**
     * Queues a background load for one corner slot. It does nothing when there is no folder or
     * when H() is false.
     */
    public final void loadCyclePhoto(int slotIndex, boolean initialLoad) {
        Uri folder = this.galleryStore.getFolderUri();
        if (folder != null && this.H()) {
            this.cycleUris[slotIndex] = folder;
            // Slot 0 asks for a 512 dp target and the other slots for 256 dp, so the first slot
            // decodes at about twice the edge length.
            int target = slotIndex == 0 ? 512 : 256;
            BitmapLoadRunnable task = new BitmapLoadRunnable(
                    this,
                    folder,
                    this.dp(target),
                    slotIndex,
                    initialLoad,
                    1
            );
            IO_EXECUTOR.execute(task);
        }
    }

    /**
     * Like loadCyclePhoto, but every ambient tile uses a 256 dp target and mode 0 of
     * BitmapLoadRunnable. It records no URI.
     */
    public final void loadAmbientPhoto(int index, boolean setImmediately) {
        Uri folder = this.galleryStore.getFolderUri();
        if (this.H() && folder != null) {
            int size = this.dp(256);
            BitmapLoadRunnable task = new BitmapLoadRunnable(
                    this,
                    folder,
                    size,
                    index,
                    setImmediately,
                    0
            );
            IO_EXECUTOR.execute(task);
        }
    }

    /**
     * Queues the folder listing on the I/O executor. The content resolver and the URI string are
     * captured now, on the calling thread, so the task doesn't reach back into the fragment for
     * them.
     */
    public final void loadPhotosInBackground() {
        ContentResolver cr = this.f0().getContentResolver();
        String uriStr = (String) this.galleryStore.folderUri;
        Log.d(TAG, "loadPhotosInBackground — uri=" + uriStr);
        DispatchTask task = new DispatchTask(this, cr, uriStr, 18);
        IO_EXECUTOR.execute(task);
    }

    /**
     * Decodes a downsampled bitmap in two passes: the first reads only the image size, and the
     * second decodes with a power-of-two sample size. Null is returned for a missing stream, an
     * unknown size, a permission denial or any other failure.
     */
    public final Bitmap loadScaledBitmap(final Uri uri, final int reqW, final int reqH) {
        try {
            final ContentResolver cr = this.f0().getContentResolver();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
            // allocates no pixels.
            opts.inJustDecodeBounds = true;
            try (InputStream is = cr.openInputStream(uri)) {
                if (is == null) {
                    return null;
                }
                BitmapFactory.decodeStream(is, null, opts);
            }

            // A zero or negative size means the format wasn't recognised, so the code falls
            // through to the final return null.
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                int sample = 1;
                if (opts.outHeight > reqH || opts.outWidth > reqW) {
                    int halfH = opts.outHeight / 2;
                    int halfW = opts.outWidth / 2;

                    // The sample doubles while both halves still cover the request. For example, a
                    // 4000 × 3000 image with a 704 px request: halves of 2000 and 1500 give 2 and
                    // then 4, and at 8 the value 375 falls below 704, so the image is decoded at
                    // 1000 × 750.
                    while (halfH / sample >= reqH && halfW / sample >= reqW) {
                        sample *= 2;
                    }
                }

                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of
                // alpha and some colour depth.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;

                try (InputStream is = cr.openInputStream(uri)) {
                    if (is != null) {
                        return BitmapFactory.decodeStream(is, null, opts);
                    }
                }

                return null;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "loadScaledBitmap: URI permission denied — " + uri, e);
        } catch (Exception e) {
            Log.w(TAG, "loadScaledBitmap: failed for " + uri, e);
        }

        return null;
    }

    /**
     * Shows one photo in a full-screen dialog. The image view sits in a root frame, the bitmap
     * arrives from a background DispatchTask, and a click handler and a gesture listener are
     * attached to the root. Nothing happens when H() is false.
     */
    public final void showFullscreen(Uri uri) {
        if (this.H()) {
            Dialog dialog = new Dialog(this.f0(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(1);
            if (dialog.getWindow() != null) {
                // Alpha 235 of 255, roughly 92% black, so the page behind shows only faintly.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(235, 0, 0, 0)));
            }

            FrameLayout root = new FrameLayout(this.f0());
            root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            ImageView imageView = new ImageView(this.f0());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Insets the image by 5% of the screen width on every side. For example, a 1080
            // px-wide screen gives a 54 px margin.
            int margin = (int) (this.C().getDisplayMetrics().widthPixels * 0.05F);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            root.addView(imageView);
            dialog.setContentView(root);
            // The dialog is shown without waiting; the task fills imageView once the load finishes
            // on the executor.
            DispatchTask loadTask = new DispatchTask(this, uri, imageView, 19);
            IO_EXECUTOR.execute(loadTask);
            // The 220 ms scale-in from 50% runs only while the active field of SharedState is
            // false, the same condition that gates the ambient drift.
            if (!SharedState.getInstance(this.f0()).active) {
                root.setScaleX(0.5F);
                root.setScaleY(0.5F);
                ViewPropertyAnimator anim = root.animate().scaleX(1.0F).scaleY(1.0F).setDuration(220L);
                T_2.u(anim);
            }

            root.setOnClickListener(new ClickHandler(this, root, dialog, 14));
            GestureDetector det = new GestureDetector(this.f0(), new HomeGestureListener(this, imageView, 2));
            root.setOnTouchListener(new GestureTouchListener(det, 2));
            dialog.show();
        }
    }

    /**
     * Stores the mode before the view check, so V can still honour it when the view is created
     * later.
     */
    public final void setImmersive(boolean active) {
        this.active = active;
        if (this.H() && getView() != null) {
            if (active) {
                // Swaps the two layouts and stops the corner cycle. rootLayout and contentLayout
                // are used without null checks, so the layout must contain both.
                this.rootLayout.setVisibility(8);
                this.contentLayout.setVisibility(View.VISIBLE);
                this.stopCycle();
                // With photos present, it starts the ambient cycle or posts the empty-state
                // runnable. With no folder it shows the picker, and with a folder but zero photos
                // it changes nothing.
                if (this.galleryStore.hasFolder() && this.galleryStore.photos.size() > 0) {
                    if (this.ambientEnabled) {
                        this.startAmbientCycle();
                    } else if (!this.ambientEnabled && this.emptyStateView != null) {
                        this.emptyStateView.post(new GalleryRunnable(this, 1));
                    }

                } else if (!this.galleryStore.hasFolder()) {
                    this.showFolderPickerState();
                }
            } else {
                // Returning to the normal mode stops the ambient timers and restarts the corner
                // cycle only when a folder with photos exists.
                this.contentLayout.setVisibility(8);
                this.rootLayout.setVisibility(View.VISIBLE);
                this.stopAmbientCycle();
                if (this.galleryStore.hasFolder() && this.galleryStore.photos.size() > 0) {
                    this.startCycle();
                }

            }
        }
    }
}
