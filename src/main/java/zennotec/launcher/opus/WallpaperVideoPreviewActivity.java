/*
 * Shows a full-screen preview of one video wallpaper, reading its id, title, video and poster URLs
 * and premium flags from the launching Intent, and playing it in a VideoPreviewView placed inside
 * a rounded preview frame. Around the preview sit a filter list, a dim slider, a favorite toggle
 * and a button that either applies the wallpaper or asks for premium. Theme colors are applied in
 * onCreate and applied again whenever a theme event arrives; the activity listens for these only
 * between onResume and onPause. Playback starts in onCreate, pauses in onPause, may restart in
 * onResume, and is released in onDestroy.
 */
package zennotec.launcher.opus;

import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.theme.FontManager;

import feedback.ViewFeedback;

import viewtree.ViewInsets;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import colors.ColorTools;

import host.HostActivity;

import app.wallpaper.ui.VideoInsetsListener;
import app.wallpaper.ui.WallpaperPreviewClickListener2;

import app.settings.PreviewAdapter;
import app.settings.SeekBarChangeHandler;

import app.folder.ActionLongClickListener;

import app.videopreview.OverlayMode;
import app.videopreview.VideoPreviewView;

import app.images.effects.WallpaperHelper;
import app.images.effects.WallpaperSettings;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.prime.flow.AppSettings;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Locale;

public final class WallpaperVideoPreviewActivity extends HostActivity implements ThemeSelectionListener {
    /**
     * filterIndex is an index into this array, so it must stay within 0..2; its starting value 0
     * selects MULTIPLY.
     */
    public static final OverlayMode[] FILTERS = {OverlayMode.MULTIPLY, OverlayMode.GRADIENT, OverlayMode.ORIGINAL};
    public String wallpaperId;
    public String wallpaperTitle;
    public String videoUrl;
    public String posterUrl;
    public boolean isPremiumWallpaper;
    public boolean hasCustomStill;
    /**
     * Cached in onCreate and checked again in onResume; together with isPremiumWallpaper it
     * decides whether the action button is locked.
     */
    public boolean premiumUser;
    public int filterIndex = 0;
    /**
     * Written only through setLoading; while true, updateApplyButton blanks the button text and
     * leaves its click listener unchanged.
     */
    public boolean applying = false;
    public VideoPreviewView videoPreview;
    public View rootView;
    public View topBar;
    public View dividerTop;
    public View dividerBottom;
    public ImageView closeButton;
    public TextView titleView;
    public TextView dimLabel;
    public FrameLayout favoriteContainer;
    public ImageView favoriteIcon;
    public NestedScrollView scrollView;
    public TextView labelPrimary;
    public TextView labelSecondary;
    public TextView labelTertiary;
    public FrameLayout optionCardFirst;
    public FrameLayout optionCardSecond;
    public FrameLayout optionCardThird;
    public FrameLayout previewContainer;
    public RecyclerView filterList;
    public TextView actionButton;
    public ProgressBar loadingIndicator;
    public PreviewAdapter filterAdapter;
    public SeekBar dimSeekBar;
    public TextView dimPercentText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        setContentView(R.layout.activity_wallpaper_video_preview);
        ViewFeedback.attach(this);
        // Any of these string extras may be null: an empty or missing title falls back to a
        // resource string, and a missing poster clears the poster image.
        wallpaperId = getIntent().getStringExtra("wallpaper_id");
        wallpaperTitle = getIntent().getStringExtra("wallpaper_title");
        videoUrl = getIntent().getStringExtra("video_url");
        posterUrl = getIntent().getStringExtra("poster_url");
        isPremiumWallpaper = getIntent().getBooleanExtra("is_premium", false);
        hasCustomStill = getIntent().getBooleanExtra("has_custom_still", false);
        ThemeManager themeManager = ThemeManager.getInstance(this);
        rootView = findViewById(R.id.rootView);
        LauncherHelpers.applyTheme(rootView, themeManager);
        ThemeManager.applyWindowTheme(getWindow());
        premiumUser = AppSettings.getInstance(this).isPremium();
        topBar = findViewById(R.id.topBar);
        dividerTop = findViewById(R.id.dividerTop);
        dividerBottom = findViewById(R.id.dividerBottom);
        closeButton = findViewById(R.id.closeButton);
        titleView = findViewById(R.id.titleView);
        favoriteContainer = findViewById(R.id.favoriteContainer);
        favoriteIcon = findViewById(R.id.favoriteIcon);
        scrollView = findViewById(R.id.scrollView);
        labelPrimary = findViewById(R.id.labelPrimary);
        labelSecondary = findViewById(R.id.labelSecondary);
        labelTertiary = findViewById(R.id.labelTertiary);
        optionCardFirst = findViewById(R.id.optionCardFirst);
        optionCardSecond = findViewById(R.id.optionCardSecond);
        optionCardThird = findViewById(R.id.optionCardThird);
        previewContainer = findViewById(R.id.previewContainer);
        filterList = findViewById(R.id.filterList);
        dimLabel = findViewById(R.id.dimLabel);
        dimPercentText = findViewById(R.id.dimPercentText);
        dimSeekBar = findViewById(R.id.dimSeekBar);
        actionButton = findViewById(R.id.actionButton);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        ViewInsets.setInsetsListener(topBar, new VideoInsetsListener(this, 0));
        ViewInsets.setInsetsListener(findViewById(R.id.rootLayout), new VideoInsetsListener(this, 1));
        // Lets scrolled content draw inside the padding area instead of being clipped at the
        // padding edge.
        scrollView.setClipToPadding(false);
        applyColors(themeManager);
        if (titleView != null) {
            if (TextUtils.isEmpty(wallpaperTitle)) {
                titleView.setText(R.string.wallpaper_preview_title);
            } else {
                titleView.setText(wallpaperTitle);
            }
        }
        // Styling the container here gives it its rounded background and outline clipping before
        // the video view is added to it.
        applyPreviewFrameStyle(themeManager);
        if (previewContainer != null) {
            videoPreview = new VideoPreviewView(this);
            // A cooldown of 0 makes the check in onResume always true, so playback restarts on
            // every resume.
            videoPreview.setCooldownMs(0L);
            ImageView posterView = videoPreview.posterView;
            videoPreview.videoUri = videoUrl;
            if (!TextUtils.isEmpty(posterUrl)) {
                // Using the application context ties the Glide request to the app lifecycle rather
                // than to this activity.
                Glide.with(videoPreview.getContext().getApplicationContext())
                        .load(posterUrl)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new CenterCrop())
                        .into(posterView);
            } else {
                posterView.setImageDrawable(null);
            }
            // Show the poster and hide the video layer until playback starts
            videoPreview.release();
            posterView.setAlpha(1.0F);
            videoPreview.textureView.setAlpha(0.0F);
            videoPreview.videoStarted = false;
            // A second load of posterUrl into the same poster view happens only when
            // has_custom_still is set and a URL exists, after release() has reset the view.
            videoPreview.showPosterFrame = hasCustomStill;
            if (hasCustomStill && !TextUtils.isEmpty(posterUrl)) {
                Glide.with(videoPreview.getContext().getApplicationContext())
                        .load(posterUrl)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new CenterCrop())
                        .into(videoPreview.posterView);
            }
            videoPreview.setFilter(FILTERS[filterIndex]);
            // The saved dim value defaults to 0, so a fresh install shows the video with no dark
            // overlay.
            videoPreview.setDarkOverlayAlpha(WallpaperSettings.getInstance(this).getPrefs().getInt("video_dim_alpha", 0));
            // -1 for both sizes is MATCH_PARENT, so the preview fills the rounded container.
            previewContainer.addView(videoPreview, new FrameLayout.LayoutParams(-1, -1));
            // Uses the same elapsedRealtime clock that onResume compares against lastFocusTime.
            videoPreview.startPlayback(SystemClock.elapsedRealtime());
        }
        if (filterList != null) {
            // Orientation 0 is horizontal and the list is not reversed.
            filterList.setLayoutManager(new LinearLayoutManager(this, 0, false));
            filterAdapter = new PreviewAdapter(this, 2);
            filterList.setAdapter(filterAdapter);
        }
        if (dimSeekBar != null) {
            // Setting the first progress before the listener is attached keeps that setProgress
            // call from reaching SeekBarChangeHandler.
            updateDimSeekBar();
            dimSeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(3, this));
            // One listener instance is shared so a long press on the slider or on its label does
            // the same thing.
            ActionLongClickListener coolDownClick = new ActionLongClickListener(4, this);
            dimSeekBar.setOnLongClickListener(coolDownClick);
            if (dimLabel != null) {
                dimLabel.setLongClickable(true);
                dimLabel.setOnLongClickListener(coolDownClick);
            }
        }
        if (actionButton != null) {
            FontManager fontManager = FontManager.getInstance(this);
            actionButton.setTypeface(fontManager.getRegularFont());
            updateApplyButton();
        }
        if (favoriteContainer != null && favoriteIcon != null) {
            boolean isFavorite = WallpaperHelper.getInstance(this).isFavorite(wallpaperId);
            updateFavoriteIcon(isFavorite);
            favoriteContainer.setOnClickListener(new WallpaperPreviewClickListener2(this, 2));
        }
        updateApplyButton();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If an apply was still in progress on return, setLoading(false) hides the spinner and
        // rebuilds the button through updateApplyButton.
        if (applying) {
            setLoading(false);
        }
        // Paired with removeListener in onPause so theme events only reach a visible activity.
        ThemeManager.getInstance(this).addListener(this);
        boolean currentPremium = AppSettings.getInstance(this).isPremium();
        // Premium status may change while the activity is hidden; the button is rebuilt only when
        // the value differs from the cached one.
        if (currentPremium != premiumUser) {
            premiumUser = currentPremium;
            updateApplyButton();
        }
        if (videoPreview != null) {
            long now = SystemClock.elapsedRealtime();
            long cooldown = videoPreview.cooldownMs;
            // Example: with cooldown 0 playback always restarts; with cooldown 5000 and the last
            // focus 3000 ms ago, 3000 < 5000 so playback is not restarted.
            if (cooldown <= 0 || now - videoPreview.lastFocusTime >= cooldown) {
                videoPreview.startPlayback(now);
            }
        }
    }

    @Override
    public final void onPause() {
        ThemeManager.getInstance(this).removeListener(this);
        if (videoPreview != null && videoPreview.player != null) {
            // Playback is only paused, not released, so the same player can resume in onResume.
            videoPreview.player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (videoPreview != null) {
            // Clearing the field after release makes the later null checks skip the released view.
            videoPreview.release();
            videoPreview = null;
        }
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish() so the closing animation is the fade pair instead of the
        // default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager themeManager = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(rootView, themeManager);
        ThemeManager.applyWindowTheme(getWindow());
        applyColors(themeManager);
        applyPreviewFrameStyle(themeManager);
        if (videoPreview != null) {
            videoPreview.applyOverlayStyle();
        }
        if (filterAdapter != null) {
            filterAdapter.refresh();
        }
        updateApplyButton();
        updateFavoriteIcon(WallpaperHelper.getInstance(this).isFavorite(wallpaperId));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1001 closes the preview, whatever the result code.
        if (requestCode == 1001) {
            finish();
        }
    }

    /**
     * The theme's background color is used here as the foreground accent (dividers, close icon,
     * slider), while its text color fills the top bar. The close button listener is set again on
     * every call, so each theme change replaces it. Example: 0.2f gives alpha 51 for the top
     * divider and 0.12f gives 31 for the bottom one.
     */
    public final void applyColors(ThemeManager themeManager) {
        FontManager fontManager = FontManager.getInstance(this);
        if (topBar != null) {
            topBar.setBackgroundColor(themeManager.getTextColor());
        }
        if (dividerTop != null) {
            dividerTop.setBackgroundColor(withAlpha(themeManager.getBackgroundColor(), 0.2f));
        }
        if (dividerBottom != null) {
            dividerBottom.setBackgroundColor(withAlpha(themeManager.getBackgroundColor(), 0.12f));
        }
        if (titleView != null) {
            titleView.setTypeface(fontManager.getSystemRegularFont());
            titleView.setTextColor(themeManager.getBodyTextColor());
        }
        if (closeButton != null) {
            closeButton.setColorFilter(themeManager.getBackgroundColor());
            closeButton.setOnClickListener(new WallpaperPreviewClickListener2(this, 3));
        }
        styleLabel(R.string.wallpaper_preview_toggle_title, themeManager, fontManager, labelPrimary);
        styleLabel(R.string.wallpaper_preview_filter_title, themeManager, fontManager, labelSecondary);
        styleLabel(R.string.wallpaper_preview_dim_title, themeManager, fontManager, labelTertiary);
        applyCardStyle(optionCardFirst, themeManager);
        applyCardStyle(optionCardSecond, themeManager);
        applyCardStyle(optionCardThird, themeManager);
        if (dimLabel != null) {
            dimLabel.setTypeface(fontManager.getMediumFont());
            dimLabel.setTextColor(themeManager.getDimTextColor());
        }
        if (dimPercentText != null) {
            dimPercentText.setTypeface(fontManager.getMediumFont());
            dimPercentText.setTextColor(themeManager.getBackgroundColor());
        }
        if (dimSeekBar != null) {
            ColorStateList accent = ColorStateList.valueOf(themeManager.getBackgroundColor());
            dimSeekBar.setProgressTintList(accent);
            dimSeekBar.setThumbTintList(accent);
            dimSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(withAlpha(themeManager.getBackgroundColor(), 0.2f)));
        }
    }

    /**
     * Labels use the accent color at 0.55f, which withAlpha turns into alpha 140 of 255, and are
     * shown in all caps.
     */
    public final void styleLabel(int textRes, ThemeManager themeManager, FontManager fontManager, TextView labelView) {
        if (labelView == null) {
            return;
        }
        labelView.setText(getString(textRes));
        labelView.setTypeface(fontManager.getMediumFont());
        labelView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
        labelView.setAllCaps(true);
    }

    /**
     * Example: at density 2.75 the 14 dp radius is 38.5 px, which rounds to 39. The stroke width
     * is held at 1 px or more, since on a density below 0.5 dpToPx(1) would round to 0.
     */
    public final void applyCardStyle(View cardView, ThemeManager themeManager) {
        if (cardView == null) {
            return;
        }
        GradientDrawable background = T_2.k(0);
        background.setCornerRadius(dpToPx(14));
        background.setColor(themeManager.getSubtextColor());
        background.setStroke(Math.max(1, dpToPx(1)), withAlpha(themeManager.getBackgroundColor(), 0.08f));
        cardView.setBackground(background);
    }

    /**
     * Clipping to the outline keeps the video inside the 24 dp rounded corners; the border alpha
     * is 0.25f, which becomes 64.
     */
    public final void applyPreviewFrameStyle(ThemeManager themeManager) {
        if (previewContainer == null) {
            return;
        }
        GradientDrawable background = T_2.k(0);
        background.setCornerRadius(dpToPx(24));
        background.setColor(themeManager.getTextColor());
        background.setStroke(Math.max(1, dpToPx(1)), withAlpha(themeManager.getBackgroundColor(), 0.25f));
        previewContainer.setBackground(background);
        previewContainer.setClipToOutline(true);
    }

    /**
     * Colors are reapplied before the applying check so a theme change still restyles the button
     * while an apply is running. The button is locked only when the wallpaper is premium and the
     * user is not; the two listener variants differ only in their int argument.
     */
    public final void updateApplyButton() {
        if (actionButton == null) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(this);
        boolean locked = isPremiumWallpaper && !premiumUser;
        GradientDrawable actionDrawable = T_2.k(0);
        actionDrawable.setCornerRadius(dpToPx(25));
        actionDrawable.setColor(themeManager.getBackgroundColor());
        actionButton.setBackground(actionDrawable);
        actionButton.setTextColor(themeManager.getTextColor());
        if (loadingIndicator != null) {
            loadingIndicator.setIndeterminateTintList(ColorStateList.valueOf(themeManager.getTextColor()));
        }
        if (applying) {
            actionButton.setText("");
            return;
        }
        if (locked) {
            actionButton.setText(R.string.wallpaper_preview_get_premium);
            actionButton.setOnClickListener(new WallpaperPreviewClickListener2(this, 0));
        } else {
            actionButton.setText(R.string.wallpaper_preview_apply_title);
            actionButton.setOnClickListener(new WallpaperPreviewClickListener2(this, 1));
        }
    }

    /**
     * Converts the stored 0..255 dim alpha to a percent. Example: 128 / 255 * 100 = 50.2, which
     * rounds to 50 and shows "50%"; 255 gives 100. Locale.US keeps the digits ASCII whatever the
     * device locale is.
     */
    public final void updateDimSeekBar() {
        if (dimSeekBar == null) {
            return;
        }
        int savedDimAlpha = WallpaperSettings.getInstance(this).getPrefs().getInt("video_dim_alpha", 0);
        int dimPercent = Math.round((savedDimAlpha / 255.0f) * 100.0f);
        dimSeekBar.setProgress(dimPercent);
        if (dimPercentText != null) {
            dimPercentText.setText(String.format(Locale.US, "%d%%", dimPercent));
        }
    }

    public final void updateFavoriteIcon(boolean isFavorite) {
        if (favoriteIcon == null) {
            return;
        }
        // A favorite is drawn with the full accent color; a non-favorite uses the outline heart at
        // alpha 0.4f, which becomes 102.
        favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_heart : R.drawable.ic_heart_outline);
        int baseColor = ThemeManager.getInstance(this).getBackgroundColor();
        favoriteIcon.setColorFilter(isFavorite ? baseColor : withAlpha(baseColor, 0.4f));
    }

    /**
     * applying is written first so that the updateApplyButton call at the end sees false and puts
     * back the label and listener. While loading, the button is disabled and blanked and the
     * spinner is shown.
     */
    public final void setLoading(boolean loading) {
        applying = loading;
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (actionButton != null) {
            actionButton.setEnabled(!loading);
            if (loading) {
                actionButton.setText("");
            }
        }
        if (!loading) {
            updateApplyButton();
        }
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 1 dp at density 1.5 gives 2 px.
        return Math.round(dp * density);
    }

    /**
     * alphaFraction is meant to be 0..1 and maps linearly onto 0..255, rounded; for example 0.08f
     * gives 20. The color and this alpha are then passed to ColorTools.setAlpha.
     */
    public static int withAlpha(int color, float alphaFraction) {
        int alphaValue = Math.round(alphaFraction * 255.0f);
        return ColorTools.setAlpha(color, alphaValue);
    }
}
