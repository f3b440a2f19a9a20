/*
 * Plays a muted video in a stack of four full-size layers: a poster image, the TextureView the
 * player renders into, a TintOverlayView and a black dimming view. WindowFocusListener calls
 * startPlayback when the window gains focus. The first call builds and prepares an ExoPlayer, and
 * later calls rewind the existing one. PlayerListener writes size, first-frame, end and error
 * results back into the public fields. Attaching registers the focus listener and a receiver for
 * the dim-change broadcast; detaching removes both and releases the player, so the next focus
 * builds a new player.
 */
package app.videopreview;

import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

import app.dispatch.DispatchReceiver;

import app.settings.ActionDispatcher;

import app.theme.ThemeManager;

import app.layout.LayoutChangeListener;

import broadcast.BroadcastHelper;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

public final class VideoPreviewView extends FrameLayout {

    /**
     * Used for both fades in showPoster; PlayerListener's first-frame fade uses its own 450 ms.
     */
    private static final long FADE_DURATION = 700;

    /**
     * Null until startPlayback first runs with a URI, and again after release.
     */
    public ExoPlayer player;
    public final TextureView textureView;
    public final ImageView posterView;
    public final TintOverlayView overlayView;
    public final View darkOverlay;

    public String videoUri;
    public OverlayMode filter = OverlayMode.MULTIPLY;
    /**
     * Minimum time between focus-driven restarts; 0 turns the check off, and setCooldownMs keeps
     * it non-negative.
     */
    public long cooldownMs = 0;
    public long lastFocusTime = 0;
    public boolean videoStarted = false;

    public boolean showPosterFrame = false;
    public int videoWidth = 0;
    public int videoHeight = 0;

    public boolean windowFocused = false;

    public final WindowFocusListener focusListener = new WindowFocusListener(this);

    public VideoPreviewView(WallpaperVideoPreviewActivity context) {
        super(context, null);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Children are added back to front, so the poster is lowest and the dark overlay draws
        // over everything.
        posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterView,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        textureView = new TextureView(context);
        textureView.setOpaque(false);
        // The texture starts transparent, so the poster shows until the first rendered frame fades
        // the video in.
        textureView.setAlpha(0f);
        addView(textureView,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        textureView.addOnLayoutChangeListener(new LayoutChangeListener(3, this));

        overlayView = new TintOverlayView(context);
        addView(overlayView,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        darkOverlay = new View(context);
        darkOverlay.setBackgroundColor(0xFF000000);
        // The dimming layer starts invisible until setDarkOverlayAlpha raises it.
        darkOverlay.setAlpha(0f);
        addView(darkOverlay,
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

        // Runs in the constructor so the overlay has theme colours before its first draw.
        applyOverlayStyle();
    }

    public void setFilter(OverlayMode filter) {
        this.filter = filter;
        applyOverlayStyle();
    }

    public void setCooldownMs(long ms) {
        cooldownMs = Math.max(0, ms);
    }

    public void setDarkOverlayAlpha(int alpha) {
        // The value is clamped to 0–255 and mapped to a view alpha: 128 gives about 0.5, and 300
        // is clamped to 255, giving 1.0.
        alpha = Math.max(0, Math.min(255, alpha));
        float alphaFloat = alpha / 255.0f;
        darkOverlay.setAlpha(alphaFloat);
    }

    public OverlayMode getFilter() {
        return filter;
    }

    // Private helpers

    // Scales the texture so the video fills the view while keeping its aspect ratio.
    public final void updateTransform() {
        // Returns early until both the video size from PlayerListener and the texture's laid-out
        // size are known.
        if (videoWidth <= 0 || videoHeight <= 0) return;

        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) return;

        float videoAspect = (float) videoWidth / videoHeight;
        float viewAspect = (float) viewWidth / viewHeight;

        float scaleX;
        float scaleY;

        // The texture stretches the frame to the view, so the axis the video overflows is scaled
        // back up and then cropped around the centre. A 1920×1080 video (aspect 1.78) in a
        // 1080×1920 view (0.5625) gets scaleX of about 3.16 and scaleY of 1.
        if (videoAspect > viewAspect) {
            scaleX = videoAspect / viewAspect;
            scaleY = 1.0f;
        } else {
            scaleX = 1.0f;
            scaleY = viewAspect / videoAspect;
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY,
                viewWidth  / 2.0f,
                viewHeight / 2.0f);

        textureView.setTransform(matrix);
        textureView.invalidate();
    }

    public final void applyOverlayStyle() {
        ThemeManager theme = ThemeManager.getInstance(getContext());
        // The theme's background colour becomes the overlay's start colour and its text colour the
        // end colour, so a gradient runs from text colour at the top to background colour at the
        // bottom.
        int accent = theme.getBackgroundColor();
        int gradLighter = theme.getTextColor();
        overlayView.setStyle(filter, accent, gradLighter);
    }

    // Playback control

    public final DispatchReceiver visibilityReceiver =
            new DispatchReceiver(19, this);

    /**
     * Cross-fades back to the poster over FADE_DURATION and runs an end action once the texture
     * has faded out.
     */
    public final void showPoster() {
        posterView.animate()
                .alpha(1f)
                .setDuration(FADE_DURATION)
                .start();

        textureView.animate()
                .alpha(0f)
                .setDuration(FADE_DURATION)
                .withEndAction(new ActionDispatcher(16, this))
                .start();
    }

    public final void startPlayback(long nowMs) {
        // Without a URI nothing happens, and lastFocusTime is not updated either.
        if (TextUtils.isEmpty(videoUri)) return;
        lastFocusTime = nowMs;
        if (player == null) {
            if (!TextUtils.isEmpty(videoUri)) {
                ExoPlayer p = new ExoPlayer.Builder(getContext()).build();
                p.setVideoTextureView(textureView);
                // The player is muted, and repeat mode 0 is REPEAT_MODE_OFF, so playback reaches
                // the ended state that PlayerListener handles.
                p.setVolume(0f);
                p.setRepeatMode(0);

                Uri videoUriParsed = Uri.parse(videoUri);
                MediaItem mediaItem = MediaItem.fromUri(videoUriParsed);
                p.setMediaItem(mediaItem);
                p.prepare();
                PlayerListener audio = new PlayerListener(this);
                p.addListener(audio);
                player = p;
            }
        } else {
            // Restart path: videoStarted is cleared so the first-frame fade can run again, and the
            // layers are set directly, with no animation, to the state matching showPosterFrame
            // before rewinding.
            videoStarted = false;
            if (showPosterFrame) {
                textureView.setAlpha(0f);
                posterView.setAlpha(1f);
            } else {
                textureView.setAlpha(1f);
                posterView.setAlpha(0f);
            }

            player.seekTo(0L);
        }

        ExoPlayer p = player;
        if (p != null) {
            // Runs for both a new player and a rewound one, so both paths start playing.
            p.setPlayWhenReady(true);
        }
    }

    public final void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The size is cleared so updateTransform does nothing until the next player reports a
        // size.
        videoStarted = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    // Attachment to window

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        BroadcastHelper broadcastHelper = BroadcastHelper.getInstance(getContext());
        IntentFilter filter = new IntentFilter("zennotec.launcher.opus.VIDEO_DIM_CHANGED");
        // Listens for the VIDEO_DIM_CHANGED action while attached.
        broadcastHelper.register(visibilityReceiver, filter);
    }

    @Override
    public final void onDetachedFromWindow() {
        ViewTreeObserver vto = getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on use, so removal is skipped in that
        // case.
        if (vto.isAlive()) {
            vto.removeOnWindowFocusChangeListener(focusListener);
        }

        // An IllegalArgumentException from unregistering is ignored, so detaching still releases
        // the player.
        try {
            BroadcastHelper.getInstance(getContext()).unregister(visibilityReceiver);
        } catch (IllegalArgumentException ignored) {
        }

        // The player is released before super, so nothing is left holding the texture once the
        // view is detached.
        release();
        super.onDetachedFromWindow();
    }
}
