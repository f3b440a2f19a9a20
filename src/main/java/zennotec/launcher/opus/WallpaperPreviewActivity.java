/*
 * Shows one wallpaper full screen before it is applied, taking its id, title, image URLs, premium
 * and parallax flags from the launching intent. onCreate reads those extras, binds the views,
 * styles them from the current ThemeManager through applyTheme, then builds the preview either as
 * a layered ParallaxWallpaperView or as a Glide-loaded image that may be recoloured. The fields
 * previewVariant and premiumUnlocked are shared state: previewVariant picks the recolour path in
 * updatePreview and feeds the lock test in updateActionButton, and premiumUnlocked is re-read in
 * onResume. Theme changes arrive through onThemeSelected while the activity is registered as a
 * listener between onResume and onPause, and they re-run the same styling and preview steps.
 * Clicks, seek-bar changes and delayed actions are handed to helper listener objects built with
 * this activity and an integer code.
 */
package zennotec.launcher.opus;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;
import app.theme.FontManager;

import colors.ColorTools;

import insets.InsetsHelper;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.settings.PreviewAdapter;
import app.settings.SeekBarChangeHandler;

import app.folder.ActionLongClickListener;

import host.HostActivity;

import app.wallpaper.ui.ActionClickListener;
import app.wallpaper.ui.WallpaperPreviewClickListener;
import app.wallpaper.ui.WallpaperApplyRunnable;
import app.wallpaper.ui.WallpaperInsetsListener;
import app.wallpaper.ui.WallpaperLoadListener;

import app.launcher.LauncherHelpers;

import app.prime.flow.AppSettings;

import app.support.AppUtils;

import feedback.ViewFeedback;

import app.images.effects.ParallaxWallpaperView;
import app.images.effects.WallpaperHelper;
import app.images.effects.RecolorTransformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Locale;

/**
 * Full-screen preview activity for wallpapers.
 * Displays wallpaper with theme-aware UI chrome and allows setting as wallpaper.
 */
public final class WallpaperPreviewActivity extends HostActivity implements ThemeSelectionListener {

  public static final int FLAG_NONE = 0;

  /**
   * The wallpaper fields below are filled from intent extras in onCreate; a missing string extra
   * leaves its field null and a missing boolean extra leaves it false.
   */
  public String wallpaperId;
  public String wallpaperTitle;
  public String imageUrl;
  public String thumbnailUrl;
  public boolean isPremium;
  public boolean isParallax;
  public String layerBgUrl;
  public String layerMidUrl;
  public String layerFgUrl;
  /**
   * Created lazily in setupParallaxView, and only when isParallax is true; it stays null for plain
   * image wallpapers, so every use is null-checked.
   */
  public ParallaxWallpaperView parallaxView;
  /**
   * Cached premium state, read once in onCreate and compared against a fresh read in onResume so
   * the lock state can change after the user returns from another screen.
   */
  public boolean premiumUnlocked;
  /**
   * Set only to 0 or 6 by the code here; 6 makes updatePreview skip the recolour transform, and
   * any other value is also checked by updateActionButton's lock test.
   */
  public int previewVariant;

  // Views
  public View rootView;
  public View topBar;
  public View dividerTop;
  public View dividerBottom;
  public ImageView backButton;
  public TextView titleView;
  public FrameLayout applyContainer;
  public ImageView favoriteIcon;
  public FrameLayout deleteContainer;
  public ImageView infoIcon;
  public NestedScrollView scrollView;
  public TextView sectionLabelA;
  public TextView sectionLabelB;
  public TextView sectionLabelC;
  public FrameLayout cardOne;
  public FrameLayout cardTwo;
  public FrameLayout cardThree;
  public FrameLayout previewFrame;
  public ImageView previewImage;
  public ProgressBar loadingSpinner;
  public RecyclerView thumbnailList;
  public TextView headerLabel;
  public TextView opacityValue;
  public TextView actionButton;

  public FrameLayout tipContainer;
  public View tipLeftMark;
  public View tipRightMark;
  public LinearLayout tipContent;
  public TextView tipText;
  public ImageView tipIcon;

  public PreviewAdapter thumbnailAdapter;
  public SeekBar opacitySeekBar;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setLightStatusBar(getWindow(), false);
    ThemeManager.applyNavBarStyle(getWindow());
    setContentView(R.layout.activity_wallpaper_preview);
    ViewFeedback.attach(this);

    // Extras must be read before the title, favourite, delete and preview logic below, all of
    // which branch on these fields.
    wallpaperId = getIntent().getStringExtra("wallpaper_id");
    wallpaperTitle = getIntent().getStringExtra("wallpaper_title");
    imageUrl = getIntent().getStringExtra("image_url");
    thumbnailUrl = getIntent().getStringExtra("thumbnail_url");
    isPremium = getIntent().getBooleanExtra("is_premium", false);
    isParallax = getIntent().getBooleanExtra("is_parallax", false);
    layerBgUrl = getIntent().getStringExtra("layer_bg_url");
    layerMidUrl = getIntent().getStringExtra("layer_mid_url");
    layerFgUrl = getIntent().getStringExtra("layer_fg_url");

    android.util.Log.d("WallpaperPreview", "onCreate: wallpaperId=" + wallpaperId
        + ", imageUrl=" + imageUrl + ", thumbnailUrl=" + thumbnailUrl
        + ", isParallax=" + isParallax + ", layerBgUrl=" + layerBgUrl
        + ", layerMidUrl=" + layerMidUrl + ", layerFgUrl=" + layerFgUrl);

    ThemeManager theme = ThemeManager.getInstance(this);
    rootView = findViewById(R.id.wallpaper_preview_root);
    LauncherHelpers.applyTheme(rootView, theme);
    ThemeManager.applyWindowTheme(getWindow());
    // Recomputed with the same rule in onThemeSelected; the preference defaults to true, so
    // classic style alone gives 6 unless the user has turned the preference off.
    previewVariant = theme.isClassicStyle() && theme.prefs.getBoolean("classic_no_wallpaper_filter", true) ? 6 : 0;
    // Must be set before updateActionButton runs, because the lock test reads it.
    premiumUnlocked = AppSettings.getInstance(this).isPremium();

    // Find views
    topBar = findViewById(R.id.preview_top_bar);
    dividerTop = findViewById(R.id.preview_divider_top);
    dividerBottom = findViewById(R.id.preview_divider_bottom);
    backButton = findViewById(R.id.preview_back);
    titleView = findViewById(R.id.preview_title);
    applyContainer = findViewById(R.id.preview_apply_container);
    favoriteIcon = findViewById(R.id.preview_apply_icon);
    deleteContainer = findViewById(R.id.preview_delete_container);
    infoIcon = findViewById(R.id.preview_info_icon);
    scrollView = findViewById(R.id.preview_scroll);
    sectionLabelA = findViewById(R.id.preview_section_label_a);
    sectionLabelB = findViewById(R.id.preview_section_label_b);
    sectionLabelC = findViewById(R.id.preview_section_label_c);
    cardOne = findViewById(R.id.preview_card_one);
    cardTwo = findViewById(R.id.preview_card_two);
    cardThree = findViewById(R.id.preview_card_three);
    previewFrame = findViewById(R.id.preview_frame);
    previewImage = findViewById(R.id.preview_image);
    loadingSpinner = findViewById(R.id.preview_loading_spinner);
    thumbnailList = findViewById(R.id.preview_thumbnail_list);
    headerLabel = findViewById(R.id.preview_header_label);
    opacityValue = findViewById(R.id.preview_opacity_value);
    opacitySeekBar = findViewById(R.id.preview_opacity_seekbar);
    actionButton = findViewById(R.id.preview_action_button);
    tipContainer = findViewById(R.id.preview_tip_container);
    tipLeftMark = findViewById(R.id.preview_tip_mark_left);
    tipRightMark = findViewById(R.id.preview_tip_mark_right);
    tipContent = findViewById(R.id.preview_tip_content);
    tipText = findViewById(R.id.preview_tip_text);
    tipIcon = findViewById(R.id.preview_tip_icon);

    // Window insets
    InsetsHelper.setOnApplyWindowInsetsListener(topBar, new WallpaperInsetsListener(this, 0));
    // The top bar and the bottom container get separate inset listeners, told apart by the codes 0
    // and 1.
    InsetsHelper.setOnApplyWindowInsetsListener(findViewById(R.id.preview_bottom_container),
        new WallpaperInsetsListener(this, 1));

    // Lets scroll content draw into padding added for insets instead of being clipped at it.
    scrollView.setClipToPadding(false);

    // Runs only after every view has been looked up, since applyTheme styles the fields and
    // silently skips any that are still null.
    applyTheme(theme);

    // Set title - for custom wallpapers, show a user-friendly label
    if (titleView != null) {
      // Ids starting with "custom_" always show the fixed active label; otherwise a non-empty
      // title wins, and null or empty falls back to the default title.
      if (wallpaperId != null && wallpaperId.startsWith("custom_")) {
        titleView.setText(R.string.wallpaper_active_label);
      } else if (!TextUtils.isEmpty(wallpaperTitle)) {
        titleView.setText(wallpaperTitle);
      } else {
        titleView.setText(R.string.wallpaper_default_title);
      }
    }

    // Thumbnail list
    thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // The adapter is created with this activity and the code 1; applyImageAlpha later reaches into
    // its item views by id.
    thumbnailAdapter = new PreviewAdapter(this, 1);
    thumbnailList.setAdapter(thumbnailAdapter);

    // Must come before updatePreview, which only passes the variant to parallaxView if this call
    // has already created it.
    setupParallaxView(theme);

    // Opacity slider
    if (opacitySeekBar != null) {
      // Sets the slider's starting position from the theme before the change listener is attached.
      updateOpacitySlider(theme);
      opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(2, this));
      // One long-click listener instance is shared by the seek bar and the header label, so both
      // trigger the same action.
      ActionLongClickListener longClickListener = new ActionLongClickListener(3, this);
      opacitySeekBar.setOnLongClickListener(longClickListener);
      if (headerLabel != null) {
        headerLabel.setLongClickable(true);
        headerLabel.setOnLongClickListener(longClickListener);
      }
    }

    // Action button
    if (actionButton != null) {
      FontManager fm = FontManager.getInstance(this);
      actionButton.setTypeface(fm.getButtonTypeface());
      updateActionButton();
    }

    // Apply/favorite icon container
    if (applyContainer != null && favoriteIcon != null) {
      // Hide heart icon for custom wallpapers (user's own photos)
      boolean isCustomWallpaper = wallpaperId != null && wallpaperId.startsWith("custom_");
      // Custom wallpapers hide the favourite control entirely; others show it with the heart state
      // read from WallpaperHelper.
      if (isCustomWallpaper) {
        applyContainer.setVisibility(View.GONE);
      } else {
        applyContainer.setVisibility(View.VISIBLE);
        WallpaperHelper fav = WallpaperHelper.getInstance(this);
        updateFavoriteIcon(fav.isFavorite(wallpaperId));
        applyContainer.setOnClickListener(new WallpaperPreviewClickListener(this, 4));
      }
    }

    // Delete container - only visible for custom wallpapers
    if (deleteContainer != null) {
      // The inverse of the favourite rule: only "custom_" wallpapers get a visible delete control.
      boolean isCustomWallpaper = wallpaperId != null && wallpaperId.startsWith("custom_");
      if (isCustomWallpaper) {
        deleteContainer.setVisibility(View.VISIBLE);
        deleteContainer.setOnClickListener(new WallpaperPreviewClickListener(this, 5));
      } else {
        deleteContainer.setVisibility(View.GONE);
      }
    }

    updatePreview();
    updateActionButton();

    // Delayed action once the layout has settled
    if (rootView != null) {
      // Runs the code-2 action 600 ms after onCreate, once layout has had time to settle; skipped
      // if the root view was not found.
      rootView.postDelayed(new WallpaperApplyRunnable(this, 2), 600);
    }
  }

  /**
   * Styles the chrome from one ThemeManager snapshot and is called again from onThemeSelected, so
   * each setter here must be safe to repeat.
   */
  public final void applyTheme(ThemeManager theme) {
    FontManager fm = FontManager.getInstance(this);

    // Top bar
    if (topBar != null) {
      topBar.setBackgroundColor(theme.getBackgroundColor());
    }

    if (dividerTop != null) {
      // Accent at 0.2 alpha, which withAlpha turns into round(0.2 * 255) = 51.
      dividerTop.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.2f));
    }

    if (dividerBottom != null) {
      dividerBottom.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.12f));
    }

    // Title
    if (titleView != null) {
      titleView.setTypeface(fm.getTitleTypeface());
      titleView.setTextColor(theme.getTitleColor());
    }

    // Back button
    if (backButton != null) {
      backButton.setColorFilter(theme.getAccentColor());
      // The back button's click listener is attached here, so it is re-created on every theme
      // change as well.
      backButton.setOnClickListener(new WallpaperPreviewClickListener(this, 0));
    }

    // Info icon
    if (infoIcon != null) {
      infoIcon.setColorFilter(theme.getAccentColor());
    }

    // Section labels
    styleLabel(R.string.wallpaper_preview_description, theme, fm, sectionLabelA);
    styleLabel(R.string.wallpaper_preview_effects, theme, fm, sectionLabelB);
    styleLabel(R.string.wallpaper_preview_tools, theme, fm, sectionLabelC);

    // Cards
    styleCard(cardOne, theme);
    styleCard(cardTwo, theme);
    styleCard(cardThree, theme);

    // Header label
    if (headerLabel != null) {
      headerLabel.setTypeface(fm.getLabelTypeface());
      headerLabel.setTextColor(theme.getLabelColor());
    }

    // Opacity value
    if (opacityValue != null) {
      opacityValue.setTypeface(fm.getLabelTypeface());
      opacityValue.setTextColor(theme.getAccentColor());
    }

    // SeekBar
    if (opacitySeekBar != null) {
      ColorStateList tint = ColorStateList.valueOf(theme.getAccentColor());
      opacitySeekBar.setProgressTintList(tint);
      opacitySeekBar.setThumbTintList(tint);
      opacitySeekBar.setProgressBackgroundTintList(
          ColorStateList.valueOf(withAlpha(theme.getAccentColor(), 0.2f)));
    }

    // Loading spinner
    if (loadingSpinner != null) {
      loadingSpinner.setIndeterminateTintList(ColorStateList.valueOf(theme.getAccentColor()));
    }
  }

  /**
   * Sets the label text as well as its style, so re-theming also refreshes the string; labels use
   * accent at 0.55 alpha, which is 140 of 255.
   */
  public final void styleLabel(int stringRes, ThemeManager theme, FontManager fm, TextView label) {
    if (label == null) return;
    label.setText(getString(stringRes));
    label.setTypeface(fm.getLabelTypeface());
    label.setTextColor(withAlpha(theme.getAccentColor(), 0.55f));
    label.setAllCaps(true);
  }

  /**
   * Each call builds a new drawable, so cards never share one background instance.
   */
  public final void styleCard(View card, ThemeManager theme) {
    if (card == null) return;

    GradientDrawable bg = new GradientDrawable();
    bg.setShape(GradientDrawable.RECTANGLE);
    bg.setCornerRadius(dpToPx(14));
    bg.setColor(theme.getCardColor());
    // Math.max keeps the stroke at least one pixel even on densities where one dp rounds to zero.
    bg.setStroke(Math.max(1, dpToPx(1)), withAlpha(theme.getAccentColor(), 0.08f));

    card.setBackground(bg);
  }

  /**
   * Re-run on each theme change: the frame border is rebuilt every time, but the null check on
   * parallaxView means the layered view is added only once.
   */
  public final void setupParallaxView(ThemeManager theme) {
    if (previewFrame == null) return;

    // Add rounded border and clip to the preview frame
    GradientDrawable frameBorder = new GradientDrawable();
    frameBorder.setShape(GradientDrawable.RECTANGLE);
    frameBorder.setCornerRadius(dpToPx(24));
    frameBorder.setColor(theme.getBackgroundColor());
    frameBorder.setStroke(Math.max(1, dpToPx(1)), withAlpha(theme.getAccentColor(), 0.25f));
    previewFrame.setBackground(frameBorder);
    // Clipping to the outline makes children follow the 24 dp rounded corners of the border
    // drawable.
    previewFrame.setClipToOutline(true);

    if (isParallax && parallaxView == null) {
      parallaxView = new ParallaxWallpaperView(this, layerBgUrl, layerMidUrl, layerFgUrl);
      // Index 0 places the parallax view first among the frame's children, so it draws behind the
      // views already in the layout.
      previewFrame.addView(parallaxView, 0, new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      parallaxView.advanceFrame();
    }
  }

  /**
   * Either shows the parallax view or loads imageUrl into previewImage; the spinner is shown
   * before an image load and the load listener is handed this activity.
   */
  public final void updatePreview() {
    if (previewImage == null) return;

    if (isParallax) {
      previewImage.setVisibility(View.GONE);
      setLoadingVisible(false);
      if (parallaxView != null) {
        parallaxView.setPreviewVariant(previewVariant);
      }
    } else {
      previewImage.setVisibility(View.VISIBLE);

      // With no URL there is nothing to load, so the image is cleared and the spinner hidden, and
      // no Glide request starts.
      if (TextUtils.isEmpty(imageUrl)) {
        previewImage.setImageDrawable(null);
        setLoadingVisible(false);
        return;
      }

      ThemeManager theme = ThemeManager.getInstance(this);
      int wallpaperAlpha = theme.getWallpaperAlpha();
      // Applies the theme's wallpaper alpha up front so the image appears already faded once the
      // load finishes.
      previewImage.setImageAlpha(wallpaperAlpha);
      setLoadingVisible(true);

      // Variant 6 loads the image only centre-cropped; any other variant adds a
      // RecolorTransformation built from that variant's dark and light colours and AMOLED flag.
      if (previewVariant == 6) {
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .override(dpToPx(200), dpToPx(360))
            .transform(new CenterCrop())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(new WallpaperLoadListener(this, 0))
            .into(previewImage);
      } else {
        int darkColor = theme.getVariantDarkColor(previewVariant);
        int lightColor = theme.getVariantLightColor(previewVariant);
        boolean amoled = theme.isVariantAmoled(previewVariant);

        RecolorTransformation recolorTransform = new RecolorTransformation(darkColor, lightColor, amoled);

        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .override(dpToPx(200), dpToPx(360))
            .transform(new CenterCrop(), recolorTransform)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(new WallpaperLoadListener(this, 1))
            .into(previewImage);
      }
    }
  }

  /**
   * Rebuilds the button's background, text and click listener from scratch each call, so it can be
   * called again whenever premium or variant state changes.
   */
  public final void updateActionButton() {
    if (actionButton == null) return;

    ThemeManager theme = ThemeManager.getInstance(this);
    // Variants other than 0 and 6 are locked without premium
    boolean showLock = (isPremium && !premiumUnlocked)
        || (previewVariant != 0 && previewVariant != 6 && !premiumUnlocked);

    GradientDrawable buttonBg = new GradientDrawable();
    buttonBg.setShape(GradientDrawable.RECTANGLE);
    buttonBg.setCornerRadius(dpToPx(25));

    // Both branches use the same rounded accent background and text colour; only the text and the
    // click handler differ.
    if (showLock) {
      buttonBg.setColor(theme.getAccentColor());
      actionButton.setBackground(buttonBg);
      actionButton.setTextColor(theme.getContrastingTextColor());
      actionButton.setText(R.string.wallpaper_preview_locked);
      actionButton.setOnClickListener(new ActionClickListener(this, 3, isPremium && !premiumUnlocked ? "wallpaper" : "variant"));
    } else {
      buttonBg.setColor(theme.getAccentColor());
      actionButton.setBackground(buttonBg);
      actionButton.setTextColor(theme.getContrastingTextColor());
      actionButton.setText(R.string.wallpaper_preview_apply);
      actionButton.setOnClickListener(new WallpaperPreviewClickListener(this, 3));
    }
  }

  public final void updateFavoriteIcon(boolean isFav) {
    if (favoriteIcon == null) return;

    favoriteIcon.setImageResource(isFav ? R.drawable.ic_heart_filled : R.drawable.ic_heart_outline);

    ThemeManager theme = ThemeManager.getInstance(this);
    // Favourites get the full accent tint; non-favourites get the accent at 0.4 alpha, which is
    // 102 of 255.
    int tint = isFav ? theme.getAccentColor() : withAlpha(theme.getAccentColor(), 0.4f);
    favoriteIcon.setColorFilter(tint);
  }

  public final void updateOpacitySlider(ThemeManager theme) {
    if (opacitySeekBar == null) return;

    int alpha = theme.getWallpaperAlpha();
    // Progress is the inverse of opacity as a percentage: alpha 255 gives 0, alpha 0 gives 100,
    // and alpha 128 gives 100 - round(50.2) = 50.
    int progress = 100 - Math.round(alpha / 255f * 100);
    opacitySeekBar.setProgress(progress);

    if (opacityValue != null) {
      // Locale.US keeps the digits in plain ASCII whatever the device language is.
      opacityValue.setText(String.format(Locale.US, "%d%%", progress));
    }
  }

  /**
   * Updates the main image and the thumbnails currently attached to the list; thumbnails scrolled
   * off screen are not touched here.
   */
  public final void applyImageAlpha(int alpha) {
    if (previewImage != null) {
      previewImage.setImageAlpha(alpha);
    }

    if (thumbnailList != null) {
      int childCount = thumbnailList.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = thumbnailList.getChildAt(i);
        ImageView thumbImage = child.findViewById(R.id.bg_selector_item_image);
        if (thumbImage != null) {
          // Parallax thumbnails stay fully opaque at 255 no matter what alpha is passed in.
          int thumbAlpha = isParallax ? 255 : alpha;
          thumbImage.setImageAlpha(thumbAlpha);
        }
      }
    }
  }

  public final void setLoadingVisible(boolean visible) {
    if (loadingSpinner == null) return;
    loadingSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void finish() {
    super.finish();
    // Must run right after super.finish so the exit uses fade-in and slide-out-bottom instead of
    // the default transition.
    overridePendingTransition(R.anim.fade_in, R.anim.slide_out_bottom);
  }

  public final void hideTip() {
    // Returns early when the tip is not showing, so the seen flag below is written only when a
    // visible tip is actually dismissed.
    if (tipContainer == null || tipContainer.getVisibility() != View.VISIBLE) return;

    // A running tip animation is cancelled first so it does not fight the fade-out started below.
    if (tipAnimator != null) {
      tipAnimator.cancel();
      tipAnimator = null;
    }

    // Fades the tip out over 200 ms, then runs the code-1 action once the fade ends.
    tipContainer.animate()
        .alpha(0f)
        .setDuration(200)
        .withEndAction(new WallpaperApplyRunnable(this, 1))
        .start();

    // Persist tip as seen
    getSharedPreferences("opus_prefs", MODE_PRIVATE).edit()
        .putBoolean("custom_wallpaper_delete_tip_seen", true)
        .apply();
  }

  /**
   * Rounds to the nearest pixel; for example 14 dp at density 2.75 is 38.5, which rounds to 39.
   */
  public final int dpToPx(int dp) {
    float density = getResources().getDisplayMetrics().density;
    return Math.round(dp * density);
  }

  /**
   * Set elsewhere; hideTip cancels it and clears the reference.
   */
  public ValueAnimator tipAnimator;

  // ========== ThemeSelectionListener ==========

  @Override
  public final void onThemeSelected(ThemeEvent event) {
    ThemeManager theme = ThemeManager.getInstance(this);
    // Must be recomputed before updatePreview and updateActionButton below, since both read
    // previewVariant.
    previewVariant = theme.isClassicStyle() && theme.prefs.getBoolean("classic_no_wallpaper_filter", true) ? 6 : 0;

    LauncherHelpers.applyTheme(rootView, theme);
    ThemeManager.applyWindowTheme(getWindow());
    applyTheme(theme);
    // Redraws the frame border in the new colours; the parallax view itself is not created a
    // second time.
    setupParallaxView(theme);

    if (thumbnailAdapter != null) {
      // Refreshes the thumbnails so they pick up the new theme.
      thumbnailAdapter.refresh();
    }

    updatePreview();
    updateOpacitySlider(theme);
    updateActionButton();
    WallpaperHelper fav = WallpaperHelper.getInstance(this);
    updateFavoriteIcon(fav.isFavorite(wallpaperId));
  }

  // ========== Lifecycle ==========

  @Override
  public final void onResume() {
    super.onResume();
    // Registered here and removed in onPause, so theme events arrive only while the activity is in
    // the foreground.
    ThemeManager.getInstance(this).addListener(this);

    // Re-check premium status
    boolean nowPremium = AppSettings.getInstance(this).isPremium();
    // The thumbnails and button are rebuilt only when the premium state has actually changed since
    // the last read.
    if (nowPremium != premiumUnlocked) {
      premiumUnlocked = nowPremium;
      if (thumbnailAdapter != null) {
        thumbnailAdapter.refresh();
      }
      updateActionButton();
    }

    if (parallaxView != null) {
      // Paired with releaseResources in onPause, so the parallax view resumes drawing after being
      // paused.
      parallaxView.advanceFrame();
    }
  }

  @Override
  public final void onPause() {
    ThemeManager.getInstance(this).removeListener(this);
    // A visible tip is dismissed when the activity pauses, which also records it as seen.
    if (tipContainer != null && tipContainer.getVisibility() == View.VISIBLE) {
      hideTip();
    }
    if (parallaxView != null) {
      parallaxView.releaseResources();
    }
    super.onPause();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1001 closes the preview whatever the result code is, and even when data is
    // null.
    if (requestCode == 1001) {
      finish();
    }
  }

  // ========== Static helpers ==========

  public static int withAlpha(int color, float fraction) {
    // The fraction is scaled to the 0 to 255 alpha range and rounded, for example 0.12 gives
    // round(30.6) = 31, and the result is passed with the color to ColorTools.setAlpha.
    return ColorTools.setAlpha(color, Math.round(fraction * 255));
  }
}
