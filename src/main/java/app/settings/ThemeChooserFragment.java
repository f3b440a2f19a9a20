/*
 * Runs a theme picker screen with three parts: a tabbed two-column grid of theme cards, a live
 * preview of the selected theme, and a separate panel of classic-mode switches and accent
 * swatches. Z binds every view, picks the starting tab from the focused or selected theme id,
 * fills the grid and then restyles everything from the ThemeManager singleton. onThemeSelected
 * repeats that restyle whenever the manager reports a new selection. The view fields, cardsById
 * and the two theme ids are shared state that each update method reads. A two-step coachmark can
 * run on first visit: showCoachmark, advanceCoachmark and dismissCoachmark hand control between
 * steps through coachmarkStep, the animator fields and a delayed task on mainHandler, and a
 * preference flag stops it from showing again.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.calculator.ActionClickListener;
import app.widget.crash.Analytics;
import animated.TargetAnimatorUpdateListener;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.settings.ThemePreviewView;
import broadcast.BroadcastHelper;
import app.dispatch.DispatchReceiver;
import app.onboarding.ClassicModeTip;
import app.onboarding.DispatchRunnable;
import app.prime.flow.AppSettings;
import app.theme.FontManager;
import app.theme.ThemeCatalog;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.wallpaper.ui.SharedState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Registers itself as a ThemeSelectionListener on the ThemeManager in V and unregisters in T, so
 * onThemeSelected only arrives between those two calls.
 */
public class ThemeChooserFragment extends y_2 implements ThemeSelectionListener {

    /**
     * Preference key in the "opus_prefs" file; once dismissCoachmark writes true here, Z hides the
     * coachmark instead of starting it.
     */
    private static final String PREF_THEME_TABS_COACHMARK_SEEN = "theme_tabs_coachmark_seen";

    /**
     * Delay before hideCoachmarkTask runs after a coachmark step is shown; each new step removes
     * and re-posts it, so the countdown restarts per step.
     */
    private static final long COACHMARK_AUTO_HIDE_MS = 5000L;
    /**
     * One half-cycle of both the glow and pulse animators, which reverse indefinitely, so a full
     * in-and-out cycle takes 2800 ms.
     */
    private static final long COACHMARK_STEP_DURATION_MS = 1400L;
    /**
     * Fade-in length, used only when the coachmark goes from hidden to visible; moving on to step
     * 1 keeps it shown and does not fade again.
     */
    private static final long COACHMARK_FADE_DURATION_MS = 220L;
    /**
     * Fade-out length in dismissCoachmark, after which that fade's end action runs.
     */
    private static final long COACHMARK_FADE_OUT_DURATION_MS = 200L;
    /**
     * The anchor grows by 3 percent at the pulse peak, scaled from its top centre.
     */
    private static final float PULSE_SCALE = 1.03f;
    /**
     * Low end of the glow animator's range; the glow swings between this and fully opaque.
     */
    private static final float COACHMARK_IDLE_ALPHA = 0.45f;

    /**
     * Tab groupings: Z maps a focused id to a tab index by testing these lists, and the chosen
     * index decides which list fills the grid (graphite 0, accent 1, light 3).
     */
    public static final java.util.List<String> graphiteThemeIds = java.util.Arrays.asList(
            "ghost", "slate", "frost", "obsidian", "carbon", "deep", "vapor");
    /**
     * Forest ids form the start of buildClassicThemeIds, which backs tab 2.
     */
    public static final java.util.List<String> forestThemeIds = java.util.Arrays.asList(
            "moss", "gunmetal", "cedar", "canopy", "basalt", "cobalt", "velvet");
    public static final java.util.List<String> lightThemeIds = java.util.Arrays.asList(
            "linen", "dawn", "vellum", "bloom", "halo", "fern", "lagoon", "iris", "clay");
    public static final java.util.List<String> accentThemeIds = java.util.Arrays.asList(
            "arc", "phantom", "viper", "nova", "amber", "forge", "volt", "jade", "flux", "siren");

    // id -> short descriptive subtitle shown under the theme name.
    public static String displayName(String id) {
        // An unknown id falls through to the default and comes back unchanged; the switch also
        // covers ids that appear in none of the four lists above. Switching on a null String
        // throws NullPointerException.
        switch (id) {
            case "arc": return "electric cyan";
            case "phantom": return "spectral purple";
            case "viper": return "venom green";
            case "nova": return "crimson danger";
            case "obsidian": return "volcanic glass";
            case "amber": return "warm copper";
            case "prism": return "blue & magenta";
            case "flare": return "orange & pink";

            case "porcelain": return "indigo & rust";
            case "ember": return "teal & orange";
            case "claret": return "wine & rose";
            case "tide": return "twilight sea";
            case "relic": return "jade & gold";
            case "orchard": return "pine & persimmon";
            case "mirage": return "lavender & aqua";
            case "vesper": return "crimson & violet";
            case "toxin": return "violet & cyan";
            case "harbor": return "steel & copper";
            case "forge": return "molten orange";
            case "volt": return "electric lime";
            case "jade": return "reef aqua";
            case "siren": return "neon magenta";
            case "flux": return "quantum blue";
            case "ghost": return "minimal silver";
            case "slate": return "brushed steel";
            case "frost": return "ice crystal";
            case "carbon": return "pure contrast";
            case "deep": return "ocean floor";
            case "vapor": return "soft lavender";
            case "moss": return "woodland gold";
            case "gunmetal": return "industrial amber";
            case "cedar": return "leather & patina";
            case "canopy": return "rainforest coral";
            case "basalt": return "quarry stone";
            case "cobalt": return "cobalt dusk";
            case "velvet": return "stage curtain";
            case "linen": return "daylight paper";
            case "dawn": return "glacier clarity";
            case "vellum": return "aged paper";
            case "bloom": return "quiet rose";
            case "halo": return "frost surface";
            case "fern": return "greenhouse sage";
            case "lagoon": return "sea glass";
            case "iris": return "atelier lilac";
            case "clay": return "sunbaked adobe";
            default: return id;
        }
    }

    // Swatches shown in the classic-mode accent picker (first = passthrough / "no override").
    public static final int[] accentColors = {
            0, 0xFF8AB4F8, 0xFF80CBC4, 0xFFA5D6A7,
            0xFFFFE082, 0xFFFFB74D, 0xFFF48FB1, 0xFFCE93D8,
            0xFFEF9A9A, 0xFFB0BEC5
    };

    /**
     * Rebuilds the colour with a new alpha and keeps only its RGB, so any alpha already in color
     * is dropped. For example alpha 0.4 gives round(102.0) = 102, so withAlpha(0xFF8AB4F8, 0.4f)
     * is 0x668AB4F8.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Sets the checked state, then tints thumb and track by state: checked uses the accent (the
     * track at 40 percent), unchecked uses body text colour at 85 percent for the thumb and 20
     * percent for the track.
     */
    public static void styleSwitch(Switch sw, boolean on, int accent, ThemeManager theme) {
        // setChecked notifies the ClassicOptionListener attached in Z whenever the new value
        // differs from the switch's current state.
        sw.setChecked(on);
        android.content.res.ColorStateList thumb = new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{accent, withAlpha(theme.getBodyTextColor(), 0.85f)});
        android.content.res.ColorStateList track = new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{withAlpha(accent, 0.4f), withAlpha(theme.getBodyTextColor(), 0.2f)});
        sw.setThumbTintList(thumb);
        sw.setTrackTintList(track);
    }

    /**
     * Logs a "classic_prime_lock" event tagged with type "accent" and the given state string.
     */
    public static void logAccentLockState(String state) {
        Analytics.logEventWithParams("classic_prime_lock", "type", "accent", "state", state);
    }

    /**
     * A null focusThemeId together with a false openClassicTab gives a fragment with no argument
     * bundle at all. Z handles that case by falling back to the selected theme and the current
     * classic state.
     */
    public static ThemeChooserFragment newInstance(String focusThemeId, boolean openClassicTab) {
        ThemeChooserFragment fragment = new ThemeChooserFragment();
        if (focusThemeId == null && !openClassicTab) {
            return fragment;
        }
        // Only keys that carry a value are stored; Z reads "focus_theme_id" and "open_classic_tab"
        // back through getArguments.
        Bundle args = new Bundle();
        if (focusThemeId != null) {
            args.putString("focus_theme_id", focusThemeId);
        }
        if (openClassicTab) {
            args.putBoolean("open_classic_tab", true);
        }
        fragment.i0(args);
        return fragment;
    }

    /**
     * Forest ids come first in their declared order, then catalog themes, in catalog order, that
     * are in the extra set. The contains check skips extras already present from forest (cobalt,
     * velvet and the rest), so only claret, harbor, tide and mirage can be appended, and only if
     * the catalog lists them and they are not featured.
     */
    public final ArrayList<String> buildClassicThemeIds() {
        // Classic themes = forest + the extra themes from the catalog.
        ArrayList<String> ids = new ArrayList<>(forestThemeIds);
        ThemeManager.getInstance(f0());
        // Skip featured ids and any id already added so there are no duplicates.
        java.util.Set<String> extra = new java.util.HashSet<>(java.util.Arrays.asList(
                "claret", "harbor", "cobalt",
                "velvet", "tide", "basalt", "canopy", "gunmetal", "cedar", "moss", "mirage"));
        // Catalog entries with a null id are ignored.
        for (ThemeEvent ev : ThemeCatalog.allThemes) {
            String id = ev.id;
            if (id != null && extra.contains(id) && !ThemeCatalog.featuredIds.contains(id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    // Mode tab pill: in a classic theme the selected tab is a solid rounded pill, otherwise a tinted ring
    // with accent text; the unselected tab is transparent with hint-colored text.
    public static void styleTab(TextView tab, boolean selected, ThemeManager theme, FontManager fonts, float d) {
        tab.setTypeface(selected ? fonts.getRegularFont() : fonts.getBoldFont());
        GradientDrawable bg = new GradientDrawable();
        boolean classic = theme.isClassic();
        // Classic themes get a 22dp pill radius, others 8dp; at density 2.0 that is 44px against
        // 16px.
        bg.setCornerRadius((classic ? 22 : 8) * d);
        if (selected) {
            if (classic) {
                bg.setColor(theme.getBackgroundColor());
                tab.setTextColor(theme.getTextColor());
            } else {
                bg.setColor(withAlpha(theme.getBackgroundColor(), 0.22f));
                // The ring width rounds 1.5dp: at density 2.625 it is round(3.94) = 4px.
                bg.setStroke(Math.round(1.5f * d), theme.getBackgroundColor());
                tab.setTextColor(theme.getBackgroundColor());
            }
        } else {
            bg.setColor(Color.TRANSPARENT);
            tab.setTextColor(theme.getHintTextColor());
        }
        tab.setBackground(bg);
    }

    /**
     * Id currently applied in ThemeManager, refreshed in Z and in onThemeSelected.
     */
    public String selectedThemeId;
    /**
     * Id being previewed. updateThemeCards marks a card as previewed only when its id equals this
     * and this differs from selectedThemeId; Z and onThemeSelected reset it to selectedThemeId,
     * which clears any preview mark.
     */
    public String pendingThemeId;
    /**
     * True while the classic options panel replaces the theme grid; updateClassicPanel reads it to
     * swap the panels and to style the two mode tabs.
     */
    public boolean showClassicTab;
    /**
     * Coachmark step on screen: 0 anchors on primaryTabTarget, 1 on tabContainer.
     */
    public int coachmarkStep = 0;

    /**
     * Posted with the COACHMARK_AUTO_HIDE_MS delay by showCoachmark and removed by
     * advanceCoachmark and dismissCoachmark. It is a single shared instance so that
     * removeCallbacks can find it.
     */
    public final ThemeStepRunnable hideCoachmarkTask = new ThemeStepRunnable(this, 0);

    // Coachmark pulse on the targeted anchor; stopped in both dismissal and view teardown so no animator
    // keeps driving detached views.
    public View pulsingTarget;
    public ObjectAnimator pulseAnimator;
    /**
     * Drives the glow strip between COACHMARK_IDLE_ALPHA and 1 through a
     * TargetAnimatorUpdateListener; it is null whenever no coachmark step is animating.
     */
    public android.animation.ValueAnimator glowAnimator;

    public ImageView closeButton;
    public TextView headerTitle;
    public View headerView;
    public View tabStrip;
    public View tabFooter;
    public View titleBar;
    public View tabContainer;
    public View tabDivider;
    public TextView applyButton;
    public TextView classicBadge;

    public TextView lockBadge;

    public NestedScrollView scrollView;
    public GridLayout themeGrid;
    public View rootView;
    public View coachmarkView;
    public View coachmarkSpacer;
    public View coachmarkOverlay;
    public View coachmarkGlow;
    public View coachmarkFooter;
    public TextView coachmarkButton;
    public ImageView coachmarkIcon;

    public View previewCard;
    public ThemePreviewView previewView;
    public TextView previewName;
    public TextView titleView;
    public TextView previewTag;

    public View primaryTabTarget;
    public View classicCard;
    public TextView primaryTab;
    public TextView classicTab;
    public View classicPanel;
    public View primaryPanel;
    public TextView classicTitle;
    public TextView classicSubtitle;
    public View classicDivider;
    public TextView glassTitle, glassHint, scrimTitle, scrimHint;
    public TextView wallpaperTitle, wallpaperHint, tintTitle, tintHint;
    public Switch glassSwitch, scrimSwitch, wallpaperSwitch;
    public android.widget.LinearLayout accentSwatchRow;

    public View accentCard;
    public TextView accentHint;
    public TextView unlockButton;
    public TextView ghostButton;
    public TextView classicModeToggle;

    /**
     * Tab roots and labels, in the order Z binds them. The index doubles as selectedTabIndex, so
     * both arrays must stay five long and aligned.
     */
    public final View[] tabViews = new View[5];
    public final TextView[] tabLabels = new TextView[5];
    /**
     * Mapping used in Z: 0 graphite, 1 accent, 2 classic ids, 3 light, 4 featured catalog ids.
     */
    public int selectedTabIndex = 0;
    /**
     * One holder per grid card, keyed by theme id; populateThemeGrid clears and refills it
     * together with the grid, and updateThemeCards walks it.
     */
    public final HashMap<String, ItemViewHolder> cardsById = new HashMap<>();

    /**
     * Main-looper handler for the coachmark auto-hide; P removes every pending callback and
     * message from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listens for "opus.ACTION_PRIME_STATUS_CHANGED"; registered in V and unregistered in T.
     */
    public final DispatchReceiver statusReceiver = new DispatchReceiver(7, this);

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_themes, container, false);
        return rootView;
    }

    @Override
    public final void T() {
        dismissCoachmark("background");
        BroadcastHelper.getInstance(f0()).unregisterReceiver(statusReceiver);
        ThemeManager.getInstance(f0()).removeListener(this);
        a0 = true;
    }

    @Override
    public final void V() {
        a0 = true;
        ThemeManager.getInstance(f0()).addListener(this);
        BroadcastHelper.getInstance(f0()).registerReceiver(statusReceiver, new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));
    }

    @Override
    public final void P() {
        mainHandler.removeCallbacksAndMessages(null);
        if (themeGrid != null) {
            themeGrid.animate().cancel();
        }
        if (classicBadge != null) {
            classicBadge.animate().cancel();
        }
        clearCoachmarkAnimations();
        a0 = true;
    }

    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        headerView = view.findViewById(R.id.theme_header);
        tabStrip = view.findViewById(R.id.theme_tab_strip);
        tabFooter = view.findViewById(R.id.theme_tab_footer);
        closeButton = view.findViewById(R.id.btn_close);
        headerTitle = view.findViewById(R.id.theme_title);
        titleBar = view.findViewById(R.id.theme_title_bar);
        applyButton = view.findViewById(R.id.btn_apply);
        ProgressBar progressBar = view.findViewById(R.id.progress_theme);

        // The title bar starts hidden, but applyThemeColors still colours it, so it must be
        // present in the layout.
        titleBar.setVisibility(View.GONE);
        tabContainer = view.findViewById(R.id.tab_container);
        tabDivider = view.findViewById(R.id.tab_divider);
        tabViews[0] = view.findViewById(R.id.tab_holo);
        tabViews[1] = view.findViewById(R.id.tab_prime);
        tabViews[2] = view.findViewById(R.id.tab_vintage);
        tabViews[3] = view.findViewById(R.id.tab_tactical);
        tabViews[4] = view.findViewById(R.id.tab_classic);
        tabLabels[0] = view.findViewById(R.id.tab_holo_label);
        tabLabels[1] = view.findViewById(R.id.tab_prime_label);
        tabLabels[2] = view.findViewById(R.id.tab_vintage_label);
        tabLabels[3] = view.findViewById(R.id.tab_tactical_label);
        tabLabels[4] = view.findViewById(R.id.tab_classic_label);
        classicBadge = view.findViewById(R.id.tab_classic_badge);
        scrollView = view.findViewById(R.id.theme_scroll);
        themeGrid = view.findViewById(R.id.theme_grid);
        coachmarkView = view.findViewById(R.id.theme_coachmark);
        coachmarkSpacer = view.findViewById(R.id.theme_coachmark_spacer);
        coachmarkOverlay = view.findViewById(R.id.theme_coachmark_overlay);
        coachmarkGlow = view.findViewById(R.id.theme_coachmark_glow);
        coachmarkFooter = view.findViewById(R.id.theme_coachmark_footer);
        coachmarkButton = view.findViewById(R.id.theme_coachmark_button);
        coachmarkIcon = view.findViewById(R.id.theme_coachmark_icon);
        previewCard = view.findViewById(R.id.theme_preview_card);
        previewView = view.findViewById(R.id.theme_preview);
        previewName = view.findViewById(R.id.theme_preview_name);
        titleView = view.findViewById(R.id.theme_title_text);
        previewTag = view.findViewById(R.id.theme_preview_tag);

        primaryTabTarget = view.findViewById(R.id.theme_primary_tab_target);
        classicCard = view.findViewById(R.id.classic_card);
        primaryTab = view.findViewById(R.id.tab_primary_mode);
        classicTab = view.findViewById(R.id.tab_classic_mode);
        classicPanel = view.findViewById(R.id.classic_panel);
        primaryPanel = view.findViewById(R.id.theme_primary_panel);
        classicTitle = view.findViewById(R.id.classic_title);
        classicSubtitle = view.findViewById(R.id.classic_subtitle);
        this.classicDivider = view.findViewById(R.id.classic_divider);
        glassTitle = view.findViewById(R.id.classic_glass_title);
        glassHint = view.findViewById(R.id.classic_glass_hint);
        scrimTitle = view.findViewById(R.id.classic_scrim_title);
        scrimHint = view.findViewById(R.id.classic_scrim_hint);
        wallpaperTitle = view.findViewById(R.id.classic_wallpaper_title);
        wallpaperHint = view.findViewById(R.id.classic_wallpaper_hint);
        tintTitle = view.findViewById(R.id.classic_tint_title);
        tintHint = view.findViewById(R.id.classic_tint_hint);
        glassSwitch = view.findViewById(R.id.classic_glass_switch);
        scrimSwitch = view.findViewById(R.id.classic_scrim_switch);
        wallpaperSwitch = view.findViewById(R.id.classic_wallpaper_switch);
        accentSwatchRow = view.findViewById(R.id.classic_accent_row);
        lockBadge = view.findViewById(R.id.classic_lock_badge);
        accentCard = view.findViewById(R.id.accent_card);
        accentHint = view.findViewById(R.id.classic_accent_hint);
        unlockButton = view.findViewById(R.id.classic_unlock_button);
        ghostButton = view.findViewById(R.id.classic_ghost_button);
        classicModeToggle = view.findViewById(R.id.classic_mode_toggle);

        // A one-shot "open_classic_tab" argument lands on the classic options; otherwise they show when the
        // current theme is already classic.
        boolean openedClassicTab = getArguments() != null && getArguments().getBoolean("open_classic_tab", false);
        showClassicTab = openedClassicTab
                || ThemeManager.getInstance(f0()).isClassic();
        // Removing the key stops the forced classic view from coming back when Z runs again with
        // the same arguments. The analytics event and the tip flag are recorded only on that first
        // landing.
        if (openedClassicTab) {
            getArguments().remove("open_classic_tab");
            Analytics.logEvent("chrome_tab_view", "tab", "classic");
            ClassicModeTip.markClassicTipSeen(f0());
        }

        // One ThemeTabClickListener class serves several controls, told apart by the int passed: 0
        // primary tab, 1 classic tab, 2 mode toggle and apply button, 3 unlock, 4 ghost, 5 close,
        // 6 coachmark tap.
        primaryTab.setOnClickListener(new ThemeTabClickListener(this, 0));
        classicTab.setOnClickListener(new ThemeTabClickListener(this, 1));
        classicModeToggle.setOnClickListener(new ThemeTabClickListener(this, 2));

        // The switch listeners are attached before updateClassicPanel sets the switches from
        // preferences, so those first setChecked calls reach them.
        glassSwitch.setOnCheckedChangeListener(new ClassicOptionListener(this, 0));
        scrimSwitch.setOnCheckedChangeListener(new ClassicOptionListener(this, 1));
        wallpaperSwitch.setOnCheckedChangeListener(new ClassicOptionListener(this, 2));

        unlockButton.setOnClickListener(new ThemeTabClickListener(this, 3));
        ghostButton.setOnClickListener(new ThemeTabClickListener(this, 4));

        // Needs primaryTab bound and showClassicTab set, both of which happen above.
        updateClassicPanel();

        // Inset the custom header and the title bar for the system bars.
        WeakHashMap viewTags = T.N_2.a;
        T.E_2.l(headerView, new InsetsPaddingListener(this, 0));
        T.E_2.l(titleBar, new InsetsPaddingListener(this, 1));

        FontManager chooserFonts = FontManager.getInstance(f0());
        headerTitle.setTypeface(chooserFonts.getSystemRegularFont());
        applyButton.setTypeface(chooserFonts.getRegularFont());

        // Both ids start equal, so no card shows as previewed on first draw.
        selectedThemeId = ThemeManager.getInstance(f0()).getSelectedThemeId();
        pendingThemeId = selectedThemeId;
        String focusThemeId = getArguments() != null ? getArguments().getString("focus_theme_id") : null;
        if (focusThemeId == null) {
            focusThemeId = selectedThemeId;
        }
        // Order matters when the lists overlap: featured membership wins, then accent, graphite,
        // light and classic, and an id in none of them lands on tab 0. For example "moss" is only
        // in forest, so it reaches buildClassicThemeIds and selects tab 2.
        if (ThemeCatalog.featuredIds.contains(focusThemeId)) {
            selectedTabIndex = 4;
        } else if (accentThemeIds.contains(focusThemeId)) {
            selectedTabIndex = 1;
        } else if (graphiteThemeIds.contains(focusThemeId)) {
            selectedTabIndex = 0;
        } else if (lightThemeIds.contains(focusThemeId)) {
            selectedTabIndex = 3;
        } else if (buildClassicThemeIds().contains(focusThemeId)) {
            selectedTabIndex = 2;
        } else {
            selectedTabIndex = 0;
        }

        // ActionClickListener receives the tab index, so one class serves all five tabs.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(new ActionClickListener(i, 6, this));
        }
        // The badge shows until its seen flag is stored; landing directly on tab 4 stores the flag
        // and hides the badge at once.
        if (classicBadge != null) {
            android.content.SharedPreferences prefs = f0().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
            if (prefs.getBoolean("theme_dual_tab_badge_seen", false)) {
                classicBadge.setVisibility(View.GONE);
            } else if (selectedTabIndex == 4) {
                prefs.edit().putBoolean("theme_dual_tab_badge_seen", true).apply();
                classicBadge.setVisibility(View.GONE);
            } else {
                classicBadge.setVisibility(View.VISIBLE);
            }
        }
        List<String> ids;
        // Uses the same index mapping as the checks above, so the grid lists the tab that was just
        // chosen.
        switch (selectedTabIndex) {
            case 1: ids = accentThemeIds; break;
            case 4: ids = ThemeCatalog.featuredIds; break;
            case 2: ids = buildClassicThemeIds(); break;
            case 3: ids = lightThemeIds; break;
            default: ids = graphiteThemeIds; break;
        }
        // populateThemeGrid must run before updateThemeCards, which only styles holders already in
        // cardsById.
        populateThemeGrid(ids);
        applyThemeColors();
        updatePreview();

        updateThemeCards();
        refreshButtonStyle();

        closeButton.setOnClickListener(new ThemeTabClickListener(this, 5));
        applyButton.setOnClickListener(new ThemeTabClickListener(this, 2));
        // If the layout has no coachmark view, there is nothing left to set up.
        if (coachmarkView == null) {
            return;
        }
        boolean seen = f0()
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getBoolean(PREF_THEME_TABS_COACHMARK_SEEN, false);
        if (seen) {
            coachmarkView.setVisibility(View.GONE);
            return;
        }
        // Starts at step 0 and posts a ThemeStepRunnable on the coachmark view. showCoachmark
        // skips any anchor whose height is still 0, so the steps depend on layout having happened.
        coachmarkStep = 0;
        coachmarkView.post(new ThemeStepRunnable(this, 1));
    }

    @Override
    public final void onThemeSelected(ThemeEvent theme) {
        if (!H()) {
            return;
        }
        selectedThemeId = ThemeManager.getInstance(f0()).getSelectedThemeId();
        pendingThemeId = selectedThemeId;
        applyThemeColors();
        updatePreview();
        updateClassicPanel();
        updateThemeCards();
        refreshButtonStyle();
    }

    /**
     * Moves from step 0 to step 1, clearing the old step's animators first because showCoachmark
     * assigns new ones over the same fields. At step 1 or later it dismisses with the given
     * result. The auto-hide task is removed even when the coachmark is not showing.
     */
    public final void advanceCoachmark(String result) {
        mainHandler.removeCallbacks(hideCoachmarkTask);
        if (coachmarkView == null || coachmarkView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (coachmarkStep < 1) {
            clearCoachmarkAnimations();
            showCoachmark(coachmarkStep + 1);
            return;
        }
        dismissCoachmark(result);
    }

    /**
     * Paints the chrome from ThemeManager. As elsewhere in this class, getBackgroundColor acts as
     * the accent: it tints the close icon, tab strip (20 percent), footer (12 percent), tabs and
     * apply button, while getTextColor fills the header and title bar.
     */
    public final void applyThemeColors() {
        ThemeManager theme = ThemeManager.getInstance(f0());
        int bg = K.a_2.b(theme.getTextColor(), 0.1f, 0xFF8AA0B8);
        rootView.setBackgroundColor(bg);
        headerView.setBackgroundColor(theme.getTextColor());
        titleBar.setBackgroundColor(theme.getTextColor());
        closeButton.setColorFilter(theme.getBackgroundColor());
        headerTitle.setTextColor(theme.getBodyTextColor());

        tabStrip.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.2f));

        tabFooter.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.12f));

        updateTabs(theme.getBackgroundColor());
        styleActionButton(theme, theme.getBackgroundColor());
    }

    /**
     * Restyles only the apply button, for callers that do not need the full chrome pass.
     */
    public final void refreshButtonStyle() {
        ThemeManager theme = ThemeManager.getInstance(f0());
        styleActionButton(theme, theme.getBackgroundColor());
    }

    /**
     * Draws the large preview for selectedThemeId in that theme's own colours, while the
     * surrounding chrome uses ThemeManager's colours.
     */
    public final void updatePreview() {
        ThemeEvent theme = ThemeCatalog.findTheme(selectedThemeId);
        float d = C().getDisplayMetrics().density;

        FontManager fonts = FontManager.getInstance(f0());
        GradientDrawable frame = T_2.k(GradientDrawable.RECTANGLE);
        frame.setCornerRadius(14 * d);
        frame.setColor(theme.surface);
        // The border is 1.5dp rounded, in the theme accent at half alpha; at density 3 it is
        // round(4.5) = 5px.
        frame.setStroke(Math.round(1.5f * d), withAlpha(theme.accent, 0.5f));
        previewCard.setBackground(frame);
        previewCard.setClipToOutline(true);
        previewView.setTheme(theme);
        previewView.setCompact(false);

        // Theme name in the theme's text colour.
        previewName.setText(theme.id);
        previewName.setTypeface(fonts.getSystemRegularFont());
        previewName.setTextColor(theme.text);
        // Subtitle in a washed-out text colour.
        titleView.setText(displayName(theme.id));
        titleView.setTypeface(fonts.getMediumFont());
        titleView.setTextColor(withAlpha(theme.text, 0.6f));
        // Preview pill in the theme's secondary colour.
        previewTag.setTypeface(fonts.getMediumFont());
        previewTag.setTextColor(theme.secondary);
        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setShape(GradientDrawable.RECTANGLE);
        tagBg.setCornerRadius(4 * d);
        tagBg.setColor(withAlpha(theme.secondary, 0.15f));
        // Hairline stroke: 0.5dp rounds to 1px at density 2 and to 2px at density 3.
        tagBg.setStroke(Math.round(0.5f * d), withAlpha(theme.accent, 0.5f));
        previewTag.setBackground(tagBg);
    }

    /**
     * Restyles the mode tabs and shows either the grid or the classic panel according to
     * showClassicTab. When the panel is shown, it also fills in the panel's switches, accent
     * swatches, lock badge and accent card. It returns at once before Z has bound primaryTab or
     * while H() is false.
     */
    public final void updateClassicPanel() {
        if (primaryTab == null || !H()) {
            return;
        }

        Context ctx = f0();
        ThemeManager theme = ThemeManager.getInstance(ctx);
        FontManager fonts = FontManager.getInstance(ctx);
        float d = C().getDisplayMetrics().density;
        // classicActive says whether the applied theme is classic, and showClassic says which
        // panel is being viewed. They can differ, and the mode toggle below reacts to that
        // difference.
        boolean classicActive = theme.isClassic();
        SharedPreferences prefs = theme.prefs;
        boolean showClassic = showClassicTab;

        if (classicCard != null) {
            GradientDrawable card = new GradientDrawable();
            // Classic themes get a rounder card tinted with body text colour, others a tighter
            // card tinted with the accent. The stroke stays at least 1px even if density rounds to
            // 0.
            if (classicActive) {
                card.setCornerRadius(26 * d);
                card.setColor(withAlpha(theme.getBodyTextColor(), 0.06f));
                card.setStroke(Math.max(1, Math.round(d)), withAlpha(theme.getBodyTextColor(), 0.1f));
            } else {
                card.setCornerRadius(12 * d);
                card.setColor(withAlpha(theme.getBackgroundColor(), 0.05f));
                card.setStroke(Math.max(1, Math.round(d)), withAlpha(theme.getBackgroundColor(), 0.28f));
            }
            classicCard.setBackground(card);
        }

        // Exactly one of the two mode tabs is drawn as selected.
        styleTab(primaryTab, !showClassic, theme, fonts, d);
        styleTab(classicTab, showClassic, theme, fonts, d);

        if (primaryPanel != null) primaryPanel.setVisibility(showClassic ? View.GONE : View.VISIBLE);
        // Theme picking is hidden while the classic panel is showing.
        if (tabContainer != null) tabContainer.setVisibility(showClassic ? View.GONE : View.VISIBLE);
        if (scrollView != null) scrollView.setVisibility(showClassic ? View.GONE : View.VISIBLE);
        if (classicPanel != null) classicPanel.setVisibility(showClassic ? View.VISIBLE : View.GONE);

        int accent = theme.getBackgroundColor();
        if (classicModeToggle != null) {
            // The toggle is muted when the viewed panel already matches the applied mode and
            // filled with the accent when they differ. It is hidden when the primary panel is
            // viewed and a non-classic theme is applied.
            boolean sameAsSelected = showClassic == classicActive;
            if (!showClassic && !classicActive) {
                classicModeToggle.setVisibility(View.GONE);
            } else {
                classicModeToggle.setVisibility(View.VISIBLE);
                classicModeToggle.setTypeface(fonts.getRegularFont());
                classicModeToggle.setText(showClassic
                        ? R.string.opus_opus_theme_apply_classic_mode
                        : R.string.opus_opus_theme_use_this_mode);

                GradientDrawable btn = new GradientDrawable();
                btn.setCornerRadius(24 * d);
                if (sameAsSelected) {
                    btn.setColor(withAlpha(theme.getBodyTextColor(), 0.08f));
                    classicModeToggle.setTextColor(withAlpha(theme.getBodyTextColor(), 0.7f));
                } else {
                    btn.setColor(accent);
                    classicModeToggle.setTextColor(theme.getContrastingColor());
                }
                classicModeToggle.setBackground(btn);
            }
        }

        // Everything below styles only the classic panel, so it is skipped when that panel is
        // hidden or absent.
        if (!showClassic || classicPanel == null) {
            return;
        }

        classicTitle.setTypeface(fonts.getBoldFont());
        classicTitle.setTextColor(theme.getBodyTextColor());
        classicTitle.setText(R.string.opus_opus_theme_classic_mod_controls);
        classicSubtitle.setTypeface(fonts.getMediumFont());
        classicSubtitle.setTextColor(withAlpha(theme.getHintTextColor(), 0.9f));
        classicSubtitle.setText(R.string.opus_opus_theme_classic_customization_description);
        classicDivider.setBackgroundColor(withAlpha(theme.getBodyTextColor(), 0.08f));

        // All four title and four hint views must be present in the layout, since they are used
        // without null checks.
        TextView[] titles = {glassTitle, scrimTitle, wallpaperTitle, tintTitle};
        for (TextView t : titles) {
            t.setTypeface(fonts.getBoldFont());
            t.setTextColor(theme.getBodyTextColor());
        }

        TextView[] hints = {glassHint, scrimHint, wallpaperHint, tintHint};
        for (TextView t : hints) {
            t.setTypeface(fonts.getMediumFont());
            t.setTextColor(theme.getHintTextColor());
        }

        // A missing preference counts as enabled for all three options.
        styleSwitch(glassSwitch, prefs.getBoolean("classic_glass_enabled", true), accent, theme);
        styleSwitch(scrimSwitch, prefs.getBoolean("classic_scrim_enabled", true), accent, theme);
        styleSwitch(wallpaperSwitch, prefs.getBoolean("classic_no_wallpaper_filter", true), accent, theme);

        // accent color swatches
        if (accentSwatchRow != null) {
            // The swatches are rebuilt from scratch on each call, so selection and lock state
            // match the current settings.
            accentSwatchRow.removeAllViews();
            // The accent in use comes from theme.accentCache. When that is 0, the stored
            // "classic_accent_color" is used only with Prime active, otherwise 0, which selects
            // the passthrough swatch. theme.premium is filled lazily before it is used.
            int currentAccent = theme.accentCache;
            if (currentAccent == 0) {
                if (theme.premium == null) {
                    theme.premium = AppSettings.getInstance(theme.appContext);
                }
                currentAccent = theme.premium.isPrimeActive()
                        ? prefs.getInt("classic_accent_color", 0) : 0;
            }
            boolean locked = !AppSettings.getInstance(f0()).isPrimeActive();
            // Sizes truncate: at density 2.625, 38dp is 99px and 10dp is 26px.
            int sz = (int) (38 * d), gap = (int) (10 * d);
            for (int c : accentColors) {
                View sw = new View(f0());
                android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(sz, sz);
                lp.setMarginEnd(gap);
                sw.setLayoutParams(lp);
                // Colours are compared as exact ints, so only a stored accent identical to an
                // entry of accentColors gets the selection ring.
                boolean sel = c == currentAccent;
                GradientDrawable swBg = T_2.k(GradientDrawable.OVAL);
                // Swatch 0 is drawn as a four-colour diagonal gradient instead of a flat fill.
                if (c == 0) {
                    swBg.setColors(new int[]{0xFF8AB4F8, 0xFFCE93D8, 0xFFFFB74D, 0xFFA5D6A7});
                    swBg.setOrientation(GradientDrawable.Orientation.TL_BR);
                } else {
                    swBg.setColor(c);
                }
                if (sel) {
                    swBg.setStroke((int) (2.5f * d), theme.getBodyTextColor());
                }
                sw.setBackground(swBg);
                // Each listener captures the locked flag at this moment; after Prime state
                // changes, this method has to run again to rebuild the row.
                sw.setOnClickListener(new AccentColorClickListener(this, locked, c, theme));
                accentSwatchRow.addView(sw);
            }
        }

        // Prime lock badge, and the accent override card when an override is set in a classic theme.
        if (lockBadge != null && accentCard != null) {

            // The badge uses a fixed gold with black text, independent of theme colours, and is
            // shown only without Prime.
            if (!AppSettings.getInstance(f0()).isPrimeActive()) {
                GradientDrawable badge = new GradientDrawable();
                badge.setCornerRadius(8 * d);
                badge.setColor(0xFFD4A017);
                lockBadge.setBackground(badge);
                lockBadge.setTextColor(0xFF000000);
                lockBadge.setTypeface(fonts.getMediumFont());
                lockBadge.setVisibility(View.VISIBLE);
            } else {
                lockBadge.setVisibility(View.GONE);
            }

            // The accent card appears only when an override is cached and the applied theme is
            // classic; its buttons are styled here each time it is shown.
            if (theme.accentCache != 0 && theme.isClassic()) {
                accentCard.setVisibility(View.VISIBLE);

                GradientDrawable acBg = new GradientDrawable();
                acBg.setCornerRadius(16 * d);
                acBg.setColor(withAlpha(theme.getBodyTextColor(), 0.06f));
                acBg.setStroke(Math.max(1, Math.round(d)), withAlpha(0xFFD4A017, 0.35f));
                accentCard.setBackground(acBg);

                accentHint.setTypeface(fonts.getMediumFont());
                accentHint.setTextColor(theme.getHintTextColor());

                GradientDrawable unlockBg = new GradientDrawable();
                unlockBg.setCornerRadius(22 * d);
                unlockBg.setColor(0xFFD4A017);
                unlockButton.setBackground(unlockBg);
                unlockButton.setTextColor(0xFF000000);
                unlockButton.setTypeface(fonts.getRegularFont());

                GradientDrawable ghostBg = new GradientDrawable();
                ghostBg.setCornerRadius(22 * d);
                ghostBg.setColor(withAlpha(theme.getBodyTextColor(), 0.08f));
                ghostButton.setBackground(ghostBg);
                ghostButton.setTextColor(withAlpha(theme.getBodyTextColor(), 0.7f));
                ghostButton.setTypeface(fonts.getBoldFont());
            } else {
                accentCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restyles every card in cardsById from its own theme's colours plus ThemeManager's chrome
     * colours, then refreshes the tab row. A card's status badge follows three checks in priority
     * order: selected, then locked, then plain, and the preview flag changes the border and the
     * plain ring.
     */
    public final void updateThemeCards() {
        ThemeManager tm = ThemeManager.getInstance(f0());
        boolean hasPrime = tm.hasPremium();
        int accent = tm.getBackgroundColor( );

        for (ItemViewHolder holder : cardsById.values()) {
            float d = C().getDisplayMetrics().density;
            FontManager fonts = FontManager.getInstance(f0());
            ThemeEvent theme = holder.item;
            String id = theme.id;

            int cardAccent = theme.accent;
            int cardSurface = theme.surface;
            int cardText = theme.text;
            int cardSecondary = theme.secondary;
            boolean grad = theme.gradient;

            boolean selected = id.equals(selectedThemeId);
            // A card is previewed only when it holds the pending id and that id differs from the
            // applied one.
            boolean preview = id.equals(pendingThemeId) && !pendingThemeId.equals(selectedThemeId);
            // Locked cards count as unlocked once hasPremium is true.
            boolean locked = theme.locked && !hasPrime;

            // Border by state: selected is 3dp in the card accent, previewed 2dp at 60 percent
            // accent, otherwise 1.5dp in 0x2EFFFFFF. At density 2 that gives 6, 4 and 3px.
            int strokeW = selected ? Math.round(3f * d) : preview ? Math.round(2f * d) : Math.round(1.5f * d);
            int strokeC = selected ? cardAccent : preview ? withAlpha(cardAccent, 0.6f) : 0x2EFFFFFF;

            GradientDrawable cardBg = T_2.k(GradientDrawable.RECTANGLE);
            cardBg.setCornerRadius(12 * d);
            cardBg.setColor(tm.getSubtextColor());
            cardBg.setStroke(strokeW, strokeC);
            holder.selectionView.setBackground(cardBg);
            holder.selectionView.setClipToOutline(true);

            holder.previewView.setBackgroundColor(cardSurface);

            GradientDrawable titleBar = new GradientDrawable();
            titleBar.setShape(GradientDrawable.RECTANGLE);
            titleBar.setCornerRadius(2 * d);
            titleBar.setColor(withAlpha(cardText, 0.3f));
            holder.titleView.setBackground(titleBar);

            GradientDrawable subBar = new GradientDrawable();
            subBar.setShape(GradientDrawable.RECTANGLE);
            subBar.setCornerRadius(2 * d);
            subBar.setColor(withAlpha(cardAccent, 0.5f));
            holder.subtitleView.setBackground(subBar);

            GradientDrawable accentGrad = new GradientDrawable();
            accentGrad.setShape(GradientDrawable.RECTANGLE);
            accentGrad.setCornerRadius(subBar.getCornerRadius());
            accentGrad.setColor(subBar.getColor());
            // Gradient themes recolour the accent strip with their secondary colour at half alpha.
            if (grad) accentGrad.setColor(withAlpha(cardSecondary, 0.5f));
            holder.accentView.setBackground(accentGrad);

            // The mockup bar is 60% of the mockup width; until laid out, a fixed width is used and
            // the card is re-measured after layout.
            int mockW = holder.previewView.getWidth();
            ViewGroup.LayoutParams barLp = holder.mockupBar.getLayoutParams();
            // At density 2 an unmeasured card gets 160px; once measured at 300px wide it gets
            // 180px.
            barLp.width = (int) (mockW > 0 ? mockW * 0.6f : 80 * d);
            holder.mockupBar.setLayoutParams(barLp);

            GradientDrawable chip = new GradientDrawable();
            chip.setShape(GradientDrawable.RECTANGLE);
            chip.setCornerRadius(2 * d);
            chip.setColor(withAlpha(cardAccent, 0.15f));
            holder.mockupBar.setBackground(chip);
            // A DispatchRunnable for this holder is posted only while the preview still has no
            // width.
            if (mockW <= 0 ) holder.previewView.post(new DispatchRunnable(this, 26, holder));

            holder.bottomBar.setBackgroundColor(tm.getSubtextColor());
            // Mock buttons: the left one is the surface colour with a faint accent ring, the right
            // one is the card accent (or, for gradient themes, an accent-to-secondary oval), and
            // the third uses the text colour.
            holder.leftButton.setBackground(createBorderedDrawable(cardSurface, d, withAlpha(accent, 0.3f)));
            if (grad) {
                GradientDrawable sqGrd = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                        new int[]{cardAccent, cardSecondary});
                sqGrd.setShape(GradientDrawable.OVAL);
                holder.rightButton.setBackground(sqGrd);
            } else holder.rightButton.setBackground(createBorderedDrawable(cardAccent, d, 0));
            holder.moreButton.setBackground(createBorderedDrawable(cardText, d, withAlpha(accent, 0.15f)));

            holder.primaryLabel.setText(id);
            holder.primaryLabel.setTypeface(fonts.getBoldFont());
            holder.primaryLabel.setTextColor(tm.getBodyTextColor());

            holder.secondaryLabel.setText(displayName(id));
            holder.secondaryLabel.setTypeface(fonts.getMediumFont());
            holder.secondaryLabel.setTextColor(tm.getHintTextColor());

            TextView checkLabel = holder.statusLabel;
            if (checkLabel != null) {
                // The pill is hidden on the selected card. On other cards a tap on the pill goes
                // to ThemeItemClickListener mode 1, while a tap on the card itself uses mode 0,
                // set in populateThemeGrid.
                if (selected) {
                    checkLabel.setVisibility(View.GONE);
                } else {
                    checkLabel.setVisibility(View.VISIBLE);
                    checkLabel.setTypeface(fonts.getRegularFont());
                    checkLabel.setTextColor(withAlpha(accent, 0.85f));
                    GradientDrawable pillBg = new GradientDrawable();
                    pillBg.setShape(GradientDrawable.RECTANGLE);
                    pillBg.setCornerRadius(15 * d);
                    pillBg.setColor(withAlpha(accent, 0.07f));
                    pillBg.setStroke(Math.max(1, Math.round(d)), withAlpha(accent, 0.35f));
                    checkLabel.setBackground(pillBg);
                    checkLabel.setOnClickListener(new ThemeItemClickListener(this, theme, 1));
                }
            }

            // All status views are reset first because holders are restyled again and again; each
            // branch below then turns on only its own view.
            holder.tertiaryLabel.setVisibility(View.GONE);
            holder.lockLabel.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
            holder.checkView.setBackground(null);

            holder.iconView.setVisibility(View.GONE);
            if (selected) {
                holder.tertiaryLabel.setVisibility(View.VISIBLE);
                holder.tertiaryLabel.setTypeface(fonts.getMediumFont());
                holder.tertiaryLabel.setTextColor(withAlpha(accent, 0.7f));
                GradientDrawable chk = new GradientDrawable();
                chk.setShape(GradientDrawable.OVAL);
                chk.setColor(cardAccent);
                chk.setStroke(Math.round(1.5f * d), cardSurface);
                holder.iconView.setBackground(chk);
                // Check mark colour: K.a_2.c is applied to the surface and to the text against the
                // card accent, and surface is used when its result is at least as high as the
                // text's.
                holder.iconView.setColorFilter(K.a_2.c(cardSurface, cardAccent)
                        >= K.a_2.c(cardText, cardAccent) ? cardSurface : cardText);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (locked) {
                holder.lockLabel.setVisibility(View.VISIBLE);
                holder.lockLabel.setTypeface(fonts.getMediumFont());
                holder.lockLabel.setTextColor(0xFF000000);
                GradientDrawable lockBg = new GradientDrawable();
                lockBg.setShape(GradientDrawable.RECTANGLE);
                lockBg.setCornerRadius(4 * d);
                lockBg.setColor(0xFFD4A017);
                holder.lockLabel.setBackground(lockBg);
            } else {
                // Plain cards show an empty ring, in solid accent when previewed and 25 percent
                // accent otherwise. A previewed card also gets an inner accent dot inset 3dp on
                // each side, round(6.0) = 6px at density 2.
                holder.checkView.setVisibility(View.VISIBLE);
                Drawable ring = T_2.l(GradientDrawable.OVAL, Color.TRANSPARENT);
                ((GradientDrawable) ring).setStroke(Math.round(d), preview ? accent : withAlpha(accent, 0.25f));
                if (preview) {
                    GradientDrawable inner = T_2.l(GradientDrawable.OVAL, accent);
                    LayerDrawable dot = new LayerDrawable(new Drawable[]{ring, inner});
                    int p = Math.round(3 * d);
                    dot.setLayerInset(1, p, p, p, p);
                    ring = dot;
                }
                holder.checkView.setBackground(ring);
            }
        }
        // The tabs are refreshed here as well, so a card refresh alone keeps the tab row in step
        // with the chrome accent.
        updateTabs(tm.getBackgroundColor( ));
    }

    /**
     * Apply button: a 25dp pill with the accent at 12 percent alpha, so 0xFF8AB4F8 becomes
     * 0x1F8AB4F8 (round(30.6) = 31), and text in getDimTextColor.
     */
    public final void styleActionButton(ThemeManager theme, int accent) {
        float d = C().getDisplayMetrics().density;

        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(25 * d);
        bg.setColor(withAlpha(accent, 0.12f));

        applyButton.setTextColor(theme.getDimTextColor( ));
        applyButton.setBackground(bg);
    }

    /**
     * Styles the tab labels as pills keyed off selectedTabIndex. The selected pill has a 15
     * percent fill and a 1.5dp border at 70 percent; the others are transparent with a 22 percent
     * border of at least 1px. Nothing happens if the layout has no tab container.
     */
    public final void updateTabs(int accent) {
        if (tabContainer != null) {
            ThemeManager theme = ThemeManager.getInstance(f0());
            FontManager fonts = FontManager.getInstance(f0());

            tabContainer.setBackgroundColor(theme.getTextColor());

            if (tabDivider != null) {
                tabDivider.setBackgroundColor(withAlpha(accent, 0.2f));
            }

            for (int i = 0; i < tabViews.length; i++) {
                TextView txt = tabLabels[i];
                boolean selected = i == selectedTabIndex;

                // Labels missing from the layout are skipped.
                if (txt != null) {
                    float d = C().getDisplayMetrics().density;

                    txt.setTypeface(selected ? fonts.getRegularFont() : fonts.getBoldFont());
                    txt.setTextColor(selected ? accent : theme.getHintTextColor());

                    txt.setAllCaps(false);

                    GradientDrawable tabBg = new GradientDrawable();
                    tabBg.setShape(GradientDrawable.RECTANGLE);
                    tabBg.setCornerRadius(17 * d);

                    if (selected) {
                        tabBg.setColor(withAlpha(accent, 0.15f));
                        tabBg.setStroke(Math.round(1.5f * d), withAlpha(accent, 0.7f));
                    } else {
                        tabBg.setColor(Color.TRANSPARENT);
                        tabBg.setStroke(Math.max(1, Math.round(d)), withAlpha(accent, 0.22f));
                    }

                    txt.setBackground(tabBg);
                }
            }

            // The badge is restyled only while visible; a hidden badge keeps whatever drawable it
            // had.
            if (classicBadge != null && classicBadge.getVisibility() == View.VISIBLE) {
                float d = C().getDisplayMetrics().density;
                classicBadge.setTypeface(FontManager.getInstance(f0()).getRegularFont());
                classicBadge.setTextColor(theme.getTextColor());
                GradientDrawable badgeBg = new GradientDrawable();
                badgeBg.setShape(GradientDrawable.RECTANGLE);
                badgeBg.setCornerRadius(6 * d);
                badgeBg.setColor(theme.getHighlightColor());
                classicBadge.setBackground(badgeBg);
            }
        }
    }

    /**
     * Shows one coachmark step over its anchor. coachmarkStep is set only after a usable anchor is
     * found. New animators are assigned without cancelling the old ones, which is why
     * advanceCoachmark clears them first.
     */
    public final void showCoachmark(int stepIndex) {
        if (!H() || coachmarkView == null) {
            return;
        }
        // Step 0 points at the primary/classic toggle, step 1 at the tab row; a step whose anchor isn't
        // laid out is skipped, and with no anchor left the coachmark is dismissed.
        View anchor;
        if (stepIndex == 0) anchor = primaryTabTarget;
        else anchor = tabContainer;
        // An anchor counts only when it is visible and laid out with a positive height.
        if (anchor == null || anchor.getVisibility() != View.VISIBLE || anchor.getHeight() <= 0) {
            anchor = null;
        }
        if (anchor == null) {
            // Recursion goes at most one level deep: step 0 falls through to step 1, and a missing
            // step 1 dismisses with "skipped".
            if (stepIndex < 1) showCoachmark(stepIndex + 1);
            else dismissCoachmark("skipped");
            return;
        }

        coachmarkStep = stepIndex;

        ThemeManager themeManager = ThemeManager.getInstance(f0());
        FontManager fonts = FontManager.getInstance(f0());
        int accent = themeManager.getBackgroundColor();
        int anchorTop = anchor.getTop();
        int anchorBottom = anchorTop + anchor.getHeight();

        // Layout follows the anchor: the spacer height becomes the anchor's top, the overlay and
        // glow start at its bottom, and the footer sits 18dp lower. For an anchor at top 120px and
        // 90px tall at density 2, the overlay and glow get margin 210 and the footer 246.
        if (coachmarkSpacer != null) {
            ViewGroup.LayoutParams spacerLp = coachmarkSpacer.getLayoutParams();
            spacerLp.height = anchorTop;
            coachmarkSpacer.setLayoutParams(spacerLp);
        }
        setTopMargin(coachmarkOverlay, anchorBottom);

        if (coachmarkGlow != null) {
            GradientDrawable glowBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{withAlpha(accent, 0.32f), withAlpha(accent, 0f)});
            coachmarkGlow.setBackground(glowBg);
            setTopMargin(coachmarkGlow, anchorBottom);
        }

        setTopMargin(coachmarkFooter, anchorBottom + dp(18));

        if (coachmarkButton != null) {
            coachmarkButton.setTypeface(fonts.getBoldFont());
            coachmarkButton.setTextColor(themeManager.getTextColor());
            // Step 0 offers "next" and the last step "got it".
            coachmarkButton.setText(stepIndex == 0 ? R.string.next : R.string.got_it);
            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setShape(GradientDrawable.RECTANGLE);
            buttonBg.setCornerRadius(dp(14));
            buttonBg.setColor(accent);
            coachmarkButton.setBackground(buttonBg);
        }

        if (coachmarkIcon != null) {
            coachmarkIcon.setColorFilter(accent);
        }

        // Fades in only from hidden, so moving to step 1 does not flash the view.
        if (coachmarkView.getVisibility() != View.VISIBLE) {
            coachmarkView.setAlpha(0f);
            coachmarkView.setVisibility(View.VISIBLE);
            coachmarkView.animate().alpha(1f).setDuration(COACHMARK_FADE_DURATION_MS).start();
        }

        coachmarkView.setOnClickListener(new ThemeTabClickListener(this, 6));

        SharedState appState = SharedState.getInstance(f0());
        // When SharedState reports active, both animations are left out and the step is shown
        // static.
        boolean reduceMotion = appState.active;
        if (!reduceMotion) {
            if (coachmarkGlow != null) {
                coachmarkGlow.setAlpha(1f);
                glowAnimator = android.animation.ValueAnimator.ofFloat(COACHMARK_IDLE_ALPHA, 1f);
                glowAnimator.setDuration(COACHMARK_STEP_DURATION_MS);
                glowAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
                glowAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
                glowAnimator.addUpdateListener(new TargetAnimatorUpdateListener(12, this));
                glowAnimator.start();
            }

            pulsingTarget = anchor;
            // With the pivot at top centre, the anchor grows downward and outward.
            anchor.setPivotY(0f);
            anchor.setPivotX(anchor.getWidth() / 2f);
            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    anchor,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, PULSE_SCALE),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, PULSE_SCALE));
            pulseAnimator.setDuration(COACHMARK_STEP_DURATION_MS);
            pulseAnimator.setRepeatMode(android.animation.ValueAnimator.REVERSE);
            pulseAnimator.setRepeatCount(android.animation.ValueAnimator.INFINITE);
            pulseAnimator.start();
        }

        // Removing before re-posting keeps at most one auto-hide pending, restarted for each step.
        mainHandler.removeCallbacks(hideCoachmarkTask);
        mainHandler.postDelayed(hideCoachmarkTask, COACHMARK_AUTO_HIDE_MS);

        // Logged once per step shown, so a run through both steps logs it twice.
        Analytics.logNamedEvent(null, "theme_coachmark_shown");
    }

    /**
     * Fades the coachmark out, records that it has been seen and tags analytics with result. When
     * the coachmark is not visible it only cancels the auto-hide, so repeated calls do nothing
     * more.
     */
    public final void dismissCoachmark(String result) {
        mainHandler.removeCallbacks(hideCoachmarkTask);
        if (coachmarkView == null || coachmarkView.getVisibility() != View.VISIBLE) {
            return;
        }
        coachmarkView.animate()
                .alpha(0f)
                .setDuration(COACHMARK_FADE_OUT_DURATION_MS)
                .withEndAction(new ThemeStepRunnable(this, 4))
                .start();
        // The flag is stored as the fade starts rather than when it ends, and only when H() holds.
        if (H()) {
            f0().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(PREF_THEME_TABS_COACHMARK_SEEN, true)
                    .apply();
        }
        Analytics.logEvent("theme_coachmark_dismiss", "result", result);
    }

    public final void clearCoachmarkAnimations() {
        // Stops the glow and pulse animators and restores the pulsed anchor's scale.
        if (glowAnimator != null) {
            glowAnimator.cancel();
            glowAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        // Restoring the scale is needed because cancel leaves the anchor at whatever scale it
        // reached mid-pulse. Every field is nulled, so a second call does nothing.
        if (pulsingTarget != null) {
            pulsingTarget.setScaleX(1f);
            pulsingTarget.setScaleY(1f);
            pulsingTarget = null;
        }
    }

    /**
     * Converts dp to px with rounding: dp(18) at density 2.75 is round(49.5) = 50.
     */
    public final int dp(int value) {
        float d = C().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    /**
     * Does nothing for a null view or one whose layout params are not FrameLayout.LayoutParams.
     */
    public static void setTopMargin(View v, int margin) {
        if (v == null || !(v.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        lp.topMargin = margin;
        v.setLayoutParams(lp);
    }

    /**
     * Lays the cards out two per row: item i goes to column i % 2 and row i / 2, with width 0 and
     * weight 1 so both columns share the width equally. For i = 3 at density 1, the card sits in
     * column 1, row 1 with margins left 5, top 18, right 0 and bottom 0.
     */
    public final void populateThemeGrid(List<String> ids) {
        themeGrid.removeAllViews();
        cardsById.clear();
        LayoutInflater inflater = LayoutInflater.from(f0());
        float d = C().getDisplayMetrics().density;
        int colGap = (int) (10 * d);
        int rowGap = (int) (18 * d);
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            ThemeEvent theme = ThemeCatalog.findTheme(id);
            View card = inflater.inflate(R.layout.item_theme, themeGrid, false);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = 0;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int col = i % 2;
            int row = i / 2;
            lp.columnSpec = GridLayout.spec(col, 1, 1f);
            lp.rowSpec = GridLayout.spec(row);
            lp.setMargins(col == 0 ? 0 : colGap / 2, row == 0 ? 0 : rowGap, col == 0 ? colGap / 2 : 0, 0);
            card.setLayoutParams(lp);
            ItemViewHolder holder = new ItemViewHolder(theme, card);
            // A duplicate id still adds a second card, but the map keeps only the later holder, so
            // updateThemeCards styles only that one.
            cardsById.put(theme.id, holder);
            themeGrid.addView(card);
            card.setOnClickListener(new ThemeItemClickListener(this, theme, 0));
        }
    }

    /**
     * Oval filled with fillColor. A strokeColor of 0 means no border; otherwise the border is half
     * a dp and at least 1px, which is round(1.5) = 2px at density 3.
     */
    public static GradientDrawable createBorderedDrawable(int fillColor, float density, int strokeColor) {
        GradientDrawable drawable = T_2.l(GradientDrawable.OVAL, fillColor);
        if (strokeColor != 0) {
            drawable.setStroke(Math.max(1, Math.round(density * 0.5f)), strokeColor);
        }
        return drawable;
    }
}
