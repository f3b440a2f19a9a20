/*
 * Builds a settings screen that lists four animated background effects as cards, each with a live
 * preview, a darkening gradient, a badge, a text block and a round indicator. onCreate finds the
 * layout views, styles them through applyTheme, then builds every card and stores its parts in
 * parallel arrays indexed by card position. applyCardColors, updateCardStates, updateCardStroke
 * and updatePreviewsForScroll later restyle or pause those parts from the arrays, comparing each
 * preset id with appliedIndex and selectedIndex. Theme events arrive through onThemeSelected, and
 * the status receiver is live, only between onResume and onPause, where previews are also
 * released.
 */
package zennotec.launcher.opus;

import app.dispatch.DispatchReceiver;

import app.dispatch.SettingsCheckedListener;

import animated.AnimatedBackgroundView;

import animation.SunArcView;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;
import app.theme.FontManager;

import feedback.ViewFeedback;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import app.settings.ActionDispatcher;

import app.wallpaper.ui.WallpaperClickListener;

import app.wallpaper.ui.ScrollInsetsListener;

import app.wallpaper.ui.BackgroundClickListener;

import app.settings.SeekBarChangeHandler;

import host.HostActivity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import parallax.ParallaxEffect;

import app.context.ContextHolder;
import astro.SunState;
import astro.SunStateDefaults;

/**
 * Reactive Background settings: a scrollable list of parallax effect cards.
 */
public class ReactiveBackgroundActivity extends HostActivity
        implements ThemeSelectionListener {

    // ===== Parallax Effect Definitions =====
    public static final ParallaxEffect[] presetCards = {
            new ParallaxEffect(1,
                    R.string.parallax_card_orbit_ring,
                    R.string.parallax_card_orbit_ring_subtitle,
                    R.string.parallax_card_orbit_ring_detail),
            new ParallaxEffect(2,
                    R.string.parallax_card_pool_causticEntity,
                    R.string.parallax_card_pool_causticEntity_subtitle,
                    R.string.parallax_card_pool_causticEntity_detail),
            new ParallaxEffect(3,
                    R.string.parallax_card_prism,
                    R.string.parallax_card_prism_subtitle,
                    R.string.parallax_card_prism_detail),
            new ParallaxEffect(4,
                    R.string.parallax_card_sun_over_sea,
                    R.string.parallax_card_sun_over_sea_subtitle,
                    R.string.parallax_card_sun_over_sea_detail),
    };

    // ==================================================================
    // Fields — Header
    // ==================================================================
    public View rootView;
    /**
     * headerView, dividerView, hintView and lensFlareSwitch are null-checked before use; the other
     * views found in onCreate are used directly, so the layout must provide them.
     */
    public View headerView;
    public View highlightView;
    public ImageView backIcon;
    public TextView titleView;
    public NestedScrollView scrollView;
    public LinearLayout listContainer;
    public TextView subtitleView;
    public View hintView;
    public TextView footerText;
    public SeekBar sensitivitySeekBar;
    public SwitchCompat lensFlareSwitch;

    // Bottom menu
    public View dividerView;
    public View separatorView;
    public TextView actionButton;
    /**
     * Chooses between the two action button styles in applyButtonStyle: a solid theme fill, or a
     * faint fill with dimmed text.
     */
    public boolean primeActive = false;

    // Cards
    public int appliedIndex;
    /**
     * appliedIndex and selectedIndex hold preset ids (1 to 4), not array positions, so every
     * comparison goes through presetCards[i].presetId.
     */
    public int selectedIndex;
    /**
     * Each array has four slots, one per presetCards entry, and the loops below hard-code 4, so
     * adding a preset means growing every array and every loop bound together.
     */
    public final FrameLayout[] cardLayouts = new FrameLayout[4];
    public final GradientDrawable[] cardBackgrounds = new GradientDrawable[4];
    public final GradientDrawable[] cardStrokes = new GradientDrawable[4];
    public final AnimatedBackgroundView[] previews = new AnimatedBackgroundView[4];
    public final GradientDrawable[] radioDrawables = new GradientDrawable[4];
    public final TextView[] badgeViews = new TextView[4];
    public final TextView[] titleViews = new TextView[4];
    public final TextView[] subtitleViews = new TextView[4];
    public final TextView[] detailViews = new TextView[4];

    // ==================================================================
    // Helpers
    // ==================================================================
    public static void styleBadge(final TextView badge,
                                  final boolean isSelected,
                                  final ThemeManager tm, final float density) {
        // A fresh drawable per call means restyling a badge never mutates a background shared with
        // another badge.
        final GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is truncated to whole pixels, so 4 dp at density 2.75 gives 11 px.
        bg.setCornerRadius((int) (4 * density));
        if (isSelected) {
            // A selected badge uses the theme background color for its text, with a 20% fill and a
            // 40% one-pixel-density stroke of that same color.
            badge.setText(R.string.parallax_badge_selected);
            badge.setTextColor(tm.getBackgroundColor());
            bg.setColor(withAlpha(tm.getBackgroundColor(), 0.2f));
            bg.setStroke((int) (1 * density), withAlpha(tm.getBackgroundColor(), 0.4f));
            badge.setBackground(bg);
            badge.setVisibility(View.VISIBLE);
        } else {
            // Any card not being browsed shows the create label on a fixed gold fill with black
            // text, whatever the theme.
            badge.setText(R.string.menu_create);
            badge.setTextColor(0xFF000000);
            bg.setColor(0xFFD4A017);
            badge.setBackground(bg);
            badge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales a 0..1 alpha to 0..255 and rounds it: 0.2 gives 51, 0.12 gives 31 (30.6 rounded),
     * 0.55 gives 140.
     */
    public static int withAlpha(final int color, final float alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(alpha * 255));
    }

    public final void applyTheme(final ThemeManager tm) {
        final FontManager fm = FontManager.getInstance(this);

        // Safe to call again after a theme change: it only sets colors, typefaces and listeners,
        // and each call replaces the previous listeners.
        if (headerView != null) headerView.setBackgroundColor(tm.getTextColor());

        if (dividerView != null) {
            dividerView.setBackgroundColor(tm.getTextColor());
        }

        titleView.setTypeface(fm.getSystemRegularFont());
        titleView.setTextColor(tm.getBodyTextColor());

        backIcon.setColorFilter(tm.getBackgroundColor());
        backIcon.setOnClickListener(new WallpaperClickListener(this, 0));

        highlightView.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 0.2f));
        separatorView.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 0.12f));

        footerText.setTypeface(fm.getMediumFont());
        footerText.setTextColor(tm.getHintTextColor());
        // Relies on selectedIndex already being set, since the count label formats the label of
        // the selected effect.
        updateCountLabel(tm);

        final SharedPreferences prefs = getSharedPreferences("opus_parallax_prefs", MODE_PRIVATE);
        final float sensitivity = prefs.getFloat("parallax_sensitivity", 1.0f);
        // Maps the stored sensitivity to the seek bar by multiplying by 50 and truncating: the
        // default 1.0 gives 50, 2.0 gives 100, and 0.99 gives 49 (49.5 cut down).
        final int seekProgress = (int) (sensitivity * 50.0f);
        sensitivitySeekBar.setProgress(seekProgress);
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeHandler(1, this));

        // Lens flare toggle — on by default
        if (lensFlareSwitch != null) {
            lensFlareSwitch.setChecked(prefs.getBoolean("pref_overlay_lens_flare", true));
            lensFlareSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(4, this));
        }

        if (hintView != null) {
            // The hint shows only when the applied preset id is 2, 3 or 4; for id 1 or any other
            // value it is removed from layout.
            hintView.setVisibility(appliedIndex == 2
                    || appliedIndex == 3
                    || appliedIndex == 4
                    ? View.VISIBLE : View.GONE);
        }
        applyButtonStyle(tm);
    }

    public final int dpToPx(final int dp) {
        // Rounds rather than truncates: 10 dp at density 2.75 is 27.5 and becomes 28 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void applyCardColors(final ThemeManager tm) {
        for (int i = 0; i < 4; i++) {
            final FrameLayout card = cardLayouts[i];
            // Cards are stored only at the end of each onCreate iteration, so a null slot is
            // skipped instead of restyled.
            if (card == null) continue;

            final GradientDrawable bg = cardBackgrounds[i];
            if (bg != null) {
                bg.setColor(tm.getSubtextColor());
            }

            // The overlay is the second child when a preview was inserted at index 0 in onCreate;
            // when no preview was added, it is the first child and index 1 holds the content
            // layer instead.
            if (card.getChildCount() > 1) {
                final View overlay = card.getChildAt(previews[i] != null ? 1 : 0);
                final int base = tm.getTextColor();
                final int topColor = Color.TRANSPARENT;
                // Alpha 217 of 255 makes the bottom of the gradient about 85% opaque in the theme
                // text color while the top stays fully clear.
                final int botColor = Color.argb(217, Color.red(base),
                        Color.green(base), Color.blue(base));
                overlay.setBackground(new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{topColor, botColor}));
            }

            // Restyles text to match the colors onCreate first gave each card, so a theme switch
            // and a fresh build look alike.
            if (titleViews[i] != null)
                titleViews[i].setTextColor(tm.getBodyTextColor());
            if (subtitleViews[i] != null)
                subtitleViews[i].setTextColor(tm.getHintTextColor());
            if (detailViews[i] != null)
                detailViews[i].setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));
        }

        // Border, indicator and badge colors depend on both theme and selection, so they are
        // refreshed last through the shared state routine.
        updateCardStates();
    }

    public final void applyButtonStyle(final ThemeManager tm) {
        final float density = getResources().getDisplayMetrics().density;
        // The drawable comes from T_2.k with a rectangle shape and is rebuilt on every call, so
        // the button never keeps a stale fill.
        final GradientDrawable buttonBg = T_2.k(GradientDrawable.RECTANGLE);
        // 25 dp corners at density 2 give 50 px, which rounds the ends of a typical button into a
        // pill.
        buttonBg.setCornerRadius(25 * density);
        if (primeActive) {
            buttonBg.setColor(tm.getBackgroundColor());
            actionButton.setTextColor(tm.getContrastingTextColor());
        } else {
            buttonBg.setColor(withAlpha(tm.getBackgroundColor(), 0.12f));
            actionButton.setTextColor(withAlpha(tm.getBodyTextColor(), 0.35f));
        }
        actionButton.setBackground(buttonBg);
    }

    public final void updateCountLabel(final ThemeManager tm) {
        final FontManager fm = FontManager.getInstance(this);
        final ContextHolder cm = ContextHolder.getInstance(this);
        subtitleView.setTypeface(fm.getMediumFont());
        subtitleView.setTextColor(withAlpha(tm.getBackgroundColor(), 0.6f));
        // The count string is filled with the label ContextHolder returns for selectedIndex, so it
        // changes when the browsed card does, not when the applied one does.
        subtitleView.setText(getString(R.string.parallax_card_count,
                cm.getEffectLabel(selectedIndex)));
    }

    public final void updateCardStates() {
        final ThemeManager tm = ThemeManager.getInstance(this);
        final float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < 4; i++) {
            // Applied drives the border tier and the indicator fill; selected drives only the
            // badge, so one card can be applied while another is browsed.
            final boolean isApplied = presetCards[i].presetId == appliedIndex;
            final boolean isSelected = presetCards[i].presetId == selectedIndex;

            // Called per card so the foreground border matches the same three tiers used when the
            // cards were built.
            updateCardStroke(i, tm, density);

            // Radio drawable — always theme colors
            final GradientDrawable gd = radioDrawables[i];
            if (gd != null) {
                if (isApplied) {
                    gd.setColor(tm.getBackgroundColor());
                    // A zero-width stroke removes any ring left from when this card was not the
                    // applied one.
                    gd.setStroke(0, 0);
                } else {
                    gd.setColor(0);
                    // An empty ring of 2 dp in the theme's strong color marks cards that are not
                    // applied; fill 0 is fully transparent.
                    gd.setStroke((int) (2 * density), tm.getStrongColor());
                }
            }

            final TextView badge = badgeViews[i];
            if (badge != null) styleBadge(badge, isSelected, tm, density);
        }
    }

    @Override
    public final void onThemeSelected(final ThemeEvent event) {
        // Restyles in the same order as onCreate: root and system bars first, then header and
        // footer views, then the cards.
        final ThemeManager tm = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(rootView, tm);
        ThemeManager.styleSystemBars(getWindow());
        applyTheme(tm);
        applyCardColors(tm);
        applyButtonStyle(tm);
    }

    /**
     * Registered in onResume for the prime status local broadcast and unregistered in onPause, so
     * it only receives while the screen is in the foreground.
     */
    public final DispatchReceiver primeStatusReceiver =
            new DispatchReceiver(13, this);

    // ==================================================================
    // Lifecycle
    // ==================================================================
    @Override
    public final void finish() {
        // The transition override must come after finish so the reverse slide is used for this
        // exit.
        super.finish();
        overridePendingTransition(R.anim.reverse_slide_in_from_right,
                R.anim.reverse_slide_out_to_right);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.prepareWindow(getWindow());
        // The content view must be set before any findViewById call below, or each lookup would
        // return null.
        setContentView(R.layout.activity_opus_parallax);
        ViewFeedback.attach(this);

        // Load applied effect ID
        final ContextHolder cm = ContextHolder.getInstance(this);
        appliedIndex = cm.getActiveEffectId();
        // The browsed card starts as the applied one, so on open the same card gets the strongest
        // border, the filled indicator and the selected badge.
        selectedIndex = appliedIndex;

        final ThemeManager tm = ThemeManager.getInstance(this);

        // --- Apply theme to root ---
        rootView = findViewById(R.id.root);
        LauncherHelpers.applyTheme(rootView, tm);

        // --- Initialize system bars ---
        ThemeManager.styleSystemBars(getWindow());

        // ===== Menu header =====
        headerView = findViewById(R.id.menuHeader);
        highlightView = findViewById(R.id.sectionCreate);
        backIcon = findViewById(R.id.background_back_icon);
        titleView = findViewById(R.id.sectionCreateTitle);
        scrollView = findViewById(R.id.menuScrollView);
        listContainer = findViewById(R.id.parallaxListContainer);
        subtitleView = findViewById(R.id.parallaxFooterText);
        hintView = findViewById(R.id.parallaxHintText);
        footerText = findViewById(R.id.parallaxDetailText);
        sensitivitySeekBar = findViewById(R.id.parallaxSensitivityBar);
        lensFlareSwitch = findViewById(R.id.lensFlareSwitch);

        // Bottom menu
        dividerView = findViewById(R.id.menuDivider);
        separatorView = findViewById(R.id.dockSeparator);
        actionButton = findViewById(R.id.listGalleryButton);

        // --- Apply status bar + nav bar insets ---
        ViewCompat.setOnApplyWindowInsetsListener(headerView, new ScrollInsetsListener(this, 0));
        // The header and the divider get separate listeners so each can take its own inset edge
        // from the window.
        ViewCompat.setOnApplyWindowInsetsListener(dividerView, new ScrollInsetsListener(this, 1));

        // --- Apply theme to views ---
        applyTheme(tm);

        // --- Build effect cards ---
        final ThemeManager themeManager = ThemeManager.getInstance(this);
        final FontManager fm = FontManager.getInstance(this);
        final float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < 4; i++) {
            final ParallaxEffect preset = presetCards[i];
            final int pad = (int) (14 * density);

            // Card container
            final FrameLayout card = new FrameLayout(this);
            final LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (180 * density));
            cardLp.bottomMargin = (int) (12 * density);
            card.setLayoutParams(cardLp);
            // Clips the preview and overlays to the rounded background outline, so animated
            // content never paints past the 14 dp corners.
            card.setClipToOutline(true);

            // Card background — themed
            final GradientDrawable cardBg = new GradientDrawable();
            cardBg.setShape(GradientDrawable.RECTANGLE);
            cardBg.setCornerRadius(pad);
            cardBg.setColor(themeManager.getSubtextColor());
            cardBackgrounds[i] = cardBg;
            card.setBackground(cardBg);

            // Live preview — full card
            final AnimatedBackgroundView preview =
                    ContextHolder.getInstance(this).getEngine(this, preset.presetId);
            // Demo state for the sun preview
            if (preview instanceof SunArcView) {
                final SunArcView sunV = (SunArcView) preview;
                final SunStateDefaults v = new SunStateDefaults();
                v.count = 5;
                v.speed = 0.5f;
                v.brightness = 0.85f;
                v.animated = true;
                v.alpha = 0.66f;
                // Gives the sun preview a fixed animated demo state so it shows motion instead of
                // the live sun position.
                sunV.setDemoState(new SunState(v));
            }
            if (preview != null) {
                preview.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // Inserted at index 0 so the preview draws beneath the gradient and the content
                // layer added after it.
                card.addView(preview, 0);
                previews[i] = preview;
            }

            // Top-to-bottom gradient overlay — makes preview blend into theme
            final int base = themeManager.getTextColor();
            final GradientDrawable grad = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            Color.TRANSPARENT,
                            Color.argb(217, Color.red(base), Color.green(base), Color.blue(base)),
                    });
            final View overlay = new View(this);
            overlay.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            overlay.setBackground(grad);
            card.addView(overlay);

            // Content overlay
            final FrameLayout content = new FrameLayout(this);
            content.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // "SELECTED" badge — top right
            final boolean isCurrentlySelected = preset.presetId == selectedIndex;
            final TextView badge = new TextView(this);
            badge.setTypeface(fm.getMediumFont());
            // A 7 sp badge with 8 dp by 3 dp padding keeps the label compact in the top-right
            // corner.
            badge.setTextSize(7);
            badge.setLetterSpacing(0.08f);
            badge.setGravity(android.view.Gravity.CENTER);
            final int bpad = (int) (8 * density);
            final int bpadV = (int) (3 * density);
            badge.setPadding(bpad, bpadV, bpad, bpadV);
            styleBadge(badge, isCurrentlySelected, themeManager, density);
            badgeViews[i] = badge;
            final FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            badgeLp.gravity = android.view.Gravity.END | android.view.Gravity.TOP;
            badgeLp.topMargin = badgeLp.rightMargin = (int) (10 * density);
            badge.setLayoutParams(badgeLp);
            content.addView(badge);

            // Text block — bottom left
            final LinearLayout textBlock = new LinearLayout(this);
            textBlock.setOrientation(LinearLayout.VERTICAL);
            final FrameLayout.LayoutParams tbLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tbLp.gravity = android.view.Gravity.START | android.view.Gravity.BOTTOM;
            tbLp.leftMargin = pad;
            tbLp.bottomMargin = (int) (12 * density);
            // The 60 dp right margin keeps long text clear of the 18 dp indicator and its 14 dp
            // margin in the bottom-right corner.
            tbLp.rightMargin = (int) (60 * density);
            textBlock.setLayoutParams(tbLp);

            // Title
            final TextView title = new TextView(this);
            title.setText(getString(preset.titleResId));
            title.setTextSize(16);
            title.setTypeface(fm.getSystemRegularFont());
            title.setTextColor(themeManager.getBodyTextColor());
            title.setLetterSpacing(0.02f);
            textBlock.addView(title);
            titleViews[i] = title;

            // Subtitle
            final TextView subtitle = new TextView(this);
            subtitle.setText(getString(preset.subtitleResId));
            subtitle.setTextSize(10);
            subtitle.setTypeface(fm.getMediumFont());
            subtitle.setTextColor(themeManager.getHintTextColor());
            final LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Reuses the badge's 3 dp vertical padding as the gap between title and subtitle.
            subLp.topMargin = bpadV;
            subtitle.setLayoutParams(subLp);
            textBlock.addView(subtitle);
            subtitleViews[i] = subtitle;

            // Detail
            final TextView detail = new TextView(this);
            detail.setText(getString(preset.detailResId));
            detail.setTextSize(9);
            detail.setTypeface(fm.getMediumFont());
            detail.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
            detail.setLetterSpacing(0.06f);
            final LinearLayout.LayoutParams detailLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            detailLp.topMargin = (int) (5 * density);
            detail.setLayoutParams(detailLp);
            textBlock.addView(detail);
            detailViews[i] = detail;

            content.addView(textBlock);

            // Selection indicator — bottom right
            final View indicator = new View(this);
            final int indSize = (int) (18 * density);
            final FrameLayout.LayoutParams indLp = new FrameLayout.LayoutParams(indSize, indSize);
            indLp.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
            indLp.rightMargin = indLp.bottomMargin = pad;
            indicator.setLayoutParams(indLp);

            final boolean isApplied = preset.presetId == appliedIndex;
            // Built the same way as in updateCardStates so the first render matches later
            // refreshes; the drawable is kept so those refreshes mutate it in place.
            final GradientDrawable radioDrawable = T_2.k(GradientDrawable.OVAL);
            if (isApplied) {
                radioDrawable.setColor(themeManager.getBackgroundColor());
                radioDrawable.setStroke(0, 0);
            } else {
                radioDrawable.setColor(0);
                radioDrawable.setStroke((int) (2 * density), themeManager.getStrongColor());
            }
            radioDrawables[i] = radioDrawable;
            indicator.setBackground(radioDrawable);
            content.addView(indicator);
            // The content layer is added last among the children, so it draws above both preview
            // and gradient.
            card.addView(content);

            // Ripple overlay
            final GradientDrawable rippleMask = new GradientDrawable();
            rippleMask.setShape(GradientDrawable.RECTANGLE);
            rippleMask.setCornerRadius(pad);
            // The white mask only sets the ripple's shape, keeping the ripple inside the rounded
            // corners.
            rippleMask.setColor(Color.WHITE);

            final GradientDrawable rippleContent = new GradientDrawable();
            rippleContent.setShape(GradientDrawable.RECTANGLE);
            rippleContent.setCornerRadius(pad);
            rippleContent.setColor(Color.TRANSPARENT);
            // The transparent ripple content also carries the card border, drawn as foreground
            // above every child; it must be stored before updateCardStroke, which returns early on
            // a null slot.
            cardStrokes[i] = rippleContent;

            updateCardStroke(i, themeManager, density);

            final android.content.res.ColorStateList rippleColor =
                    android.content.res.ColorStateList.valueOf(
                            withAlpha(themeManager.getBackgroundColor(), 0.1f));
            final android.graphics.drawable.RippleDrawable ripple =
                    new android.graphics.drawable.RippleDrawable(
                            rippleColor, rippleContent, rippleMask);
            card.setForeground(ripple);

            // Click handler
            card.setOnClickListener(new BackgroundClickListener(
                    this, i, preset.presetId, 1));

            cardLayouts[i] = card;
            // Cards go into the container in presetCards order, so array position matches
            // on-screen order.
            listContainer.addView(card);
        }

        // Scroll-based preview visibility
        scrollView.setOnScrollChangeListener(
                new ScrollInsetsListener(this, 2));

        final FontManager fmFoot = FontManager.getInstance(this);

        // ----- Bottom menu -----
        actionButton.setTypeface(fmFoot.getRegularFont());
        // Apply Prime state if already active
        if (primeActive) { primeActive = false; applyButtonStyle(ThemeManager.getInstance(this)); }
        actionButton.setOnClickListener(new WallpaperClickListener(this, 1));

    }

    public final void updatePreviewsForScroll() {
        // Card tops are relative to the scrolled container, so they compare directly with the
        // scroll offset.
        final int scrollY = scrollView.getScrollY();
        final int visibleBottom = scrollY + scrollView.getHeight();

        for (int i = 0; i < 4; i++) {
            final AnimatedBackgroundView v = previews[i];
            final FrameLayout card = cardLayouts[i];
            if (v == null || card == null) continue;

            final int cardTop = card.getTop();
            final int cardBottom = cardTop + card.getHeight();
            // A card counts as visible when any pixel overlaps the viewport: with scrollY 300 and
            // height 800, a card at top 1080 and 180 tall (bottom 1260) is visible, while one
            // whose top is exactly 1100 is not.
            final boolean visible = cardBottom > scrollY && cardTop < visibleBottom;

            // The attached flag keeps each transition one-way: only detached previews are advanced
            // and only attached ones released, so repeated scroll events cause no repeat work.
            if (visible && !v.attached) {
                v.advanceFrame();
            } else if (!visible && v.attached) {
                v.releaseResources();
            }
        }
    }

    public final void updateCardStroke(final int index,
                                       final ThemeManager tm,
                                       final float density) {
        final ParallaxEffect preset = presetCards[index];
        final GradientDrawable gd = cardStrokes[index];
        if (gd == null) return;
        // The three tiers differ in width and alpha: at density 3 the first two draw a 6 px stroke
        // at 60% or 40%, and the rest a 5 px stroke (4.5 rounded) at 20%.
        if (preset.presetId == appliedIndex && preset.presetId == selectedIndex) {
            // Currently applied + currently browsed — most prominent
            gd.setStroke(Math.round(2 * density),
                    withAlpha(tm.getBackgroundColor(), 0.60f));
        } else if (preset.presetId == appliedIndex) {
            // Applied but different card browsed — persistent trace
            gd.setStroke(Math.round(2 * density),
                    withAlpha(tm.getBackgroundColor(), 0.40f));
        } else {
            // Normal card — faint theme border
            gd.setStroke(Math.round(1.5f * density),
                    withAlpha(tm.getBackgroundColor(), 0.20f));
        }
    }

    @Override
    public final void onPause() {
        // The receiver and theme listener are removed here so no broadcast or theme change
        // restyles views while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(primeStatusReceiver);
        ThemeManager.getInstance(this).removeListener(this);
        // Only attached previews are released, leaving those already released by scrolling alone.
        for (final AnimatedBackgroundView preview : previews) {
            if (preview != null && preview.attached)
                preview.releaseResources();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration mirrors onPause exactly, so each resume/pause pair adds and removes the
        // listener and receiver once.
        ThemeManager.getInstance(this).addListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(primeStatusReceiver,
                new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));
        // Posting to the scroll view runs the action on the UI thread after the current work,
        // rather than inside onResume.
        scrollView.post(new ActionDispatcher(11, this));
    }

}
