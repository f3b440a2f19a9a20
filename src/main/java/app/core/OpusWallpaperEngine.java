/*
 * Shows the launcher's chosen background as a system live wallpaper by drawing an animated view, a
 * centre-cropped bitmap or a muted looping video onto the wallpaper surface. onCreate starts a
 * private render thread, loads the two settings singletons, registers for background-change
 * broadcasts and theme changes, and queues the first update; the engine callbacks then post their
 * work to that thread through postToRender. updateBackground tears down the previous player and
 * view and picks a new source by background kind, while resumeRendering and pauseRendering start
 * and stop that source as visibility changes. Live views keep redrawing through drawFrame, which
 * re-posts frameRunnable every 16 ms, and once a canvas has been posted to the surface the video
 * player is no longer given it.
 */
package app.core;

import app.images.effects.WallpaperSettings;
import app.images.effects.ParallaxWallpaperView;
import app.images.effects.BitmapTarget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.background.OpusWallpaperService;

import callbacks.BooleanRunnable;

import com.bumptech.glide.Glide;

import app.wallpaper.ui.DispatchTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import animated.AnimatedBackgroundView;
import animated.LiveBackgroundManager;
import animated.LiveBackgroundPrefs;

import app.context.ContextHolder;

import app.dispatch.DispatchReceiver;

import app.pin.ui.DispatchRunnable;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;

import app.background.BackgroundKinds;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

public final class OpusWallpaperEngine extends WallpaperService.Engine implements ThemeSelectionListener {

    /**
     * The owning service; its application context is the one used for every singleton, Glide and
     * the player.
     */
    public final OpusWallpaperService service;
    public AnimatedBackgroundView liveView;
    public BackgroundSettings backgroundPrefs;
    public WallpaperSettings wallpaperStore;
    public ExoPlayer player;
    public boolean playerActive = false;
    public boolean playerSurfaceAttached = false;
    /**
     * Set in drawFrame once a locked canvas has been posted back; nothing in this class clears it,
     * so from then on video wallpapers fall back to a still image.
     */
    public boolean canvasOwnsSurface = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks can cancel the pending frame before another is
     * posted.
     */
    public final EngineRunnable frameRunnable = new EngineRunnable(this, 0);
    /**
     * Written by onVisibilityChanged on the calling thread and read by drawFrame and
     * updateBackground on the render thread, hence volatile.
     */
    public volatile boolean visible = false;
    public volatile Bitmap wallpaperBitmap;
    public BitmapTarget bitmapTarget;
    public HandlerThread renderThread;
    public Handler renderHandler;
    /**
     * Recomputed on every updateBackground from buildBackgroundKey.
     */
    public String backgroundKey;
    public final EngineRunnable updateRunnable = new EngineRunnable(this, 1);
    /**
     * Registered for both background-change actions in onCreate and unregistered in onDestroy.
     */
    public final DispatchReceiver backgroundReceiver = new DispatchReceiver(18, this);

    public OpusWallpaperEngine(OpusWallpaperService opusWallpaperService) {
        // Engine is an inner class of WallpaperService, so the superclass constructor must be
        // qualified with the enclosing service instance.
        opusWallpaperService.super();
        this.service = opusWallpaperService;
    }

    public final void attachPlayerSurface() {
        SurfaceHolder sh;
        // Does nothing without a prepared, active player or once the surface is already attached,
        // so each player gets the surface at most once; releasePlayer clears the flag for the next
        // player.
        if (this.player == null || !playerActive || playerSurfaceAttached || (sh = getSurfaceHolder()) == null) {
            return;
        }
        Surface surface = sh.getSurface();
        // If the surface is not yet valid the flag stays false, which lets a later call retry.
        if (surface != null && surface.isValid()) {
            // Hand the wallpaper surface to the video player.
            this.player.setVideoSurface(surface);
            playerSurfaceAttached = true;
        }
    }

    public final void clearBitmap() {
        if (bitmapTarget != null) {
            // Clearing through Glide cancels any pending load into the target and releases its
            // resource, not just the field.
            Glide.with(service.getApplicationContext()).clear(bitmapTarget);
            bitmapTarget = null;
        }
        wallpaperBitmap = null;
    }

    public final void drawFrame() {
        // Hidden wallpapers are never drawn, which also ends the frame loop because nothing is
        // re-posted below.
        if (!visible) return;
        AnimatedBackgroundView view = this.liveView;
        Bitmap bitmap = wallpaperBitmap;
        SurfaceHolder surfaceHolder = getSurfaceHolder();
        if (surfaceHolder == null) return;
        Surface surface = surfaceHolder.getSurface();
        if (surface == null || !surface.isValid()) return;
        Canvas canvas = null;
        try {
            // lockHardwareCanvas can throw when the surface is being released; the catch below
            // turns that into a dropped frame rather than a crash.
            canvas = surfaceHolder.lockHardwareCanvas();
            if (canvas != null) {
                ThemeManager themeManager = ThemeManager.getInstance(service.getApplicationContext());
                // Classic keeps its plain wallpaper's tone under a live view, the one its hub labels (body text) read on.
                int overlayColor = (view == null && bitmap == null) ? themeManager.isClassic() ? themeManager.getOverlayColor(255) : themeManager.getBackgroundColor() : themeManager.isClassic() ? themeManager.getTextColor() : themeManager.getBackgroundColor();
                canvas.drawColor(overlayColor);
                if (view != null) {
                    // The live view is laid out again whenever the canvas size differs from its
                    // own, for example after a rotation.
                    if (view.getWidth() != canvas.getWidth() || view.getHeight() != canvas.getHeight()) {
                        layoutLiveView(canvas.getWidth(), canvas.getHeight());
                    }
                    view.draw(canvas);
                } else if (bitmap != null) {
                    int canvasWidth = canvas.getWidth();
                    int canvasHeight = canvas.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    if (canvasWidth > 0 && canvasHeight > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
                        Rect src = new Rect();
                        Rect dst = new Rect();
                        // Centre-crop the bitmap to the canvas aspect ratio.
                        if (bitmapWidth * canvasHeight > canvasWidth * bitmapHeight) {
                            // Bitmap wider than the canvas: for a 2000x1000 bitmap on a 1080x1920
                            // canvas, 2000*1920 exceeds 1080*1000, so width = 1000*1080/1920 =
                            // 562, left = 719 and the source rect spans 719..1281 horizontally at
                            // full height; the long cast keeps the product from overflowing.
                            int width = (int) (((long) bitmapHeight * canvasWidth) / canvasHeight);
                            int left = (bitmapWidth - width) / 2;
                            src.set(left, 0, left + width, bitmapHeight);
                        } else {
                            // Bitmap taller or equal: for 1000x3000 on 1080x1920, height =
                            // 1000*1920/1080 = 1777 and top = (3000-1777)/2 = 611, so rows
                            // 611..2388 are stretched onto the whole canvas.
                            int height = (int) (((long) bitmapWidth * canvasHeight) / canvasWidth);
                            int top = (bitmapHeight - height) / 2;
                            src.set(0, top, bitmapWidth, top + height);
                        }
                        dst.set(0, 0, canvasWidth, canvasHeight);
                        canvas.drawBitmap(bitmap, src, dst, null);
                    }
                }
            }
        } catch (IllegalArgumentException | IllegalStateException whyEx) {
            Log.d("OpusWallpaper", "dropped frame: " + whyEx.getMessage());
        } finally {
            if (canvas != null) {
                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException | IllegalStateException whyEx2) {
                    Log.d("OpusWallpaper", "unlock failed: " + whyEx2.getMessage());
                }
                // Set after the post even if unlocking failed, since the surface has already been
                // locked by a canvas.
                canvasOwnsSurface = true;
            }
        }
        // Keep animating live backgrounds at roughly 60 fps.
        if (view != null && view.active && !view.resumePending && renderHandler != null) {
            // Removing before posting keeps at most one frame pending, so a post from
            // resumeRendering and this loop cannot run side by side and double the rate.
            renderHandler.removeCallbacks(frameRunnable);
            renderHandler.postDelayed(frameRunnable, 16L);
        }
    }

    public final void layoutLiveView(int width, int height) {
        AnimatedBackgroundView view = liveView;
        if (view == null || width <= 0 || height <= 0) return;
        // Both specs use the EXACTLY mode, so the view measures to the full surface size and is
        // then placed at the origin to fill it.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
        view.layout(0, 0, width, height);
    }

    public final void layoutLiveViewToSurface() {
        SurfaceHolder sh = getSurfaceHolder();
        // Quietly skips when there is no holder yet; layoutLiveView in turn ignores zero sizes.
        if (sh == null || sh.getSurfaceFrame() == null) return;
        layoutLiveView(sh.getSurfaceFrame().width(), sh.getSurfaceFrame().height());
    }

    public final void postToRender(Runnable runnable, boolean removePending) {
        if (renderHandler == null) return;
        // With removePending the runnable is queued only once; without a render thread the work is
        // dropped silently.
        if (removePending) renderHandler.removeCallbacks(runnable);
        renderHandler.post(runnable);
    }

    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Both flags are reset even when there was no player, so a new player always starts
        // unattached and inactive.
        playerSurfaceAttached = false;
        playerActive = false;
    }

    public final String buildBackgroundKey() {
        if (backgroundPrefs == null || wallpaperStore == null) {
            // Returns an empty key until onCreate has loaded both settings objects.
            return "";
        }
        int kind = backgroundPrefs.getEffectiveBackgroundKind();
        StringBuilder sb = new StringBuilder(BackgroundKinds.nameOf(kind));
        sb.append('|');
        sb.append(backgroundPrefs.getEffectiveBackgroundId());
        // For a live background the key adds the rain text, size and colour only when the id is 6,
        // e.g. "name|6|text|size|color"; any other live id just ends in an empty field after '|'.
        if (kind == 1) {
            sb.append('|');
            LiveBackgroundManager manager = LiveBackgroundManager.getInstance(service.getApplicationContext());
            sb.append(backgroundPrefs.getEffectiveBackgroundId() == 6 ? LiveBackgroundPrefs.getRainText(manager.context) + "|" + LiveBackgroundPrefs.getRainSize(manager.context) + "|" + manager.context.getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("matrix_rain_color", 0) : "");
        }
        // Wallpaper keys include the type and every URL, so changing any layer changes the key;
        // missing URLs are appended as the text "null".
        if (kind == 3) {
            sb.append('|');
            sb.append(wallpaperStore.getActiveType());
            sb.append('|');
            sb.append(wallpaperStore.getPrefs().getString("active_wallpaper_video_url", null));
            sb.append('|');
            sb.append(wallpaperStore.getPrefs().getString("active_wallpaper_image_url", null));
            sb.append('|');
            sb.append(wallpaperStore.getPrefs().getString("active_wallpaper_layer_bg_url", null));
            sb.append('|');
            sb.append(wallpaperStore.getPrefs().getString("active_wallpaper_layer_mid_url", null));
            sb.append('|');
            sb.append(wallpaperStore.getPrefs().getString("active_wallpaper_layer_fg_url", null));
        }
        return sb.toString();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // ThemeManager may call this from any thread; the redraw work is moved onto the render
        // thread.
        postToRender(new EngineRunnable(this, 4), false);
    }

    public final void showVideoStill() {
        String stillUrl;
        releasePlayer();
        // A custom still takes precedence; without the flag, or when the custom URL is null or
        // empty, the poster URL is used instead.
        if (wallpaperStore.getPrefs().getBoolean("active_wallpaper_has_custom_still", false)) {
            stillUrl = wallpaperStore.getPrefs().getString("active_wallpaper_still_url", null);
        } else {
            stillUrl = wallpaperStore.getPrefs().getString("active_wallpaper_poster_url", null);
        }
        if (stillUrl == null || stillUrl.isEmpty()) {
            stillUrl = wallpaperStore.getPrefs().getString("active_wallpaper_poster_url", null);
        }
        // Goes through the same main-thread dispatch as a plain image wallpaper; the URL may still
        // be null.
        mainHandler.post(new DispatchRunnable(this, 11, stillUrl));
    }

    public final void resumeRendering() {
        AnimatedBackgroundView view = this.liveView;
        if (view != null) {
            // The view builds its animation once, starts its motion timer and resumes what the
            // timer paused.
            view.advanceFrame();
            view.start();
            view.onResume();
            // Posting immediately starts the 16 ms loop in drawFrame rather than waiting a frame.
            if (renderHandler != null) {
                renderHandler.removeCallbacks(frameRunnable);
                renderHandler.post(frameRunnable);
            }
        } else if (playerActive && player != null) {
            // A player that reached its end is rewound before playing again.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekToDefaultPosition();
            }
            player.setPlayWhenReady(true);
        } else if (wallpaperBitmap != null) {
            drawFrame();
        } else {
            drawFrame();
        }
    }

    public final void pauseRendering() {
        // Cancelling the pending frame stops the drawFrame loop before the view is stopped.
        if (renderHandler != null) {
            renderHandler.removeCallbacks(frameRunnable);
        }
        AnimatedBackgroundView view = liveView;
        if (view != null) {
            view.stop();
            view.onPause();
        } else if (playerActive && player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public final void updateBackground() {
        Log.d("OpusWallpaper", "updateBackground() called");
        if (renderHandler != null) {
            renderHandler.removeCallbacks(updateRunnable);
        }
        // The old view is stopped and any player released before a new source is chosen, so two
        // sources never run at once.
        pauseRendering();
        releasePlayer();
        // Relies on onCreate having loaded backgroundPrefs, which the next lines read without a
        // null check.
        mainHandler.post(new EngineRunnable(this, 5));
        // Stored before the branch runs.
        backgroundKey = buildBackgroundKey();
        int wallpaperKind = backgroundPrefs.getEffectiveBackgroundKind();
        // Any kind other than 1, 2 or 3 logs "null" and falls through to the last branch, which
        // leaves no live view.
        Log.d("OpusWallpaper", "updateBackground: kind=" + (wallpaperKind == 1 ? "LIVE" : wallpaperKind == 2 ? "REACTIVE" : wallpaperKind == 3 ? "WALLPAPER" : "null"));
        if (wallpaperKind == 1) {
            LiveBackgroundManager manager = LiveBackgroundManager.getInstance(service.getApplicationContext());
            int style = manager.getWallpaperType();
            T_2.s(style, "updateBackground: style=", "OpusWallpaper");
            this.liveView = LiveBackgroundManager.createBackground(service.getApplicationContext(), style);
            layoutLiveViewToSurface();
        } else if (wallpaperKind == 2) {
            ContextHolder manager = ContextHolder.getInstance(service.getApplicationContext());
            int style = manager.getActiveEffectId();
            T_2.s(style, "updateBackground: reactive style=", "OpusWallpaper");
            this.liveView = manager.getEngine(service.getApplicationContext(), style);
            layoutLiveViewToSurface();
        } else if (wallpaperKind == 3) {
            this.liveView = null;
            boolean isVideo = wallpaperStore.isVideoWallpaper();
            boolean isParallax = "parallax".equals(wallpaperStore.getActiveType());
            Log.d("OpusWallpaper", "updateBackground: isVideo=" + isVideo + ", isParallax=" + isParallax);
            if (isVideo) {
                // A surface that a canvas has already drawn to is not handed to the video player;
                // the engine shows the still image instead.
                if (canvasOwnsSurface) {
                    Log.d("OpusWallpaper", "surface owned by canvas — falling back to video still");
                    showVideoStill();
                } else {
                    WallpaperSettings store = wallpaperStore;
                    String videoUrl = store != null ? store.getPrefs().getString("active_wallpaper_video_url", null) : null;
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        releasePlayer();
                        // Marked active before the player is built so attachPlayerSurface, called
                        // below, accepts it.
                        playerActive = true;
                        // Build the video player and start preparing the wallpaper video.
                        player = new ExoPlayer.Builder(service.getApplicationContext()).build();
                        player.setRepeatMode(Player.REPEAT_MODE_ALL);
                        player.setVideoScalingMode(2);
                        player.setVolume(0f);
                        player.addListener(new VideoPlayerListener(this));
                        player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)));
                        player.prepare();
                        // If the surface is not valid yet this attach does nothing and the flag
                        // stays false.
                        attachPlayerSurface();
                        if (visible) {
                            resumeRendering();
                        }
                    }
                }
            } else if (isParallax) {
                WallpaperSettings store = wallpaperStore;
                Context applicationContext = service.getApplicationContext();
                ParallaxWallpaperView parallax = null;
                if ("parallax".equals(store.getActiveType())) {
                    String bg = store.getPrefs().getString("active_wallpaper_layer_bg_url", null);
                    String mid = store.getPrefs().getString("active_wallpaper_layer_mid_url", null);
                    String fg = store.getPrefs().getString("active_wallpaper_layer_fg_url", null);
                    // Background and foreground layers are required while the middle layer may be
                    // null; otherwise liveView stays null and only the fill colour is drawn.
                    if (bg != null && fg != null) {
                        parallax = new ParallaxWallpaperView(applicationContext, bg, mid, fg);
                    }
                }
                this.liveView = parallax;
                layoutLiveViewToSurface();
            } else {
                // The image loads through the main-thread dispatch; until then drawFrame paints
                // whatever bitmap is already held, or just the fill colour.
                String imageUrl = wallpaperStore.getPrefs().getString("active_wallpaper_image_url", null);
                mainHandler.post(new DispatchRunnable(this, 11, imageUrl));
            }
        } else {
            this.liveView = null;
        }
        // A hidden engine gets its new source ready but does not start it; onVisibilityChanged
        // resumes it later.
        if (visible) {
            resumeRendering();
        }
    }

    @Override
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // All drawing and background updates run on this thread, keeping them off the main thread.
        renderThread = new HandlerThread("OpusWallpaperRender");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        this.backgroundPrefs = BackgroundSettings.getInstance(service.getApplicationContext());
        this.wallpaperStore = WallpaperSettings.getInstance(service.getApplicationContext());
        // Both actions go to the same receiver; it is removed with one unregister call in
        // onDestroy.
        broadcast.BroadcastHelper.get(service.getApplicationContext()).register(backgroundReceiver, new IntentFilter("opus.ACTION_BACKGROUND_CHANGED"));
        broadcast.BroadcastHelper.get(service.getApplicationContext()).register(backgroundReceiver, new IntentFilter("opus.ACTION_LIVE_BG_CHANGED"));
        ThemeManager.getInstance(service.getApplicationContext()).addListener(this);
        // The first updateBackground runs on the render thread once the settings above are loaded.
        postToRender(updateRunnable, true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Listeners are removed first so no new work is posted while the engine shuts down.
        broadcast.BroadcastHelper.get(service.getApplicationContext()).unregister(backgroundReceiver);
        ThemeManager.getInstance(service.getApplicationContext()).removeListener(this);
        clearBitmap();
        if (renderHandler != null) {
            renderHandler.removeCallbacks(frameRunnable);
            renderHandler.removeCallbacks(updateRunnable);
            // quitSafely still runs messages already due, so this teardown runnable is processed
            // before the thread ends.
            renderHandler.post(new EngineRunnable(this, 2));
        }
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        // Width and height are captured here and applied on the render thread.
        postToRender(new SizeRunnable(this, width, height, 0), false);
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        postToRender(new EngineRunnable(this, 3), false);
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        // Surface teardown must not return while the render thread may still be drawing to the
        // surface.
        CountDownLatch latch = new CountDownLatch(1);
        if (renderHandler == null) return;
        // Give the render thread a short time to release the surface.
        if (renderHandler.post(new DispatchTask(this, renderHandler, latch, 1))) {
            try {
                latch.await(250L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e2) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The flag is set on the calling thread before posting, so a drawFrame already queued sees
        // the new value at once.
        this.visible = visible;
        postToRender(new BooleanRunnable(1, this, visible), false);
    }
}
