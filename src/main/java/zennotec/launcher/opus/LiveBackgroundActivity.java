/*
 * Builds and drives a screen for choosing an animated background from seven cards, with a row of
 * five motion-speed pills above them. onCreate reads the stored background id and motion preset,
 * then builds every card in code inside contentLayout. It keeps each card's views and drawables in
 * arrays indexed by display position, and tabOrder maps each position to a background id. The
 * refresh methods restyle those stored objects in place whenever selectedBgId, savedBgId,
 * motionPreset or the theme changes. onResume registers the theme and broadcast listeners and
 * onPause removes them and releases attached previews, while updatePreviewVisibility starts or
 * releases previews as cards scroll in and out of view.
 */
package zennotec.launcher.opus;

import app.dispatch.DispatchReceiver;

import animated.AnimatedBackgroundView;
import animated.LiveBackgroundManager;
import animated.LiveBackgroundPrefs;

import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.theme.FontManager;

import androidx.core.graphics.ColorUtils;

import app.viewtree.ViewInsetsHelper;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import app.core.BackgroundSettings;

import app.prime.flow.AppSettings;

import app.calculator.ActionClickListener;

import feedback.ViewFeedback;

import broadcast.BroadcastHelper;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.T_2;

import host.HostActivity;

import app.wallpaper.ui.LiveBackgroundClickListener;
import app.wallpaper.ui.LiveBackgroundInsetListener;
import app.wallpaper.ui.BackgroundClickListener;
import app.wallpaper.ui.LiveBackgroundTask;

/**
 * Implements ThemeSelectionListener so onThemeSelected can restyle the screen, but only between
 * onResume, which adds the listener, and onPause, which removes it.
 */
public class LiveBackgroundActivity extends HostActivity implements ThemeSelectionListener {

    /**
     * Maps display position to background id: position 2 shows id 6, the card with the bottom bar,
     * so ids 2 to 5 each move down one slot.
     */
    public static final int[] tabOrder = {0, 1, 6, 2, 3, 4, 5};

    /**
     * Indexed by display position i in onCreate, like the card arrays, not by background id.
     */
    public static final int[] tabTitleIds = {
        R.string.livebg_classic_name,
        R.string.livebg_celestial_name,
        R.string.livebg_fractal_name,
        R.string.livebg_nebula_name,
        R.string.livebg_aurora_name,
        R.string.livebg_generative_name,
        R.string.livebg_opus_name,
    };

    public static final int[] tabSubtitleIds = {
        R.string.livebg_classic_subtitle,
        R.string.livebg_celestial_subtitle,
        R.string.livebg_fractal_subtitle,
        R.string.livebg_nebula_subtitle,
        R.string.livebg_aurora_subtitle,
        R.string.livebg_generative_subtitle,
        R.string.livebg_opus_subtitle,
    };

    public View rootView;
    public View headerBackground;
    public View tintView;
    public ImageView backButton;
    public TextView titleView;
    public View headerStripe;
    public View cardTintView;
    public NestedScrollView scrollView;
    public LinearLayout contentLayout;

    /**
     * Per-card arrays indexed by display position. Entries stay null until onCreate fills them,
     * and a previewViews entry also stays null for id 0 or when createBackground returns null.
     */
    public final FrameLayout[] tabContainers = new FrameLayout[7];
    public final GradientDrawable[] tabBackgrounds = new GradientDrawable[7];
    public final GradientDrawable[] tabStrokes = new GradientDrawable[7];
    public final AnimatedBackgroundView[] previewViews = new AnimatedBackgroundView[7];
    /**
     * Holds each card's radio-dot oval, not a card border; refreshTabs fills it with the accent
     * for the selected card and outlines it otherwise.
     */
    public final GradientDrawable[] tabBorders = new GradientDrawable[7];
    public final TextView[] tabBadgeViews = new TextView[7];

    public final TextView[] tabTitleViews = new TextView[7];
    public final TextView[] tabSubtitleViews = new TextView[7];
    public TextView primeStatusView;
    /**
     * Id the user has picked on this screen; comparing it with savedBgId drives the button style,
     * card strokes and radio dots.
     */
    public int selectedBgId;
    /**
     * Id read from preferences in onCreate; badges and the status text follow this value, not the
     * current pick.
     */
    public int savedBgId;
    public TextView actionButton;
    /**
     * Mirrors the button style last applied; refreshSelectionState restyles the button only when
     * this value flips.
     */
    public boolean selectionDirty = false;

    /**
     * Declared volatile so a write made on any thread is seen by the read in
     * refreshSelectionState; while it is true, picking the saved id again does not count as dirty.
     */
    public volatile boolean initialSelectionPending = true;

    /**
     * Clamped to 0..4 in onCreate and compared against LiveBackgroundPrefs.speedLevels values, not
     * against pill positions.
     */
    public int motionPreset;
    public TextView motionTitleView;
    public TextView motionHintView;
    /**
     * One pill per speedLevels entry, in the same order, filled by the pill loop in onCreate.
     */
    public final TextView[] motionPresetViews = new TextView[5];

    public View bottomBarDivider;
    public LinearLayout bottomBarLayout;
    public ImageView bottomBarIcon;
    public TextView bottomBarText;

    /**
     * Pixels per dp, read fresh from the display metrics on each call.
     */
    public final float density() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: with density 2.75, dp(2) is round(5.5) = 6.
     */
    public final int dp(int dp) {
        return Math.round(density() * dp);
    }

    /**
     * Replaces the alpha channel with alpha scaled to 0..255 and rounded: 0.20f gives 51 and 0.12f
     * gives round(30.6) = 31.
     */
    public static int withAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(alpha * 255f));
    }

    /**
     * Recolors the header, title, back button and both tint views, then the status text. Only the
     * two header views are null-checked, so titleView, backButton, tintView, cardTintView and
     * primeStatusView must be bound first. The back button listener is set again on every call.
     */
    public final void applyThemeBase(ThemeManager theme) {
        FontManager fonts = FontManager.getInstance(this);

        if (headerBackground != null) {
            headerBackground.setBackgroundColor(theme.getBackgroundColor());
        }
        if (headerStripe != null) {
            headerStripe.setBackgroundColor(theme.getBackgroundColor());
        }
        titleView.setTypeface(fonts.getSystemRegularFont());
        titleView.setTextColor(theme.getPrimaryTextColor());
        backButton.setColorFilter(theme.getAccentColor());
        backButton.setOnClickListener(new LiveBackgroundClickListener(this, 2));
        tintView.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.20f));
        cardTintView.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.12f));
        // This call also dims contentLayout when the override state applies.
        updatePrimeStatusText(theme);
    }

    /**
     * Relies on the child order built in onCreate. Child 0 is the preview or the plain fill, and
     * child 1 is the scrim; a card whose preview was not made has the scrim as child 0.
     */
    public final void applyTabColors(ThemeManager theme) {
        density();
        for (int i = 0; i < 7; i++) {
            int bgId = tabOrder[i];
            FrameLayout container = tabContainers[i];
            // Skips positions that onCreate has not built yet.
            if (container == null) continue;

            GradientDrawable bg = tabBackgrounds[i];
            if (bg != null) bg.setColor(theme.getSurfaceColor());

            // Worked cases: an id 0 card has fill(0), scrim(1), content(2), so index 1 is used. Id
            // 3 with a preview has preview(0), scrim(1), so index 1 again. Id 3 without a preview
            // has scrim(0), content(1), so index 0.
            View overlay = container.getChildCount() > 1 ? container.getChildAt(bgId != 0 && previewViews[i] == null ? 0 : 1) : null;
            if (overlay != null) {
                int c = theme.getBackgroundColor();
                // Replaces the scrim with a new gradient, transparent at the top and the theme
                // background at alpha 217 of 255 at the bottom, the same gradient onCreate builds.
                overlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] { Color.TRANSPARENT, Color.argb(217, Color.red(c), Color.green(c), Color.blue(c)) }));
            }

            // Only the id 0 card has a plain fill view at child 0 that tracks the background
            // color.
            if (bgId == 0 && container.getChildCount() > 0) {
                container.getChildAt(0).setBackgroundColor(theme.getBackgroundColor());
            }

            TextView title = tabTitleViews[i];
            if (title != null) title.setTextColor(theme.getPrimaryTextColor());
            TextView sub = tabSubtitleViews[i];
            if (sub != null) sub.setTextColor(theme.getSecondaryTextColor());
        }

        // Runs last so the bottom bar, the pills and then each card's stroke, radio dot and badge
        // pick up the new theme.
        applyBottomBarColors(theme);
        applyMotionPresetColors(theme);
        refreshTabs();
    }

    /**
     * Builds a new rounded drawable on each call. When selectionDirty is set it uses a full accent
     * fill and a fixed text color; otherwise it uses the accent at 0.12 alpha with text at 0.35
     * alpha.
     */
    public final void applyPrimeButtonStyle(ThemeManager theme) {
        float d = density();
        GradientDrawable button = T_2.k(GradientDrawable.RECTANGLE);
        button.setCornerRadius(25 * d);
        if (selectionDirty) {
            button.setColor(theme.getAccentColor());
            actionButton.setTextColor(0xFF0A0A0A);
        } else {
            button.setColor(withAlpha(theme.getAccentColor(), 0.12f));
            actionButton.setTextColor(withAlpha(theme.getPrimaryTextColor(), 0.35f));
        }
        actionButton.setBackground(button);
    }

    /**
     * Worked cases: with saved 3 and selected 5, the selection is dirty. With saved 3 and selected
     * 3 while pending is true, it is not dirty; once pending is cleared, it becomes dirty. With
     * saved 0 and selected 0, it is never dirty.
     */
    public final void refreshSelectionState() {
        // Dirty when another background is chosen, or when a saved non-default one
        // is chosen again after the initial check has finished.
        boolean changed = (selectedBgId != savedBgId);
        boolean revertedToSaved = (selectedBgId == savedBgId) && (selectedBgId != 0) && !initialSelectionPending;
        boolean newDirty = changed || revertedToSaved;
        // Restyles only on a change, so repeated calls with the same result do not rebuild the
        // button drawable.
        if (selectionDirty != newDirty) {
            selectionDirty = newDirty;
            applyPrimeButtonStyle(ThemeManager.getInstance(this));
        }
    }

    /**
     * The bottom bar views exist only after onCreate builds the id 6 card, and all four are
     * assigned together there, so checking bottomBarLayout alone is enough.
     */
    public final void applyBottomBarColors(ThemeManager theme) {
        if (bottomBarLayout == null) return;
        bottomBarDivider.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.25f));
        bottomBarLayout.setBackgroundColor(withAlpha(theme.getAccentColor(), 0.10f));
        bottomBarIcon.setColorFilter(theme.getAccentColor());
        // Classic themes use the accent for this text; other themes use the primary text color.
        bottomBarText.setTextColor(theme.isClassic() ? theme.getAccentColor() : theme.getPrimaryTextColor());
    }

    public final void applyMotionPresetColors(ThemeManager theme) {
        // Returns until onCreate has built the motion section.
        if (motionTitleView == null) { return; }
        float d = density();
        motionTitleView.setTextColor(withAlpha(theme.getAccentColor(), 0.55f));
        motionHintView.setTextColor(theme.getSecondaryTextColor());
        // Preset 0 shows the off hint and 4 the custom hint. Any other value, for example 2,
        // formats the prefix string with getModeLabel(this, 2).
        switch (motionPreset) {
            case 0:
                motionHintView.setText(getString(R.string.livebg_motion_hint_off)); break;
            case 4:
                motionHintView.setText(getString(R.string.livebg_motion_hint_custom)); break;
            default:
                motionHintView.setText(getString(R.string.livebg_motion_hint_prefix, LiveBackgroundPrefs.getModeLabel(this, motionPreset))); break;
        }

        // A pill counts as selected when its speedLevels value equals motionPreset, so pill order
        // and preset values can differ.
        for (int v = 0; v < motionPresetViews.length; v++) {
            TextView view = motionPresetViews[v];
            if (view == null) continue;
            boolean selected = LiveBackgroundPrefs.speedLevels[v] == motionPreset;
            GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(16 * d);
            bg.setColor(selected ? withAlpha(theme.getAccentColor(), 0.20f) : Color.TRANSPARENT);
            // With density 3, the stroke is round(6) = 6 px on the selected pill and 3 px on the
            // others.
            bg.setStroke(Math.round((selected ? 2 : 1) * d), withAlpha(theme.getAccentColor(), selected ? 0.60f : 0.25f));
            view.setBackground(bg);
            view.setTextColor(selected ? theme.getPrimaryTextColor() : withAlpha(theme.getPrimaryTextColor(), 0.60f));
        }
    }

    /**
     * Asks BackgroundSettings whether its current kind overrides the background. If it does, the
     * fixed status text and status color are shown and contentLayout drops to 0.55 alpha. If not,
     * the text names the mode for savedBgId and the content returns to full alpha.
     */
    public final void updatePrimeStatusText(ThemeManager theme) {
        FontManager fonts = FontManager.getInstance(this);
        LiveBackgroundManager bgManager = LiveBackgroundManager.getInstance(this);
        primeStatusView.setTypeface(fonts.getMediumFont());
        BackgroundSettings state = BackgroundSettings.getInstance(this);
        boolean motifAvailable = state.shouldOverrideBackground(state.getBackgroundKind());
        primeStatusView.setTextColor(motifAvailable ? theme.getStatusColor() : withAlpha(theme.isClassic() ? theme.getAccentColor() : theme.getPrimaryTextColor(), 0.60f));
        primeStatusView.setText(motifAvailable
                ? getString(R.string.livebg_status_opus_text)
                : getString(R.string.livebg_status_solid_text, bgManager.getModeName(savedBgId)));
        if (contentLayout != null) {
            contentLayout.setAlpha(motifAvailable ? 0.55f : 1.0f);
        }
    }

    /**
     * Restyles each card's stroke, radio dot and badge from selectedBgId and savedBgId; the
     * premium flag is read once per card.
     */
    public final void refreshTabs() {
        ThemeManager theme = ThemeManager.getInstance(this);
        float d = density();
        for (int i = 0; i < 7; i++) {
            int bgId = tabOrder[i];
            boolean isSelected = bgId == selectedBgId;
            boolean isActive = bgId == savedBgId;

            updateTabStroke(i, theme, d);

            GradientDrawable border = tabBorders[i];
            if (border != null) {
                if (isSelected) {
                    border.setColor(theme.getAccentColor());
                    border.setStroke(0, Color.TRANSPARENT);
                } else {
                    border.setColor(Color.TRANSPARENT);
                    border.setStroke((int) (2 * d), theme.getOutlineColor());
                }
            }

            TextView badge = tabBadgeViews[i];
            if (badge != null) {
                // applyBadgeStyle ranks active above locked above free. A live type without
                // premium is locked, a non-default id that is not live is free, and id 0 shows a
                // badge only when it is active.
                boolean premium = AppSettings.getInstance(this).isPremium();
                boolean locked = LiveBackgroundManager.getInstance(this).isLiveType(bgId) && !premium;
                boolean free = bgId != 0 && !LiveBackgroundManager.getInstance(this).isLiveType(bgId);
                applyBadgeStyle(badge, isActive, locked, free, theme, d);
            }
        }
    }

    /**
     * Three strengths, for example with density 2: selected and saved gives 4 px at 0.6 alpha,
     * selected only gives 4 px at 0.4 alpha, and any other card gives 3 px at 0.2 alpha.
     */
    public final void updateTabStroke(int index, ThemeManager theme, float d) {
        int bgId = tabOrder[index];
        GradientDrawable sg = tabStrokes[index];
        if (sg == null) return;

        boolean isSelected = bgId == selectedBgId;
        boolean isSaved = bgId == savedBgId;

        if (isSelected && isSaved) {
            sg.setStroke(Math.round(2 * d), withAlpha(theme.getAccentColor(), 0.6f));
        } else if (isSelected) {
            sg.setStroke(Math.round(2 * d), withAlpha(theme.getAccentColor(), 0.4f));
        } else {
            // 1.5 dp rounds per density: 2.75 gives round(4.125) = 4 px.
            sg.setStroke(Math.round(1.5f * d), withAlpha(theme.getAccentColor(), 0.2f));
        }
    }

    /**
     * Treats a card as visible when its span overlaps the scroll window. For example, with scrollY
     * 400 and height 1000 the bottom is 1400; a card at top 1350 with height 440 is visible, and
     * one at top 1400 is not, because the test is strict.
     */
    public final void updatePreviewVisibility() {
        int scrollY = scrollView.getScrollY();
        int viewportH = scrollView.getHeight();
        int bottom = scrollY + viewportH;

        for (int i = 0; i < 7; i++) {
            AnimatedBackgroundView preview = previewViews[i];
            FrameLayout container = tabContainers[i];
            if (preview == null || container == null) continue;

            int top = container.getTop();
            int h = container.getHeight();
            boolean wouldBeVisible = (top + h > scrollY) && (top < bottom);

            // Acts only when the visible state and the attached flag disagree, so previews already
            // in the matching state are left alone on each scroll event.
            if (wouldBeVisible && !preview.attached) {
                preview.advanceFrame();
            } else if (!wouldBeVisible && preview.attached) {
                preview.releaseResources();
            }
        }
    }

    /**
     * Order matters here: the ids are loaded before the cards are built because cards read
     * savedBgId and selectedBgId, views are bound before applyThemeBase dereferences them, and the
     * motion section is added to contentLayout before the cards so it sits above them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        setContentView(R.layout.activity_live_background);
        ViewFeedback.attach(this);

        BackgroundSettings state = BackgroundSettings.getInstance(LiveBackgroundManager.getInstance(this).context);
        int storedBgId;
        // Only kind 1 reads a stored id, from "bg_id" in the "opus_background" preferences,
        // defaulting to 1 when the key is missing; every other kind maps to id 0.
        if (state.getBackgroundKind() == 1) {
            storedBgId = ((Context) state.target).getSharedPreferences("opus_background", 0).getInt("bg_id", 1);
        } else {
            storedBgId = 0;
        }

        // Both start equal, so no selection is dirty when the screen first opens.
        savedBgId = storedBgId;
        selectedBgId = savedBgId;

        ThemeManager theme = ThemeManager.getInstance(this);
        rootView = findViewById(R.id.root_livebackground);
        LauncherHelpers.applyTheme(rootView, theme);
        ThemeManager.applyWindowTheme(getWindow());

        int rawMotionPreset = getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("livebg_motion_preset", 0);
        // Out-of-range stored values fall back to 0: a stored 7 or -1 both become 0.
        motionPreset = rawMotionPreset < 0 || rawMotionPreset >= 5 ? 0 : rawMotionPreset;

        headerBackground = findViewById(R.id.livebg_header_background);
        tintView = findViewById(R.id.livebg_tint);
        backButton = findViewById(R.id.livebg_back_button);
        titleView = findViewById(R.id.livebg_title);
        scrollView = findViewById(R.id.livebg_scroll);
        contentLayout = findViewById(R.id.livebg_content);
        primeStatusView = findViewById(R.id.livebg_status_text);
        headerStripe = findViewById(R.id.livebg_tab_row);
        cardTintView = findViewById(R.id.livebg_tint_bottom);
        actionButton = findViewById(R.id.livebg_enable_button);

        ViewInsetsHelper.setOnApplyWindowInsetsListener(headerBackground, new LiveBackgroundInsetListener(this, 0));
        ViewInsetsHelper.setOnApplyWindowInsetsListener(headerStripe, new LiveBackgroundInsetListener(this, 1));

        // Must follow the findViewById calls, because applyThemeBase dereferences the views bound
        // just above.
        applyThemeBase(theme);

        FontManager fonts = FontManager.getInstance(this);
        float d = density();

        LinearLayout motionSection = new LinearLayout(this);
        motionSection.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams msLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msLp.bottomMargin = (int) (16 * d);
        motionSection.setLayoutParams(msLp);

        motionTitleView = new TextView(this);
        motionTitleView.setText(R.string.livebg_motion_section);
        motionTitleView.setTextSize(10);
        motionTitleView.setAllCaps(true);
        motionTitleView.setLetterSpacing(0.08f);
        motionTitleView.setTypeface(fonts.getMediumFont());
        motionSection.addView(motionTitleView);

        HorizontalScrollView hsv = new HorizontalScrollView(this);
        hsv.setHorizontalScrollBarEnabled(false);
        hsv.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams hsvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hsvLp.topMargin = (int) (9 * d);
        hsv.setLayoutParams(hsvLp);

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // The click listener receives the level value lvl, not the pill position p.
        for (int p = 0; p < 5; p++) {
            int lvl = LiveBackgroundPrefs.speedLevels[p];
            TextView pill = new TextView(this);
            pill.setText(LiveBackgroundPrefs.getModeLabel(this, lvl));
            pill.setTypeface(fonts.getMediumFont());
            pill.setTextSize(11);
            pill.setGravity(Gravity.CENTER);
            pill.setSingleLine(true);
            // Pill height is truncated to whole pixels: with density 2.75, 32 dp gives 88 px.
            int h = (int) (32 * d);
            pill.setPadding((int) (14 * d), 0, (int) (14 * d), 0);
            LinearLayout.LayoutParams pillLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, h);
            pillLp.rightMargin = (int) (8 * d);
            pill.setLayoutParams(pillLp);
            pill.setOnClickListener(new ActionClickListener(lvl, 7, this));
            motionPresetViews[p] = pill;
            row.addView(pill);
        }

        hsv.addView(row);
        motionSection.addView(hsv);

        motionHintView = new TextView(this);
        motionHintView.setTextSize(10);
        motionHintView.setTypeface(fonts.getMediumFont());
        motionHintView.setLineSpacing(dp(2), 1f);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = (int) (8 * d);
        motionHintView.setLayoutParams(hintLp);
        motionSection.addView(motionHintView);

        contentLayout.addView(motionSection);
        // Applied after the section exists, since applyMotionPresetColors returns early while
        // motionTitleView is null.
        applyMotionPresetColors(theme);

        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);
        float density = density();

        for (int i = 0; i < 7; i++) {
            int bgId = tabOrder[i];
            boolean isDefault = (bgId == 0);
            boolean hasBottomBar = (bgId == 6);

            // Id 0 cards are 80 dp tall, the id 6 card 203 dp, and the others 160 dp; with density
            // 3 that gives 240, 609 and 480 px.
            int tabHeight = (int) ((isDefault ? 80 : hasBottomBar ? 203 : 160) * density);
            int cardInset = (int) (14 * density);

            FrameLayout container = new FrameLayout(this);
            LinearLayout.LayoutParams fcParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
            int cardGap = (int) (12 * density);
            fcParams.bottomMargin = cardGap;
            container.setLayoutParams(fcParams);
            // Clipping to the outline of the rounded background keeps previews and the scrim
            // inside the card corners.
            container.setClipToOutline(true);

            GradientDrawable clipBg = new GradientDrawable();
            clipBg.setShape(GradientDrawable.RECTANGLE);
            clipBg.setCornerRadius(cardInset);
            clipBg.setColor(tm.getSurfaceColor());
            // Kept so applyTabColors can recolor the card surface when the theme changes.
            tabBackgrounds[i] = clipBg;
            container.setBackground(clipBg);

            // Id 0 gets a plain fill view as child 0. Other ids get the preview at index 0 only
            // when createBackground returns one, so a failed preview leaves the scrim as the first
            // child.
            if (isDefault) {
                View dot = new View(this);
                dot.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                dot.setBackgroundColor(tm.getBackgroundColor());
                container.addView(dot);
            } else {
                AnimatedBackgroundView preview = LiveBackgroundManager.getInstance(this).createBackground(this, bgId);
                if (preview != null) {
                    preview.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    container.addView(preview, 0);
                    previewViews[i] = preview;
                }
            }

            int baseColor = tm.getBackgroundColor();
            // Added after the fill or preview, which puts it at child 1 when one exists and at
            // child 0 otherwise, the index applyTabColors relies on.
            View scrim = new View(this);
            scrim.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            scrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {
                            Color.TRANSPARENT,
                            Color.argb(217, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
                    }));
            container.addView(scrim);

            FrameLayout contentCell = new FrameLayout(this);
            contentCell.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // Only the default card gets this small ring, drawn at top center above the text.
            if (isDefault) {
                View line = new View(this);
                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(
                        (int) (20 * density),
                        (int) (20 * density));
                lineParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lineParams.topMargin = (int) (8 * density);
                GradientDrawable lineShape = T_2.l(GradientDrawable.OVAL, Color.TRANSPARENT);
                lineShape.setStroke(Math.round(1.5f * density), withAlpha(tm.getAccentColor(), 0.15f));
                line.setBackground(lineShape);
                line.setLayoutParams(lineParams);
                contentCell.addView(line);
            }

            // Uses the same inputs as refreshTabs, so the first badge matches what a later refresh
            // would show.
            boolean isInitial = (bgId == savedBgId);
            boolean premiumOwned = AppSettings.getInstance(this).isPremium();
            boolean solidLock = LiveBackgroundManager.getInstance(this).isLiveType(bgId) && !premiumOwned;
            boolean freeBadge = !isDefault && !LiveBackgroundManager.getInstance(this).isLiveType(bgId);

            TextView activeBadge = new TextView(this);
            activeBadge.setTypeface(fm.getMediumFont());
            activeBadge.setTextSize(7);
            activeBadge.setLetterSpacing(0.08f);
            activeBadge.setGravity(Gravity.CENTER);
            activeBadge.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
            applyBadgeStyle(activeBadge, isInitial, solidLock, freeBadge, tm, density);
            tabBadgeViews[i] = activeBadge;

            FrameLayout.LayoutParams abParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            abParams.gravity = Gravity.TOP | Gravity.END;
            abParams.topMargin = abParams.rightMargin = (int) (10 * density);
            activeBadge.setLayoutParams(abParams);
            contentCell.addView(activeBadge);

            // Cards with the bottom bar lift their text and radio above it.
            int bottomOffset = hasBottomBar ? (int) (43 * density) : 0;
            int textGap = (int) (3 * density);
            LinearLayout textCol = new LinearLayout(this);
            textCol.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams tcParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tcParams.gravity = Gravity.BOTTOM | Gravity.START;
            // For example, with density 2 the text sits 24 + 86 = 110 px above the bottom on the
            // id 6 card and 24 px on the others.
            tcParams.bottomMargin = cardGap + bottomOffset;
            tcParams.leftMargin = cardInset;
            textCol.setLayoutParams(tcParams);

            TextView title = new TextView(this);
            title.setText(getString(tabTitleIds[i]));
            title.setTextSize(16);
            title.setTypeface(fm.getSystemRegularFont());
            title.setTextColor(tm.getPrimaryTextColor());
            title.setLetterSpacing(0.02f);
            textCol.addView(title);
            tabTitleViews[i] = title;

            TextView subtitle = new TextView(this);
            subtitle.setText(getString(tabSubtitleIds[i]));
            subtitle.setTextSize(10);
            subtitle.setTypeface(fm.getMediumFont());
            subtitle.setTextColor(tm.getSecondaryTextColor());
            tabSubtitleViews[i] = subtitle;
            LinearLayout.LayoutParams stParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            stParams.topMargin = textGap;
            subtitle.setLayoutParams(stParams);
            textCol.addView(subtitle);
            contentCell.addView(textCol);

            View radio = new View(this);
            int dotSize = (int) (18 * density);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize);
            dotParams.gravity = Gravity.BOTTOM | Gravity.END;
            dotParams.rightMargin = cardInset;
            dotParams.bottomMargin = cardInset + bottomOffset;
            radio.setLayoutParams(dotParams);
            boolean chosen = (bgId == selectedBgId);
            GradientDrawable dotShape = T_2.k(GradientDrawable.OVAL);
            if (chosen) {
                dotShape.setColor(tm.getAccentColor());
                dotShape.setStroke(0, Color.TRANSPARENT);
            } else {
                dotShape.setColor(Color.TRANSPARENT);
                dotShape.setStroke((int) (2 * density), tm.getOutlineColor());
            }
            // Stored in tabBorders so refreshTabs can switch this dot between filled and outlined.
            tabBorders[i] = dotShape;
            radio.setBackground(dotShape);
            contentCell.addView(radio);

            container.addView(contentCell);

            // The four bottom bar fields are assigned only here, on the id 6 card.
            if (hasBottomBar) {
                FontManager bFm = FontManager.getInstance(this);

                LinearLayout bar = new LinearLayout(this);
                bar.setOrientation(LinearLayout.VERTICAL);
                FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                barParams.gravity = Gravity.BOTTOM;
                bar.setLayoutParams(barParams);

                bottomBarDivider = new View(this);
                // Keeps the divider at least 1 px on low densities: 0.75 truncates to 0 and
                // becomes 1.
                int divH = Math.max(1, (int) (1 * density));
                bottomBarDivider.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, divH));
                bar.addView(bottomBarDivider);

                bottomBarLayout = new LinearLayout(this);
                bottomBarLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomBarLayout.setGravity(Gravity.CENTER);
                bottomBarLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (42 * density)));

                bottomBarIcon = new ImageView(this);
                int iconSz = (int) (13 * density);
                LinearLayout.LayoutParams ibParams = new LinearLayout.LayoutParams(iconSz, iconSz);
                ibParams.rightMargin = (int) (7 * density);
                bottomBarIcon.setLayoutParams(ibParams);
                bottomBarIcon.setImageResource(R.drawable.ic_settings);

                bottomBarText = new TextView(this);
                bottomBarText.setText(R.string.livebg_tab_opus_bottom_bar);
                bottomBarText.setTypeface(bFm.getMediumFont());
                bottomBarText.setTextSize(11);
                bottomBarText.setLetterSpacing(0.1f);

                bottomBarLayout.addView(bottomBarIcon);
                bottomBarLayout.addView(bottomBarText);
                bar.addView(bottomBarLayout);
                // Called only after the divider, icon and text exist, since it dereferences all
                // three.
                applyBottomBarColors(tm);
                bottomBarLayout.setOnClickListener(new LiveBackgroundClickListener(this, 1));

                container.addView(bar);
            }

            // The ripple's content layer, restyled later through updateTabStroke; the white
            // clipMask limits ripples to the same rounded rectangle.
            GradientDrawable stroke = new GradientDrawable();
            stroke.setShape(GradientDrawable.RECTANGLE);
            stroke.setCornerRadius(cardInset);
            stroke.setColor(Color.TRANSPARENT);
            tabStrokes[i] = stroke;
            updateTabStroke(i, tm, density);

            GradientDrawable clipMask = new GradientDrawable();
            clipMask.setShape(GradientDrawable.RECTANGLE);
            clipMask.setCornerRadius(cardInset);
            clipMask.setColor(Color.WHITE);

            ColorStateList tint = ColorStateList.valueOf(withAlpha(tm.getAccentColor(), 0.10f));
            RippleDrawable ripple = new RippleDrawable(tint, stroke, clipMask);
            // As the foreground, the stroke and ripple draw above every child, including the
            // preview and the scrim.
            container.setForeground(ripple);

            container.setOnClickListener(new BackgroundClickListener(this, i, bgId, 0));

            tabContainers[i] = container;
            contentLayout.addView(container);
        }

        scrollView.setOnScrollChangeListener(new LiveBackgroundInsetListener(this, 2));

        FontManager fontManager = FontManager.getInstance(this);
        actionButton.setTypeface(fontManager.getRegularFont());
        if (selectionDirty) {
            selectionDirty = false;
            applyPrimeButtonStyle(ThemeManager.getInstance(this));
        }
        actionButton.setOnClickListener(new LiveBackgroundClickListener(this, 0));
    }

    /**
     * Builds a new background drawable on each call and applies the first matching state among
     * active, locked and free.
     */
    public static void applyBadgeStyle(
            TextView badge, boolean isActive, boolean isLocked, boolean isFree,
            ThemeManager tm, float density) {
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setShape(GradientDrawable.RECTANGLE);
        badgeBg.setCornerRadius((int) (4 * density));

        if (isActive) {
            badge.setText(R.string.livebg_active);
            badge.setTextColor(tm.isClassic() ? tm.getAccentColor() : tm.getPrimaryTextColor());
            badgeBg.setColor(withAlpha(tm.getAccentColor(), 0.20f));
            badgeBg.setStroke((int) (1 * density), withAlpha(tm.getAccentColor(), 0.40f));
            badge.setBackground(badgeBg);
            badge.setVisibility(View.VISIBLE);
        } else if (isLocked) {
            badge.setText(R.string.livebg_tab_pro_badge);
            badge.setTextColor(Color.BLACK);
            badgeBg.setColor(0xFFD4A017);
            badge.setBackground(badgeBg);
            badge.setVisibility(View.VISIBLE);
        } else if (isFree) {
            badge.setText(R.string.livebg_pro_badge);
            badge.setTextColor(0xFF3DD68C);
            badgeBg.setColor(withAlpha(0xFF3DD68C, 0.15f));
            badgeBg.setStroke((int) (1 * density), withAlpha(0xFF3DD68C, 0.35f));
            badge.setBackground(badgeBg);
            badge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's layout space, so the card's layout does not shift when a
            // badge appears.
            badge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // These two registrations are undone in onPause.
        ThemeManager.getInstance(this).addListener(this);
        BroadcastHelper.getInstance(this)
                .registerReceiver(primeStatusReceiver,
                        new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));

        // post queues the task on the UI thread so it runs after onResume returns.
        scrollView.post(new LiveBackgroundTask(this, 3));

        // A new named thread is started on every resume.
        new Thread(new LiveBackgroundTask(this, 4),
                "opus-livebg-wp-probe")
                .start();
    }

    @Override
    public final void onPause() {
        BroadcastHelper.getInstance(this).unregisterReceiver(primeStatusReceiver);
        ThemeManager.getInstance(this).removeListener(this);

        // Releases only attached previews; updatePreviewVisibility can start them again after the
        // screen resumes.
        for (AnimatedBackgroundView view : previewViews) {
            if (view != null && view.attached) {
                view.releaseResources();
            }
        }
        super.onPause();
    }

    @Override
    public final void finish() {
        // The transition is overridden right after super.finish.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // Reapplies the theme to the whole tree first, then header, cards, pills, bottom bar and
        // button; applyTabColors ends by calling refreshTabs.
        ThemeManager theme = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(rootView, theme);
        ThemeManager.applyWindowTheme(getWindow());
        applyThemeBase(theme);
        applyTabColors(theme);
        applyPrimeButtonStyle(theme);
    }

    /**
     * Created when the activity is constructed, before onCreate, so onResume and onPause register
     * and unregister the same instance.
     */
    public final DispatchReceiver primeStatusReceiver = new DispatchReceiver(12, this);
}
