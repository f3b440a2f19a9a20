/*
 * Renders a preview of one theme, looked up from the "theme_id" argument, by painting a
 * phone-frame mock-up in that theme's colors and fonts, and by wiring an apply button whose look
 * and action depend on whether the theme is premium and premium is owned. Z binds the views and
 * stores the theme, and every later method reads theme, rootView or applyButton, so Z has to run
 * first. updateApplyButton runs from both Z and V and rebuilds the button each time, possibly
 * starting a repeating scale pulse that cancelPulseAnimation stops from P and T. V registers
 * primeStatusReceiver and sets the system bar flags; T unregisters it and passes the window to
 * ThemeManager.applyWindowTheme.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;
import broadcast.BroadcastHelper;
import app.dispatch.DispatchReceiver;
import app.hub.OpusCategoryCatalog;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeCatalog;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;
import app.viewtree.LegacyInsetsController;
import app.viewtree.ViewInsetsSupport;
import app.wallpaper.ui.SharedState;
import K.a_2;

public class ThemePreviewFragment extends y_2 {

    /**
     * Built once per fragment instance so that the object registered in V is the same one T
     * unregisters; an unregister call with a different instance would not match the registration.
     */
    public final DispatchReceiver primeStatusReceiver = new DispatchReceiver(8, this);

    public ThemeEvent theme;
    public View rootView;
    public View topBar;
    public View bottomBar;
    public ImageView previewImage;
    public TextView applyButton;
    public TextView secondaryButton;
    /**
     * Holds the running pulse on applyButton, or null when none runs; updateApplyButton only
     * creates a new one when this is null or not started, so repeated refreshes do not stack
     * animators.
     */
    public ObjectAnimator pulseAnimator;

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field because styleText and the later lookups search this root rather than the
        // view passed to Z.
        rootView = inflater.inflate(R.layout.fragment_theme_showcase, container, false);
        return rootView;
    }

    @Override
    public final void P() {
        // Stopping the pulse here also puts the button's scale back to 1, because a cancelled
        // animator leaves its target at whatever scale it had reached.
        cancelPulseAnimation();
        a0 = true;
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        // Resolve theme from arguments
        BaseBundle args = getArguments();
        // With no arguments, or no "theme_id" key, null is passed to findTheme; the code below
        // reads theme fields without a null check, so findTheme must return a theme for every id
        // that reaches it.
        String themeId = args != null ? args.getString("theme_id") : null;
        theme = ThemeCatalog.findTheme(themeId);

        topBar = view.findViewById(R.id.topBar);
        bottomBar = view.findViewById(R.id.bottomBar);
        previewImage = view.findViewById(R.id.previewImage);
        applyButton = view.findViewById(R.id.applyButton);
        secondaryButton = view.findViewById(R.id.secondaryButton);

        ViewInsetsSupport.setInsetsListener(topBar, new InsetsListener(18));
        ViewInsetsSupport.setInsetsListener(bottomBar, new InsetsListener(19));
        
        // Density converts the dp sizes below to pixels; for example, the frame's 34dp corner
        // radius becomes 102px at density 3.
        float density = C().getDisplayMetrics().density;
        FontManager fontManager = FontManager.getInstance(f0());

        // 1) Apply theme colors to layout views
        rootView.setBackgroundColor(theme.backgroundColor);
        topBar.setBackgroundColor(theme.backgroundColor);
        bottomBar.setBackgroundColor(theme.backgroundColor);

        // Phone frame
        GradientDrawable phoneFrameBg = new GradientDrawable();
        phoneFrameBg.setShape(GradientDrawable.RECTANGLE);
        phoneFrameBg.setCornerRadius(34 * density);
        phoneFrameBg.setColor(withAlpha(theme.primaryColor, 0.05f));
        // The stroke is 1.5dp rounded to whole pixels but never below 1: at density 0.75
        // round(1.125) gives 1, and at density 2 it gives 3.
        phoneFrameBg.setStroke(Math.max(1, Math.round(1.5f * density)), withAlpha(theme.primaryColor, 0.45f));
        rootView.findViewById(R.id.phoneFrameContainer).setBackground(phoneFrameBg);

        GradientDrawable screenBg = new GradientDrawable();
        screenBg.setShape(GradientDrawable.RECTANGLE);
        // The inner screen uses a 27dp radius, smaller than the frame's 34dp, and gets its own
        // thinner, fainter stroke.
        screenBg.setCornerRadius(27 * density);
        screenBg.setColor(theme.backgroundColor);
        screenBg.setStroke(Math.max(1, Math.round(density)), withAlpha(theme.primaryColor, 0.18f));
        rootView.findViewById(R.id.phoneScreen).setBackground(screenBg);

        rootView.findViewById(R.id.statusBarPill).setBackground(createRoundedDrawable(density, 2, withAlpha(theme.primaryColor, 0.25f), withAlpha(theme.primaryColor, 0.3f)));
        rootView.findViewById(R.id.statusClockText).setBackgroundColor(withAlpha(theme.primaryColor, 0.2f));
        rootView.findViewById(R.id.statusIconBar).setBackgroundColor(withAlpha(theme.primaryColor, 0.2f));
        rootView.findViewById(R.id.screenContent).setBackgroundColor(withAlpha(theme.primaryColor, 0.12f));

        // Top Bar
        previewImage.setColorFilter(theme.primaryColor);
        styleText(R.id.topBarTitle, fontManager.getSystemRegularFont(), theme.textColor);

        // Mini Player Tabs
        int[] tabIds = {R.id.tabPlayer, R.id.tabDjMode, R.id.tabQueue, R.id.tabLibrary};
        // Each of the four tabs gets the same outlined rounded background; only the first (i == 0)
        // is tinted with the highlight color, and the other three use primary at 60% alpha.
        for (int i = 0; i < tabIds.length; i++) {
            ImageView tab = rootView.findViewById(tabIds[i]);
            GradientDrawable tabBg = T_2.k(GradientDrawable.RECTANGLE);
            tabBg.setCornerRadius(7 * density);
            tabBg.setColor(withAlpha(theme.primaryColor, 0.08f));
            tabBg.setStroke(Math.max(1, Math.round(density)), withAlpha(theme.primaryColor, 0.3f));
            tab.setBackground(tabBg);
            tab.setColorFilter(i == 0 ? theme.highlightColor : withAlpha(theme.primaryColor, 0.6f));
        }
        rootView.findViewById(R.id.equalizerBarsContainer).setBackgroundColor(withAlpha(theme.primaryColor, 0.55f));

        // Mini Player Card and Separators
        View miniThumb = rootView.findViewById(R.id.miniPlayerThumb);
        int thumbColor = theme.highlightColor;
        GradientDrawable thumbBg = new GradientDrawable();
        thumbBg.setShape(GradientDrawable.OVAL);
        thumbBg.setColor(thumbColor);
        miniThumb.setBackground(thumbBg);
        TextView miniTitle = rootView.findViewById(R.id.miniPlayerTitle);
        miniTitle.setTypeface(fontManager.getSystemBoldFont());
        miniTitle.setTextColor(theme.primaryColor);
        miniTitle.setBackground(createRoundedDrawable(density, 4, withAlpha(theme.primaryColor, 0.12f), withAlpha(theme.primaryColor, 0.3f)));
        
        ((ImageView)rootView.findViewById(R.id.miniPlayerSkip)).setColorFilter(withAlpha(theme.primaryColor, 0.6f));
        ((ImageView)rootView.findViewById(R.id.miniPlayerPrevious)).setColorFilter(withAlpha(theme.primaryColor, 0.6f));

        // Body Content Texts
        styleText(R.id.lessonTitleText, fontManager.getMediumFont(), theme.tertiaryTextColor);
        styleText(R.id.bodyDescriptionText, fontManager.getSystemRegularFont(), theme.textColor);
        styleText(R.id.activitiesLabel, fontManager.getMediumFont(), theme.secondaryTextColor);
        styleText(R.id.notesLabel, fontManager.getSystemBoldFont(), withAlpha(theme.highlightColor, 0.5f));
        styleText(R.id.noteTitleText, fontManager.getSystemRegularFont(), theme.textColor);
        ((ImageView)rootView.findViewById(R.id.noteEditIcon)).setColorFilter(withAlpha(theme.primaryColor, 0.6f));

        // Overview Section
        styleText(R.id.overviewTitle, fontManager.getBoldFont(), theme.highlightColor);
        styleText(R.id.overviewTagMood, fontManager.getMediumFont(), theme.secondaryTextColor);
        styleText(R.id.overviewTagMed, fontManager.getMediumFont(), theme.tertiaryTextColor);
        styleText(R.id.unlockedLabel, fontManager.getBoldFont(), theme.textColor);

        // Activity Statistics Grid
        GridLayout statsGrid = rootView.findViewById(R.id.statsGrid);
        statsGrid.removeAllViews();
        int gridSpacing = Math.round(12 * density);
        // Eight cells fill a four-column grid: i % 4 picks the column and i / 4 the row, so i = 5
        // lands in column 1 of row 1 and gets the gridSpacing top margin, while cells 0 to 3 in
        // row 0 get none. removeAllViews above keeps a second pass from adding eight more.
        for (int i = 0; i < 8; i++) {
            LinearLayout container = new LinearLayout(f0());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);

            View ring = new View(f0());
            int ringSize = Math.round(34 * density);
            ring.setLayoutParams(new LinearLayout.LayoutParams(ringSize, ringSize));
            GradientDrawable ringBg = new GradientDrawable();
            ringBg.setShape(GradientDrawable.RECTANGLE);
            ringBg.setCornerRadius(9 * density);
            ringBg.setColor(withAlpha(theme.primaryColor, 0.08f));
            ringBg.setStroke(Math.max(1, Math.round(density)), withAlpha(theme.primaryColor, 0.3f));
            ring.setBackground(ringBg);
            container.addView(ring);

            TextView valText = new TextView(f0());
            valText.setText(D(R.string.theme_value_placeholder));
            valText.setTextSize(8);
            valText.setTypeface(fontManager.getBoldFont());
            valText.setTextColor(withAlpha(theme.secondaryTextColor, 0.85f));
            LinearLayout.LayoutParams valParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            valParams.topMargin = Math.round(4 * density);
            valText.setLayoutParams(valParams);
            container.addView(valText);

            GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
            // Width 0 with column weight 1.0 makes the four columns split the grid width evenly
            // instead of sizing to their content.
            gridParams.width = 0;
            gridParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridParams.columnSpec = GridLayout.spec(i % 4, 1, 1.0f);
            int row = i / 4;
            gridParams.rowSpec = GridLayout.spec(row);
            gridParams.topMargin = row == 0 ? 0 : gridSpacing;
            container.setLayoutParams(gridParams);
            statsGrid.addView(container);
        }

        // Bottom Nav
        LinearLayout bottomNav = rootView.findViewById(R.id.bottomNavContainer);
        bottomNav.setBackground(createRoundedDrawable(density, 14, withAlpha(theme.surfaceColor, 0.92f), withAlpha(theme.primaryColor, 0.3f)));
        int[] navIconIds = {R.id.navLessons, R.id.navNotes, R.id.navActivity, R.id.navCompanion};
        for (int resId : navIconIds) {
            ((ImageView) rootView.findViewById(resId)).setColorFilter(withAlpha(theme.primaryColor, 0.85f));
        }

        // Bottom Navigation Text Metadata
        styleText(R.id.themeJsonText, fontManager.getSystemRegularFont(), theme.textColor);
        ((TextView)rootView.findViewById(R.id.themeJsonText)).setText(theme.name.toLowerCase());
        styleText(R.id.previewNoteText, fontManager.getMediumFont(), theme.secondaryTextColor);
        ((TextView)rootView.findViewById(R.id.previewNoteText)).setText(theme.subtitle);

        // Called here so the button is styled as soon as the views exist; V calls it again so a
        // change in premium status shows on return.
        updateApplyButton();

        previewImage.setOnClickListener(new SettingsClickListener(this, 3));
    }

    @Override
    public final void V() {
        a0 = true;

        BroadcastHelper.getInstance(f0())
                .registerReceiver(primeStatusReceiver, new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));

        // System bar appearance follows the theme background luminance
        Window window = e0().getWindow();
        OpusCategoryCatalog controller = new OpusCategoryCatalog((View) e0().getWindow().getDecorView());
        b_2 insetsController;
        // Three insets controllers are chosen by SDK level: 35 and up, 30 to 34, and anything
        // below 30; all are built from the same window and decor-view wrapper.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new Api35InsetsController(window, controller);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new Api30InsetsController(window, controller);
        } else {
            insetsController = new LegacyInsetsController(window, controller);
        }

        // The same boolean goes to both z and y, so both system bars switch together when the
        // a_2.d value of the background crosses 0.5.
        boolean matchIcons = a_2.d(theme.backgroundColor) > 0.5;
        insetsController.z(matchIcons);
        insetsController.y(matchIcons);

        updateApplyButton();
    }

    @Override
    public final void T() {
        // Unregisters the receiver registered in V, then stops the pulse and hands the window to
        // ThemeManager so the theme-driven bar settings from V do not remain.
        BroadcastHelper.getInstance(f0()).unregisterReceiver(primeStatusReceiver);
        cancelPulseAnimation();
        ThemeManager.applyWindowTheme(e0().getWindow());
        a0 = true;
    }

    /**
     * Rebuilds the apply button and the secondary button from the current theme and premium state,
     * so it can be called repeatedly; it needs theme and applyButton set by Z.
     */
    public final void updateApplyButton() {
        float density = C().getDisplayMetrics().density;
        ThemeManager themeManager = ThemeManager.getInstance(f0());
        FontManager fontManager = FontManager.getInstance(f0());

        // The upsell branch is taken only when the theme is premium and the user lacks premium; a
        // free theme always gets the apply branch.
        boolean requirePrimeUpsell = theme.premium && !themeManager.hasPremium();
        applyButton.setTypeface(fontManager.getRegularFont());

        // The upsell look is an outlined tinted pill with no pulse, and any pulse left over from
        // an earlier apply-state call is cancelled first.
        if (requirePrimeUpsell) {
            cancelPulseAnimation();

            applyButton.setText(D(R.string.theme_button_upgrade_prime));
            applyButton.setTextColor(theme.primaryColor);
            applyButton.setBackground(createRoundedDrawable(density, 25,
                    withAlpha(theme.primaryColor, 0.12f),
                    withAlpha(theme.primaryColor, 0.35f)));
            applyButton.setOnClickListener(new SettingsClickListener(this, 0));
        } else {
            // In the apply branch the label reads restore while the classic mode is active and
            // apply otherwise; both labels share click action 1.
            applyButton.setText(D(themeManager.isClassic()
                    ? R.string.theme_button_restore_themes
                    : R.string.theme_button_apply_theme));

            // The label color is whichever of background or text scores higher under a_2.c against
            // the primary fill; on a tie the background color wins because the test is >=.
            int textColor = a_2.c(theme.backgroundColor, theme.primaryColor)
                    >= a_2.c(theme.textColor, theme.primaryColor)
                    ? theme.backgroundColor
                    : theme.textColor;
            applyButton.setTextColor(textColor);

            GradientDrawable pillBg = new GradientDrawable();
            pillBg.setShape(GradientDrawable.RECTANGLE);
            pillBg.setCornerRadius(25 * density);
            pillBg.setColor(theme.primaryColor);
            applyButton.setBackground(pillBg);

            applyButton.setOnClickListener(new SettingsClickListener(this, 1));

            // Start the pulse only if it is not already running
            if (pulseAnimator == null || !pulseAnimator.isStarted()) {
                // No pulse while the shared state is active
                if (!SharedState.getInstance(f0()).active) {
                    pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            applyButton,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.04f),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.04f));
                    // Each direction takes 1100ms and REVERSE with INFINITE repeats scales 1 →
                    // 1.04 → 1 without end, so a full cycle lasts 2200ms until
                    // cancelPulseAnimation runs.
                    pulseAnimator.setDuration(1100);
                    pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    pulseAnimator.start();
                }
            }

            // Show the apply hint toast once
            SharedPreferences prefs = f0().getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE);
            // The flag is written before the toast is shown, so the hint appears at most once
            // across every later call, including the second call from V.
            if (!prefs.getBoolean("showcase_apply_hint_shown", false)) {
                prefs.edit().putBoolean("showcase_apply_hint_shown", true).apply();
                Toast.makeText(f0(), D(R.string.theme_toast_apply_hint), Toast.LENGTH_LONG).show();
            }
        }

        // The secondary button is styled only when the layout supplied it; the null check covers a
        // layout without that id.
        if (secondaryButton != null) {
            secondaryButton.setTypeface(fontManager.getRegularFont());
            secondaryButton.setTextColor(theme.primaryColor);
            secondaryButton.setBackground(createRoundedDrawable(density, 22,
                    withAlpha(theme.primaryColor, 0.06f),
                    withAlpha(theme.primaryColor, 0.35f)));
            secondaryButton.setOnClickListener(new SettingsClickListener(this, 2));
        }
    }

    /**
     * Null checks let this run even when no pulse exists or before Z has bound applyButton.
     */
    public final void cancelPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        // cancel() stops the animator at its current value, so the scale is reset by hand to avoid
        // leaving the button slightly enlarged.
        if (applyButton != null) {
            applyButton.setScaleX(1f);
            applyButton.setScaleY(1f);
        }
    }

    /**
     * Looks the id up under rootView, so rootView must already be set; an id missing from the
     * layout makes findViewById return null and the next call fails.
     */
    public final void styleText(int viewId, Typeface typeface, int color) {
        TextView textView = rootView.findViewById(viewId);
        textView.setTypeface(typeface);
        textView.setTextColor(color);
    }

    /**
     * Builds a rectangle drawable from T_2.k, with radiusDp converted to pixels and a stroke at
     * least 1px wide; for example, density 2 with radiusDp 25 gives a 50px radius and a 2px
     * stroke.
     */
    public static GradientDrawable createRoundedDrawable(float density, float radiusDp, int fillColor, int strokeColor) {
        GradientDrawable drawable = T_2.k(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusDp * density);
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, Math.round(density)), strokeColor);
        return drawable;
    }

    /**
     * Replaces the color's alpha instead of scaling it, so any existing alpha is discarded:
     * withAlpha(0xFF336699, 0.5f) gives alpha round(127.5) = 128, that is 0x80336699, and 0.05f
     * gives round(12.75) = 13.
     */
    public static int withAlpha(int color, float alphaFraction) {
        return Color.argb(
                Math.round(alphaFraction * 255f),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }
}
