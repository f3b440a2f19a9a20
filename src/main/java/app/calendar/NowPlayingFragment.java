/*
 * Runs a now-playing screen. Once the layout exists it looks up its views, and when
 * notification-listener access is enabled it wires the transport controls and styles everything
 * from ThemeManager and FontManager. V registers the NowPlayingBinder with
 * OpusNotificationService, hands it the service's current Article, posts a repeating ticker on the
 * main looper and listens for volume broadcasts. T removes those registrations, and P releases
 * animations, bitmaps and the volume popup. bindTrack turns an Article into labels, artwork, a
 * time readout, overlay visibility and looping bar animations. queueVisible, lastArtwork and
 * barAnimators are read across methods, and SharedState's active flag replaces the crossfades,
 * overlay fades, pulse and bar loops with instant changes.
 */
package app.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.agenda.Article;
import app.dispatch.DispatchReceiver;
import app.drawer.ImageLoadCallback;
import app.icon.load.IconDispatcher;
import app.launcher2.AppUtils;
import app.search.HeroAnimatorUpdater;
import app.settings.DeferredTask;
import app.settings.MediaControlClickListener;
import app.splash.BackgroundTask;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.ui.volume.PopupTask;
import app.ui.volume.VolumePopup;
import app.wallpaper.ui.ActionClickListener;
import app.wallpaper.ui.SharedState;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.service.OpusNotificationService;
import zennotec.launcher.opus.ui.widgets.HudBracketView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ThemeSelectionListener so that ThemeManager can restyle the screen through
 * onThemeSelected once V has added this object as a listener; T removes it again.
 */
public class NowPlayingFragment extends y_2 implements ThemeSelectionListener {
    public ImageView backgroundArtView;
    public ImageView playButtonView;
    public TextView titleView;
    public TextView artistView;
    public TextView albumView;
    public SeekBar progressBar;
    public TextView elapsedView;
    public TextView durationView;
    public View shuffleButton;
    public ImageView prevButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public View controlsPanel;
    public View queuePanel;
    /**
     * When true the queue panel is shown and the controls panel hidden. updateViewVisibility and
     * setImmersive read it, and V uses it to choose between the play-button pulse and the bar
     * animations.
     */
    public boolean queueVisible = false;
    public View artworkFrame;
    /**
     * Created lazily in V on the main looper and reused afterwards; it runs progressTicker, and T
     * and P remove that ticker from it.
     */
    public Handler uiHandler;
    /**
     * Replaced with a fresh task on each V call, so the reference held here is the one T and P
     * remove from uiHandler.
     */
    public BackgroundTask progressTicker;
    /**
     * Loops the play button's alpha between 1 and 0.85. Every place that cancels it also resets
     * the alpha to 1, so a cancelled pulse does not leave the button dimmed.
     */
    public ObjectAnimator pulseAnimator;
    // Empty state panel
    public View emptyStatePanel;
    public boolean viewsBound = false;
    /**
     * Lets setupListeners wire the controls only once. P clears it, so a later Z or V call wires
     * them again.
     */
    public boolean listenersAttached = false;
    // Volume icons in header
    public ImageView volumeIconLeft;
    public ImageView volumeIconRight;
    public VolumePopup mediaPopup;
    /**
     * Registered in V for the volume-changed broadcast and unregistered in T. Both calls sit
     * inside try blocks that ignore any exception.
     */
    public final DispatchReceiver volumeReceiver = new DispatchReceiver(24, this);
    /**
     * V and setImmersive read its pinned flag to decide whether the pulse or the bars start, and
     * setImmersive rebinds it through bindTrack.
     */
    public Article currentTrack;
    public Bitmap artBitmap;

    public SeekBar volumeSlider;
    public ImageView repeatButton;
    public ImageView nextButton;
    public ImageView stopButton;
    /**
     * Holds five bars, indexed 0 to 4 to match the fixed five-entry arrays in startBarAnimations.
     * Z, applyTheme and stopBarAnimations skip null entries.
     */
    public View[] barViews;
    public HudBracketView hudBrackets;
    // Info card references
    public View infoCard;
    public android.widget.ImageView trackArtImage;
    public View placeholderArt;
    // Track title, artist, and app name
    public android.widget.TextView trackTitleLabel;
    public android.widget.TextView trackArtistLabel;
    public android.widget.TextView trackAppLabel;
    // Controls overlay
    public View controlsOverlay;
    public android.widget.TextView volumeElapsedView;
    public android.widget.TextView volumeDurationView;
    public View repeatPanel;
    /**
     * Non-null while a bar set is running: startBarAnimations fills it and stopBarAnimations nulls
     * it. bindTrack checks it so it does not restart bars that already run.
     */
    public ObjectAnimator[] barAnimators;
    /**
     * Holds the bitmap last given to trackArtImage. bindTrack compares by reference so the same
     * thumbnail object is not set twice, and the paths that reset the artwork clear it so the next
     * thumbnail is applied.
     */
    public Bitmap lastArtwork;
    // Recently played shortcuts
    public final ArrayList recentApps = new ArrayList<>();
    public View hudOuterView;
    public LinearLayout recentRowPrimary;
    public TextView recentTitleTop;
    public View hudDividerView;
    public LinearLayout recentRowSecondary;
    public TextView recentTitleBottom;
    /**
     * V adds it to OpusNotificationService.listeners only if it is not already there, so repeated
     * V calls do not register it twice; T removes it.
     */
    public final NowPlayingBinder serviceListener = new NowPlayingBinder(this);

    /**
     * Replaces the top byte of a packed color int with f scaled to 0..255 and clamped, keeping the
     * low 24 bits. For example, f = 0.30 gives round(76.5) = 77, and f = 1.5 clamps to 255.
     */
    public static int withAlpha(int i, float f) {
        return i & 16777215 | (((Math.max(0, Math.min(255, Math.round(f * 255.0f)))) & 255) << 24);
    }

    /**
     * Styles a label as a chip. The theme background color is masked to its low 24 bits and then
     * OR'd with a different fixed constant for the fill, the stroke and the text, so all three
     * come from the same masked color. The corner radius is 10dp, the stroke is one pixel per dp
     * truncated, and a null label is ignored.
     */
    public static void styleChip(TextView tv, ThemeManager tm, float d) {
        if (tv == null) return;
        int i = tm.getBackgroundColor() & 16777215;
        GradientDrawable bg = T_2.k(0);
        bg.setCornerRadius(10f * d);
        bg.setColor(i | 436207616);
        bg.setStroke((int) d, i | 1073741824);
        tv.setBackground(bg);
        tv.setTextColor(i | -872415232);
    }

    /**
     * Gives a button its themed background. Primary buttons get the muted fill with a stroke of 2
     * px per dp in the background color; others get the subtext fill with a 1.5 px per dp stroke
     * in the strong color, truncated. At density 2.75 that is 5 px versus 4 px.
     */
    public final void styleButton(ImageView img, ThemeManager tm, float d, boolean primary) {
        if (img == null) return;
        GradientDrawable bg = T_2.k(1);
        if (primary) {
            bg.setColor(tm.getMutedColor());
            bg.setStroke((int) (d * 2f), tm.getBackgroundColor());
        } else {
            bg.setColor(tm.getSubtextColor());
            bg.setStroke((int) (d * 1.5f), tm.getStrongColor());
        }
        img.setBackground(bg);
        // Only prev, repeat and the two volume icons skip the hint-color filter. Of those, primary
        // buttons take the background color as their filter; the volume icons, styled as
        // non-primary, get no filter here and are tinted by updateVolumeIcons instead.
        if (img != prevButton && img != repeatButton && img != volumeIconLeft && img != volumeIconRight) {
            img.setColorFilter(tm.getHintTextColor());
            return;
        }
        if (primary) {
            img.setColorFilter(tm.getBackgroundColor());
        }
    }

    /**
     * When active is false, rewind, forward, next and stop drop to 0.35 alpha and prev and repeat
     * to 0.6; all return to 1 when active is true. setupListeners calls it with false after
     * styling.
     */
    public final void setControlsAlpha(boolean active) {
        float primaryAlpha = active ? 1f : 0.35f;
        float secondaryAlpha = active ? 1f : 0.6f;
        if (rewindButton != null) rewindButton.setAlpha(primaryAlpha);
        if (forwardButton != null) forwardButton.setAlpha(primaryAlpha);
        if (prevButton != null) prevButton.setAlpha(secondaryAlpha);
        if (nextButton != null) nextButton.setAlpha(primaryAlpha);
        if (stopButton != null) stopButton.setAlpha(primaryAlpha);
        if (repeatButton != null) repeatButton.setAlpha(secondaryAlpha);
    }

    /**
     * Inflates the layout with attachToRoot false, so the returned root is left for the caller to
     * attach.
     */
    @Override
    public final View O(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(2131558513, viewGroup, false);
    }

    /**
     * Looks up every view reference and prepares the bars, clipping and seek bar listeners. It
     * then branches on notification-listener access: without it only the empty state and theme are
     * applied, and with it setupListeners wires and styles the controls. Later methods read these
     * fields, most of them skipping null ones.
     */
    @Override
    public final void Z(View view, Bundle bundle) {
        this.controlsPanel = view.findViewById(R.id.controls_panel);
        this.queuePanel = view.findViewById(R.id.queue_panel);
        this.artworkFrame = view.findViewById(R.id.artwork_frame);
        this.playButtonView = view.findViewById(R.id.play_button);
        this.backgroundArtView = view.findViewById(R.id.album_art);
        this.titleView = view.findViewById(R.id.title);
        this.artistView = view.findViewById(R.id.artist);
        this.albumView = view.findViewById(R.id.album);
        this.progressBar = view.findViewById(R.id.progress);
        this.elapsedView = view.findViewById(R.id.elapsed);
        this.durationView = view.findViewById(R.id.duration);
        this.shuffleButton = view.findViewById(R.id.shuffle_button);
        this.prevButton = view.findViewById(R.id.play_button_prev);
        this.rewindButton = view.findViewById(R.id.play_button_rewind);
        this.forwardButton = view.findViewById(R.id.play_button_forward);
        this.emptyStatePanel = view.findViewById(R.id.empty_state_panel);
        this.volumeIconLeft = view.findViewById(R.id.volume_icon_left);
        this.volumeIconRight = view.findViewById(R.id.volume_icon_right);
        // Created here and taken apart field by field in P, which then nulls it.
        this.mediaPopup = new VolumePopup(f0());

        this.hudBrackets = view.findViewById(R.id.hud_brackets);
        this.infoCard = view.findViewById(R.id.info_card);
        this.trackArtImage = view.findViewById(R.id.track_art);
        this.placeholderArt = view.findViewById(R.id.placeholder_art);
        this.trackTitleLabel = view.findViewById(R.id.track_title);
        this.trackArtistLabel = view.findViewById(R.id.track_artist);
        this.trackAppLabel = view.findViewById(R.id.track_app);
        this.controlsOverlay = view.findViewById(R.id.controls_overlay);
        this.volumeSlider = view.findViewById(R.id.volume_slider);
        this.volumeElapsedView = view.findViewById(R.id.volume_elapsed);
        this.volumeDurationView = view.findViewById(R.id.volume_duration);
        this.repeatPanel = view.findViewById(R.id.repeat_panel);
        this.repeatButton = view.findViewById(R.id.play_button_repeat);
        this.nextButton = view.findViewById(R.id.play_button_next);
        this.stopButton = view.findViewById(R.id.play_button_stop);
        this.barViews = new View[5];
        this.barViews[0] = view.findViewById(R.id.bar_1);
        this.barViews[1] = view.findViewById(R.id.bar_2);
        this.barViews[2] = view.findViewById(R.id.bar_3);
        this.barViews[3] = view.findViewById(R.id.bar_4);
        this.barViews[4] = view.findViewById(R.id.bar_5);
        // Sets each bar's scale pivot 20dp below its top, so the scaleY loops in
        // startBarAnimations stretch the bars about that line. At density 2 the pivot is 40 px.
        float density = C().getDisplayMetrics().density;
        float bar_height = density * 20.0f;
        for (View bar : this.barViews) {
            if (bar != null) {
                bar.setPivotY(bar_height);
            }
        }
        // Clipping to the outline lets the rounded backgrounds that applyTheme sets on these
        // frames also clip their children.
        if (this.artworkFrame != null) {
            this.artworkFrame.setClipToOutline(true);
        }
        if (this.infoCard != null) {
            this.infoCard.setClipToOutline(true);
        }
        if (this.progressBar != null) {
            // Both seek bars share SeekBarListener, told apart by the second argument. Their
            // parents stop clipping children, so anything drawn past each bar's bounds stays
            // visible.
            this.progressBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
            if (this.progressBar.getParent() instanceof ViewGroup) {
                ViewGroup artworkContainer = (ViewGroup) this.progressBar.getParent();
                artworkContainer.setClipChildren(false);
                artworkContainer.setClipToPadding(false);
            }
        }
        if (this.volumeSlider != null) {
            this.volumeSlider.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
            if (this.volumeSlider.getParent() instanceof ViewGroup) {
                ViewGroup volumeContainer = (ViewGroup) this.volumeSlider.getParent();
                volumeContainer.setClipChildren(false);
                volumeContainer.setClipToPadding(false);
            }
        }
        this.hudOuterView = view.findViewById(R.id.hud_outer);
        this.recentRowPrimary = view.findViewById(R.id.recent_row_primary);
        this.recentTitleTop = view.findViewById(R.id.recent_title_top);
        this.hudDividerView = view.findViewById(R.id.hud_divider);
        this.recentRowSecondary = view.findViewById(R.id.recent_row_secondary);
        this.recentTitleBottom = view.findViewById(R.id.recent_title_bottom);
        // Without notification-listener access the controls are not wired here. V checks again on
        // every call and wires them once access is enabled.
        if (!AppUtils.isNotificationListenerEnabled(f0())) {
            showEmptyState();
            applyTheme();
        } else {
            setupListeners();
        }
    }

    /**
     * Wires click and press handlers until P clears listenersAttached, then shows the right panel,
     * applies fonts and theme, dims the controls and starts a background thread. prev, rewind and
     * forward are used without null checks, so the layout must supply them; the other controls are
     * optional.
     */
    public final void setupListeners() {
        if (this.listenersAttached) {
            return;
        }
        this.listenersAttached = true;
        // Also hides the empty state that Z may have shown before access was enabled.
        updateViewVisibility();
        this.prevButton.setOnClickListener(new ControlClickListener(this, 2));
        this.rewindButton.setOnClickListener(new MediaControlClickListener(3));
        this.forwardButton.setOnClickListener(new MediaControlClickListener(4));
        attachPressEffect(this.rewindButton);
        attachPressEffect(this.prevButton);
        attachPressEffect(this.forwardButton);
        if (this.volumeIconLeft != null) {
            this.volumeIconLeft.setOnClickListener(new ControlClickListener(this, 3));
            attachPressEffect(this.volumeIconLeft);
        }
        if (this.repeatButton != null) {
            this.repeatButton.setOnClickListener(new ControlClickListener(this, 0));
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(new MediaControlClickListener(1));
        }
        if (this.stopButton != null) {
            this.stopButton.setOnClickListener(new MediaControlClickListener(2));
        }
        if (this.nextButton != null) {
            attachPressEffect(this.nextButton);
        }
        if (this.repeatButton != null) {
            attachPressEffect(this.repeatButton);
        }
        if (this.stopButton != null) {
            attachPressEffect(this.stopButton);
        }
        if (this.volumeIconRight != null) {
            this.volumeIconRight.setOnClickListener(new ControlClickListener(this, 1));
            attachPressEffect(this.volumeIconRight);
        }
        if (this.infoCard != null) {
            this.infoCard.setClickable(true);
            this.infoCard.setOnTouchListener(new PressAnimator(this, 1));
        }
        applyTypefaces();
        applyTheme();
        setControlsAlpha(false);
        // The AppListLoader runnable runs on its own thread, started only after the controls are
        // styled and dimmed.
        new Thread(new AppListLoader(this, 0)).start();
    }

    /**
     * Installs a PressAnimator touch listener and replaces any existing one on the view. The info
     * card instead gets one built with 1, and recent-app icons one built with 0.
     */
    public final void attachPressEffect(View view) {
        view.setOnTouchListener(new PressAnimator(this, 2));
    }

    /**
     * Switches between the track artwork and the placeholder. When SharedState is active it swaps
     * visibility at once, and hiding the art also drops its bitmap and lastArtwork. Otherwise it
     * fades the incoming view from 0 to its target alpha and the outgoing one to 0, over 300 ms
     * each.
     */
    public final void crossfadeArtwork(boolean showArt) {
        if (this.trackArtImage == null || this.placeholderArt == null || !H()) {
            return;
        }
        boolean active = SharedState.getInstance(f0()).active;
        if (active) {
            if (showArt) {
                this.trackArtImage.setAlpha(0.85f);
                this.trackArtImage.setVisibility(0);
                this.placeholderArt.setVisibility(8);
                return;
            } else {
                this.trackArtImage.setVisibility(8);
                this.trackArtImage.setImageBitmap(null);
                this.lastArtwork = null;
                this.placeholderArt.setAlpha(1f);
                this.placeholderArt.setVisibility(0);
                return;
            }
        }
        View fadeOut = showArt ? this.placeholderArt : this.trackArtImage;
        View fadeIn = showArt ? this.trackArtImage : this.placeholderArt;
        // Artwork settles at 0.85 alpha and the placeholder at full alpha, the same values as the
        // instant branch above.
        float targetAlpha = showArt ? 0.85f : 1.0f;
        fadeIn.setAlpha(0.0f);
        fadeIn.setVisibility(0);
        fadeIn.animate().alpha(targetAlpha).setDuration(300L).setInterpolator(new DecelerateInterpolator()).start();
        // The outgoing view ends at alpha 0; the DeferredTask end action, which receives the view
        // and showArt, decides its state after the fade.
        fadeOut.animate().alpha(0.0f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).withEndAction(new DeferredTask(this, fadeOut, showArt, 4)).start();
    }

    /**
     * Restarts the five bar loops, cancelling any running set first so animators never pile up.
     * Each bar reverses endlessly between its own start and end scale with its own period: index 1
     * swings from 0.4 to 1.0 every 300 ms, while index 2 takes 500 ms for 0.3 to 0.9, so the bars
     * drift out of step.
     */
    public final void startBarAnimations() {
        if (this.barViews == null) {
            return;
        }
        stopBarAnimations();
        float[] startScales = {0.2f, 0.4f, 0.3f, 0.5f, 0.2f};
        float[] endScales = {0.8f, 1.0f, 0.9f, 0.7f, 0.85f};
        long[] durations = {400L, 300L, 500L, 350L, 450L};
        this.barAnimators = new ObjectAnimator[5];
        for (int i = 0; i < 5; i++) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.barViews[i], "scaleY", startScales[i], endScales[i]);
            anim.setDuration(durations[i]);
            anim.setRepeatCount(-1);
            anim.setRepeatMode(2);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            // Starts are staggered by 60 ms per index, from 0 ms for the first bar to 240 ms for
            // the fifth.
            anim.setStartDelay((long) (i * 60));
            anim.start();
            this.barAnimators[i] = anim;
        }
    }

    /**
     * Cancels and forgets the running animators, then parks every bar at 0.3 scale instead of
     * wherever its loop stopped. With barAnimators already null it returns at once and leaves the
     * bars' scale untouched.
     */
    public final void stopBarAnimations() {
        if (this.barAnimators == null) {
            return;
        }
        for (ObjectAnimator objectAnimator : this.barAnimators) {
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        }
        this.barAnimators = null;
        if (this.barViews != null) {
            for (View bar : this.barViews) {
                if (bar != null) {
                    bar.setScaleY(0.3f);
                }
            }
        }
    }

    /**
     * Shows or hides the controls overlay, instantly when SharedState is active and otherwise by
     * fading. Showing starts at alpha 0 and fades to 1 over 200 ms after a 300 ms delay, so when
     * bindTrack calls this together with the crossfade, the overlay begins as the 300 ms artwork
     * fade ends. Hiding fades out over 200 ms and hands completion to an AppListLoader end action.
     */
    public final void setOverlayVisible(boolean visible) {
        if (this.controlsOverlay == null || !H()) {
            return;
        }
        boolean active = SharedState.getInstance(f0()).active;
        if (active) {
            this.controlsOverlay.setVisibility(visible ? 0 : 8);
            return;
        }
        if (visible) {
            this.controlsOverlay.setAlpha(0.0f);
            this.controlsOverlay.setVisibility(0);
            T_2.u(this.controlsOverlay.animate().alpha(1.0f).setDuration(200L).setStartDelay(300L));
        } else {
            this.controlsOverlay.animate().alpha(0.0f).setDuration(200L).setInterpolator(new AccelerateInterpolator()).withEndAction(new AppListLoader(this, 1)).start();
        }
    }

    /**
     * Picks one of three icons and a tint from the stream 3 volume, taken as a truncated whole
     * percentage, and applies the same pair to both header icons. Zero uses the dim text color
     * combined with a constant. Above 60 and from 1 to 60 both use the background color with its
     * top bit set and differ only in the icon.
     */
    public final void updateVolumeIcons() {
        if (!H()) {
            return;
        }
        AudioManager am = (AudioManager) f0().getSystemService(Context.AUDIO_SERVICE);
        ThemeManager tm = ThemeManager.getInstance(f0());
        int max = am.getStreamMaxVolume(3);
        int current = am.getStreamVolume(3);
        // A max of 0 maps to 0 percent instead of dividing by zero. With max 15, volume 9 gives 60
        // and takes the middle icon, while volume 10 gives 66 and takes the high one.
        int percent = max > 0 ? (int) (((float) current / (float) max) * 100.0f) : 0;
        int icon;
        int color;
        if (percent == 0) {
            icon = 2131231205;
            color = (tm.getDimTextColor() & 16777215) | 1711276032;
        } else if (percent > 60) {
            icon = 2131231203;
            color = (tm.getBackgroundColor() & 16777215) | Integer.MIN_VALUE;
        } else {
            icon = 2131231204;
            color = (tm.getBackgroundColor() & 16777215) | Integer.MIN_VALUE;
        }
        ColorStateList tint = ColorStateList.valueOf(color);
        if (this.volumeIconLeft != null) {
            this.volumeIconLeft.setImageResource(icon);
            this.volumeIconLeft.setImageTintList(tint);
        }
        if (this.volumeIconRight != null) {
            this.volumeIconRight.setImageResource(icon);
            this.volumeIconRight.setImageTintList(tint);
        }
    }

    /**
     * Undoes what V sets up. It removes the service listener if the service is running, stops the
     * ticker, cancels the pulse and restores full alpha, stops the bars, leaves ThemeManager and
     * unregisters the volume receiver. Most steps check their field first, so it still runs when V
     * did not set everything up.
     */
    @Override
    public final void T() {
        a0 = true;
        if (OpusNotificationService.isRunning()) {
            OpusNotificationService svc = OpusNotificationService.getInstance();
            NowPlayingBinder serviceListener = this.serviceListener;
            svc.listeners.remove(serviceListener);
        }
        if (this.uiHandler != null && this.progressTicker != null) {
            this.uiHandler.removeCallbacks(this.progressTicker);
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
            if (this.playButtonView != null) {
                this.playButtonView.setAlpha(1.0f);
            }
        }
        stopBarAnimations();
        ThemeManager.getInstance(f0()).removeListener(this);
        // Unregistering throws if the receiver is not registered, for example when V's
        // registration failed; that exception is swallowed.
        try {
            f0().unregisterReceiver(this.volumeReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rechecks notification-listener access on every call. Without it the empty state is shown.
     * With it the controls are wired if needed, the service listener is registered and fed the
     * current media, a fresh progress ticker is posted, and the pulse or bars may start. The
     * volume icons, theme listener, theme refresh and volume receiver are set up whatever H()
     * returns.
     */
    @Override
    public final void V() {
        a0 = true;
        if (H()) {
            if (!AppUtils.isNotificationListenerEnabled(f0())) {
                showEmptyState();
            } else {
                setupListeners();
                updateViewVisibility();
                if (OpusNotificationService.isRunning()) {
                    OpusNotificationService svc = OpusNotificationService.getInstance();
                    ArrayList arrayList = svc.listeners;
                    NowPlayingBinder serviceListener = this.serviceListener;
                    if (!arrayList.contains(serviceListener)) {
                        arrayList.add(serviceListener);
                    }
                    Article currentMedia = svc.currentMedia;
                    if (currentMedia != null) {
                        serviceListener.bindTrack(currentMedia);
                    }
                }
                // The handler is kept across calls, but the ticker is replaced each time and
                // posted at once; T removes it.
                if (this.uiHandler == null) {
                    this.uiHandler = new Handler(Looper.getMainLooper());
                }
                this.progressTicker = new BackgroundTask(15, this);
                this.uiHandler.post(this.progressTicker);
                // These animations start only when SharedState is inactive and the current track
                // is pinned. The pulse needs the controls panel showing and the play button
                // visible, and the bars need the queue showing. For example, a pinned track with
                // queueVisible false pulses the play button and starts no bars here.
                boolean active = SharedState.getInstance(f0()).active;
                if (!active && H()) {
                    if (!this.queueVisible && this.currentTrack != null && this.currentTrack.pinned && this.playButtonView != null && this.playButtonView.getVisibility() == 0) {
                        this.pulseAnimator = ObjectAnimator.ofFloat(this.playButtonView, "alpha", 1.0f, 0.85f);
                        this.pulseAnimator.setDuration(2000L);
                        this.pulseAnimator.setRepeatCount(-1);
                        this.pulseAnimator.setRepeatMode(2);
                        this.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        this.pulseAnimator.start();
                    }
                    if (this.queueVisible && this.currentTrack != null && this.currentTrack.pinned) {
                        startBarAnimations();
                    }
                }
            }
        }
        updateVolumeIcons();
        ThemeManager.getInstance(f0()).addListener(this);
        // Applies the current theme straight away instead of waiting for a ThemeManager callback.
        onThemeSelected(ThemeManager.getInstance(f0()).theme);
        try {
            IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
            f0().registerReceiver(this.volumeReceiver, filter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Releases state tied to the views. It clears listenersAttached so a later setupListeners call
     * wires again, stops the ticker, pulse and bars, and drops bitmap references. It then takes
     * the volume popup apart by cancelling its pending hide task, unregistering its receiver,
     * dismissing the popup window and nulling mediaPopup.
     */
    @Override
    public final void P() {
        a0 = true;
        this.listenersAttached = false;
        if (this.uiHandler != null && this.progressTicker != null) {
            this.uiHandler.removeCallbacks(this.progressTicker);
        }
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
            if (this.playButtonView != null) {
                this.playButtonView.setAlpha(1.0f);
            }
        }
        stopBarAnimations();
        stopBarAnimations();
        this.artBitmap = null;
        this.lastArtwork = null;
        if (this.mediaPopup != null) {
            PopupTask popupTask = this.mediaPopup.hideTask;
            if (popupTask != null) {
                this.mediaPopup.handler.removeCallbacks(popupTask);
                this.mediaPopup.hideTask = null;
            }
            if (this.mediaPopup.receiverRegistered) {
                try {
                    this.mediaPopup.context.unregisterReceiver(this.mediaPopup.volumeReceiver);
                } catch (Exception ignored) {
                }
                this.mediaPopup.receiverRegistered = false;
            }
            if (this.mediaPopup.popup != null) {
                this.mediaPopup.popup.dismiss();
                this.mediaPopup.popup = null;
            }
            this.mediaPopup.contentView = null;
            this.mediaPopup = null;
        }
    }

    /**
     * Fonts are applied before colors on every theme change; the event itself is not read.
     */
    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyTypefaces();
        applyTheme();
    }

    /**
     * Restyles the themed views from ThemeManager: text colors, rounded card backgrounds, button
     * and chip styles, seek bar tints, bar colors, the recent-app rows and the empty-state views.
     * Each view is null-checked, so it works before setupListeners, after it, and while the empty
     * state shows.
     */
    public final void applyTheme() {
        if (!H()) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(f0());
        float density = f0().getResources().getDisplayMetrics().density;
        int textPrimary = tm.getBodyTextColor();
        int textSecondary = tm.getHintTextColor();
        int textMuted = tm.getDimTextColor();
        int accent = tm.getBackgroundColor();
        // accentFaint is the background color at alpha 77; it filters the large artwork and the
        // placeholder icons.
        int accentFaint = withAlpha(accent, 0.30f);
        // The page's own surface: home paints the hub in the accent this page draws with.
        if (getView() != null) getView().setBackgroundColor(tm.getTextColor());
        if (this.artworkFrame != null) {
            GradientDrawable artBg = T_2.k(0);
            artBg.setCornerRadius(10f * density);
            artBg.setColor(tm.getSubtextColor());
            this.artworkFrame.setBackground(artBg);
        }
        if (this.infoCard != null) {
            int stroke = (tm.getBackgroundColor() & 16777215) | 637534208;
            GradientDrawable cardBg = T_2.k(0);
            cardBg.setCornerRadius(14f * density);
            cardBg.setColor(tm.getSubtextColor());
            cardBg.setStroke((int) density, stroke);
            this.infoCard.setBackground(cardBg);
        }
        if (this.hudBrackets != null) {
            this.hudBrackets.setAccentColor(accent);
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(textPrimary);
        }
        if (this.artistView != null) {
            this.artistView.setTextColor(textSecondary);
        }
        if (this.elapsedView != null) {
            this.elapsedView.setTextColor(textMuted);
        }
        if (this.durationView != null) {
            this.durationView.setTextColor(textMuted);
        }
        if (this.trackTitleLabel != null) {
            this.trackTitleLabel.setTextColor(textPrimary);
        }
        if (this.trackArtistLabel != null) {
            this.trackArtistLabel.setTextColor(accent);
        }
        if (this.volumeElapsedView != null) {
            this.volumeElapsedView.setTextColor(textMuted);
        }
        if (this.volumeDurationView != null) {
            this.volumeDurationView.setTextColor(textMuted);
        }
        if (this.backgroundArtView != null) {
            this.backgroundArtView.setColorFilter(accentFaint);
        }
        // Only direct ImageView children of the placeholder are tinted; nested ones are left
        // alone.
        if (this.placeholderArt instanceof ViewGroup) {
            ViewGroup ph = (ViewGroup) this.placeholderArt;
            for (int i = 0; i < ph.getChildCount(); i++) {
                View ch = ph.getChildAt(i);
                if (ch instanceof ImageView) {
                    ((ImageView) ch).setColorFilter(accentFaint);
                }
            }
        }
        // prev and repeat are the primary buttons, so they get the muted fill, the heavier stroke
        // and the background-colored icon filter.
        styleButton(this.rewindButton, tm, density, false);
        styleButton(this.forwardButton, tm, density, false);
        styleButton(this.prevButton, tm, density, true);
        styleButton(this.nextButton, tm, density, false);
        styleButton(this.stopButton, tm, density, false);
        styleButton(this.repeatButton, tm, density, true);
        styleButton(this.volumeIconLeft, tm, density, false);
        styleButton(this.volumeIconRight, tm, density, false);
        styleChip(this.albumView, tm, density);
        styleChip(this.trackAppLabel, tm, density);
        ColorStateList primaryTint = ColorStateList.valueOf(tm.getBackgroundColor());
        ColorStateList bgTint = ColorStateList.valueOf(tm.getMutedColor());
        if (this.progressBar != null) {
            this.progressBar.setProgressTintList(primaryTint);
            this.progressBar.setThumbTintList(primaryTint);
            this.progressBar.setProgressBackgroundTintList(bgTint);
        }
        if (this.volumeSlider != null) {
            this.volumeSlider.setProgressTintList(primaryTint);
            this.volumeSlider.setThumbTintList(primaryTint);
            this.volumeSlider.setProgressBackgroundTintList(bgTint);
        }
        if (this.barViews != null) {
            for (View bar : this.barViews) {
                if (bar != null) {
                    bar.setBackgroundColor(tm.getBackgroundColor());
                }
            }
        }
        if (this.recentTitleTop != null) {
            this.recentTitleTop.setTextColor(textMuted);
        }
        if (this.recentTitleBottom != null) {
            this.recentTitleBottom.setTextColor(textMuted);
        }
        // Both rows are rebuilt from the same list with different sizes, 34dp icons 10dp apart and
        // 40dp icons 12dp apart, so a theme change also recolors their icon backgrounds. With an
        // empty list the rows are left as they were.
        if (!this.recentApps.isEmpty()) {
            populateRecentApps(this.recentRowPrimary, this.recentApps, 34, 10);
            populateRecentApps(this.recentRowSecondary, this.recentApps, 40, 12);
        }
        // updateVolumeIcons recomputes the header icon tints from the new theme, since styleButton
        // leaves those icons without a filter.
        updateVolumeIcons();
        // The empty-state views are looked up on each call instead of being cached in fields;
        // missing ones are skipped.
        if (getView() != null) {
            ImageView emptyIcon = getView().findViewById(R.id.empty_state_icon);
            if (emptyIcon != null) {
                emptyIcon.setColorFilter(withAlpha(tm.getBackgroundColor(), 0.30f));
            }
            TextView emptyTitle = getView().findViewById(R.id.empty_state_title);
            if (emptyTitle != null) {
                emptyTitle.setTextColor(withAlpha(accent, 0.6f));
            }
            TextView emptySubtitle = getView().findViewById(R.id.empty_state_subtitle);
            if (emptySubtitle != null) {
                emptySubtitle.setTextColor(tm.getDimTextColor());
            }
            TextView openSettings = getView().findViewById(R.id.empty_state_open_settings);
            if (openSettings != null) {
                openSettings.setTextColor(tm.getBackgroundColor());
                GradientDrawable btnBg = new GradientDrawable();
                btnBg.setShape(0);
                btnBg.setCornerRadius(8f * density);
                btnBg.setColor(tm.getMutedColor());
                btnBg.setStroke((int) density, tm.getBackgroundColor());
                openSettings.setBackground(btnBg);
            }
        }
    }

    /**
     * Assigns FontManager typefaces: bold for both title labels, medium for the artist, album, app
     * and recent-row labels, and system bold for the four time readouts.
     */
    public final void applyTypefaces() {
        if (!H()) {
            return;
        }
        FontManager fm = FontManager.getInstance(f0());
        if (this.titleView != null) {
            this.titleView.setTypeface(fm.getBoldFont());
        }
        if (this.artistView != null) {
            this.artistView.setTypeface(fm.getMediumFont());
        }
        if (this.albumView != null) {
            this.albumView.setTypeface(fm.getMediumFont());
        }
        if (this.elapsedView != null) {
            this.elapsedView.setTypeface(fm.getSystemBoldFont());
        }
        if (this.durationView != null) {
            this.durationView.setTypeface(fm.getSystemBoldFont());
        }
        if (this.trackTitleLabel != null) {
            this.trackTitleLabel.setTypeface(fm.getBoldFont());
        }
        if (this.trackArtistLabel != null) {
            this.trackArtistLabel.setTypeface(fm.getMediumFont());
        }
        if (this.trackAppLabel != null) {
            this.trackAppLabel.setTypeface(fm.getMediumFont());
        }
        if (this.volumeElapsedView != null) {
            this.volumeElapsedView.setTypeface(fm.getSystemBoldFont());
        }
        if (this.volumeDurationView != null) {
            this.volumeDurationView.setTypeface(fm.getSystemBoldFont());
        }
        if (this.recentTitleTop != null) {
            this.recentTitleTop.setTypeface(fm.getMediumFont());
        }
        if (this.recentTitleBottom != null) {
            this.recentTitleBottom.setTypeface(fm.getMediumFont());
        }
    }

    /**
     * Shows the empty-state panel, hides both the controls and queue panels, and wires the
     * open-settings button. Without an empty-state panel nothing changes and the other panels stay
     * as they were.
     */
    public final void showEmptyState() {
        if (this.emptyStatePanel == null) {
            return;
        }
        this.emptyStatePanel.setVisibility(0);
        if (this.controlsPanel != null) {
            this.controlsPanel.setVisibility(8);
        }
        if (this.queuePanel != null) {
            this.queuePanel.setVisibility(8);
        }
        View openSettings = g0().findViewById(R.id.empty_state_open_settings);
        if (openSettings != null) {
            openSettings.setOnClickListener(new ControlClickListener(this, 4));
        }
    }

    /**
     * Hides the empty state and shows exactly one of the controls or queue panel, chosen by
     * queueVisible, which it does not change.
     */
    public final void updateViewVisibility() {
        if (this.emptyStatePanel != null) {
            this.emptyStatePanel.setVisibility(8);
        }
        if (this.queueVisible) {
            if (this.controlsPanel != null) {
                this.controlsPanel.setVisibility(8);
            }
            if (this.queuePanel != null) {
                this.queuePanel.setVisibility(0);
                return;
            }
            return;
        }
        if (this.controlsPanel != null) {
            this.controlsPanel.setVisibility(0);
        }
        if (this.queuePanel != null) {
            this.queuePanel.setVisibility(8);
        }
    }

    /**
     * Renders one Article, or the idle state when track is null; animate chooses faded transitions
     * over instant ones. For a track it sets the title, artist and app labels, swaps in artwork
     * when the thumbnail changes, and updates the time readout. The pinned flag then picks the
     * repeat icon, shows the overlay and runs the bars.
     */
    public final void bindTrack(Article track, boolean animate) {
        if (!H() || getView() == null) {
            return;
        }
        // For a null track a fixed string replaces the title, the artist and app labels are
        // hidden, the repeat icon takes its unpinned image, and the bars stop before the artwork
        // and overlay are reset.
        if (track == null) {
            if (this.trackTitleLabel != null) {
                this.trackTitleLabel.setText(D(2131952479));
            }
            if (this.trackArtistLabel != null) {
                this.trackArtistLabel.setVisibility(8);
            }
            if (this.trackAppLabel != null) {
                this.trackAppLabel.setVisibility(8);
            }
            if (this.repeatButton != null) {
                this.repeatButton.setImageResource(2131231113);
            }
            stopBarAnimations();
            // With animate the reset goes through crossfadeArtwork and setOverlayVisible; without
            // it the artwork, lastArtwork and overlay are reset directly.
            if (animate) {
                crossfadeArtwork(false);
                setOverlayVisible(false);
                return;
            }
            if (this.trackArtImage != null) {
                this.trackArtImage.setVisibility(8);
                this.trackArtImage.setImageBitmap(null);
                this.lastArtwork = null;
            }
            if (this.placeholderArt != null) {
                this.placeholderArt.setVisibility(0);
            }
            if (this.controlsOverlay != null) {
                this.controlsOverlay.setVisibility(8);
                return;
            }
            return;
        }
        if (this.trackTitleLabel != null) {
            // track.id fills the title label and track.title the artist label; each falls back to
            // a fixed string resource when null.
            String name = track.id;
            if (name == null) {
                name = D(2131952476);
            }
            this.trackTitleLabel.setText(name);
        }
        if (this.trackArtistLabel != null) {
            String artist = track.title;
            if (artist == null) {
                artist = D(2131952475);
            }
            this.trackArtistLabel.setText(artist);
            this.trackArtistLabel.setVisibility(0);
        }
        if (this.trackAppLabel != null) {
            String pkg = track.link;
            String appName;
            // track.link is looked up as a package name, and any exception from the lookup falls
            // back to a fixed string.
            try {
                PackageManager pm = f0().getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                appName = pm.getApplicationLabel(info).toString();
            } catch (Exception ignored) {
                appName = D(2131952477);
            }
            this.trackAppLabel.setText(appName);
            this.trackAppLabel.setVisibility(0);
        }
        if (track.thumbnail != null) {
            // The identity check against lastArtwork skips re-setting the same bitmap object, but
            // the crossfade or instant visibility change still runs for every bind that has a
            // thumbnail.
            if (this.trackArtImage != null && track.thumbnail != this.lastArtwork) {
                this.trackArtImage.setImageBitmap(track.thumbnail);
                this.lastArtwork = track.thumbnail;
            }
            if (animate) {
                crossfadeArtwork(true);
                if (this.hudBrackets != null && H() && !SharedState.getInstance(f0()).active) {
                    // The HUD flash counts from 128 up to 191 and back over 400 ms and hands each
                    // value to HeroAnimatorUpdater. It runs only on animated binds while
                    // SharedState is inactive.
                    ValueAnimator flash = ValueAnimator.ofInt(128, 191, 128);
                    flash.setDuration(400L);
                    flash.setInterpolator(new AccelerateDecelerateInterpolator());
                    flash.addUpdateListener(new HeroAnimatorUpdater(1, this));
                    flash.start();
                }
            } else {
                if (this.trackArtImage != null) {
                    this.trackArtImage.setAlpha(0.85f);
                    this.trackArtImage.setVisibility(0);
                }
                if (this.placeholderArt != null) {
                    this.placeholderArt.setVisibility(8);
                }
            }
        } else {
            if (this.trackArtImage != null) {
                this.trackArtImage.setVisibility(8);
            }
            if (this.placeholderArt != null) {
                this.placeholderArt.setVisibility(0);
            }
            this.lastArtwork = null;
        }
        // The repeat icon follows pinned, using the same unpinned image as the null-track case.
        if (this.repeatButton != null) {
            this.repeatButton.setImageResource(track.pinned ? 2131231112 : 2131231113);
        }
        // updatedAt is passed as the position and publishedAt as the duration for the readout next
        // to volumeSlider.
        updateProgress(track.updatedAt, track.publishedAt);
        // A pinned track shows the overlay and starts the bars only when none are running and
        // SharedState is inactive, so rebinding the same pinned track keeps the existing loops. An
        // unpinned track stops the bars and hides the overlay.
        if (track.pinned) {
            if (animate) {
                setOverlayVisible(true);
            } else if (this.controlsOverlay != null) {
                this.controlsOverlay.setVisibility(0);
            }
            if (this.barAnimators == null && !SharedState.getInstance(f0()).active) {
                startBarAnimations();
                return;
            }
            return;
        }
        stopBarAnimations();
        if (animate) {
            setOverlayVisible(false);
        } else if (this.controlsOverlay != null) {
            this.controlsOverlay.setVisibility(8);
        }
    }

    /**
     * Sets volumeSlider progress to the position in thousandths of the duration and writes m:ss
     * labels, truncated to whole seconds. For example, position 95000 and duration 200000 give
     * progress 475, 1:35 and 3:20. A zero or negative duration gives progress 0, and minutes are
     * not wrapped into hours, so 3725000 shows as 62:05.
     */
    public final void updateProgress(long position, long duration) {
        if (this.volumeSlider == null) {
            return;
        }
        this.volumeSlider.setProgress(duration > 0L ? (int) ((1000L * position) / duration) : 0);
        if (this.volumeElapsedView != null) {
            this.volumeElapsedView.setText(String.format(Locale.getDefault(), "%d:%02d", (position / 1000L) / 60L, (position / 1000L) % 60L));
        }
        if (this.volumeDurationView != null) {
            this.volumeDurationView.setText(String.format(Locale.getDefault(), "%d:%02d", (duration / 1000L) / 60L, (duration / 1000L) % 60L));
        }
    }

    /**
     * Uses the same arithmetic as updateProgress, but on progressBar and its elapsed and duration
     * labels.
     */
    public final void updateSeekProgress(long position, long duration) {
        if (this.progressBar == null) {
            return;
        }
        this.progressBar.setProgress(duration > 0L ? (int) ((1000L * position) / duration) : 0);
        if (this.elapsedView != null) {
            this.elapsedView.setText(String.format(Locale.getDefault(), "%d:%02d", (position / 1000L) / 60L, (position / 1000L) % 60L));
        }
        if (this.durationView != null) {
            this.durationView.setText(String.format(Locale.getDefault(), "%d:%02d", (duration / 1000L) / 60L, (duration / 1000L) % 60L));
        }
    }

    /**
     * Records the queue choice and swaps panels. Hiding the queue stops the bars. Showing it
     * rebinds the current track without animation and starts the bars for a pinned track while
     * SharedState is inactive; because startBarAnimations cancels any set that bindTrack just
     * started, the bars restart rather than doubling.
     */
    public final void setImmersive(boolean visible) {
        if (!H()) {
            return;
        }
        this.queueVisible = visible;
        if (!visible) {
            if (this.queuePanel != null) {
                this.queuePanel.setVisibility(8);
            }
            if (this.controlsPanel != null) {
                this.controlsPanel.setVisibility(0);
            }
            stopBarAnimations();
            return;
        }
        if (this.controlsPanel != null) {
            this.controlsPanel.setVisibility(8);
        }
        if (this.queuePanel != null) {
            this.queuePanel.setVisibility(0);
        }
        if (this.currentTrack != null) {
            bindTrack(this.currentTrack, false);
        }
        if (this.currentTrack != null && this.currentTrack.pinned && !SharedState.getInstance(f0()).active) {
            startBarAnimations();
        }
    }

    /**
     * Rebuilds an icon row from up to five entries, each cast to NameHolder. Each entry becomes a
     * square ImageView iconDp wide, spaced gapDp from the previous one, on a rounded soft-colored
     * background with a thin stroke. Its icon loads through IconDispatcher and its click goes to
     * ActionClickListener. An empty list leaves the row cleared.
     */
    public final void populateRecentApps(LinearLayout slot, List packages, int iconDp, int gapDp) {
        if (slot == null || !H()) {
            return;
        }
        slot.removeAllViews();
        if (packages.isEmpty()) {
            return;
        }
        float density = f0().getResources().getDisplayMetrics().density;
        int iconPx = (int) (iconDp * density);
        int gapPx = (int) (gapDp * density);
        // 34dp icons get 8dp corners and every other size 10dp. At density 2.75 a 34dp icon is 93
        // px wide with a 27 px gap and a 22 px radius.
        float radius = iconDp == 34 ? 2f * density * 4.0f : 10f * density;
        ThemeManager tm = ThemeManager.getInstance(f0());
        List display = packages.size() > 5 ? packages.subList(0, 5) : packages;
        for (int i = 0; i < display.size(); i++) {
            NameHolder app = (NameHolder) display.get(i);
            ImageView iconView = new ImageView(f0());
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconPx, iconPx);
            if (i > 0) {
                params.setMarginStart(gapPx);
            }
            iconView.setLayoutParams(params);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(0);
            bg.setCornerRadius(radius);
            bg.setColor(tm.getSoftColor());
            // The stroke is half a dp but never under one pixel, so at density 1.5 the computed 0
            // becomes 1.
            bg.setStroke(Math.max(1, (int) (0.5f * density)), tm.getStrongColor());
            iconView.setBackground(bg);
            iconView.setClipToOutline(true);
            iconView.setTag(app.value);
            IconDispatcher.getInstance(f0()).loadIcon(app.value, null, null, new ImageLoadCallback(iconView, app.value, 9));
            iconView.setOnClickListener(new ActionClickListener(this, 9, app));
            iconView.setOnTouchListener(new PressAnimator(this, 0));
            slot.addView(iconView);
        }
    }

    /**
     * Starts the package named by app.value in a new task. A package with no launch intent does
     * nothing, and a failure to start is ignored.
     */
    public final void launchApp(NameHolder app) {
        if (!H()) {
            return;
        }
        PackageManager pm = f0().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.value);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                f0().startActivity(launch);
            } catch (Exception ignored) {
            }
        }
    }
}
