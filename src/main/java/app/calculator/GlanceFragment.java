/*
 * Builds a five-tab glance screen: the layout is inflated, a bar of icon-and-label cells is built
 * in code, and one page fragment per tab is created or reused and attached, with only the current
 * tab shown. The selected index is restored from and saved to the "opus_glance" preferences under
 * "last_tab", and switchTab hides the old page, shows the new one, and tells a TabPageFragment
 * which side to slide in from. Theme and font changes reach the views through applyColors,
 * updateTabSelection and applyTypefaces, which skip views that are null. Listeners are added in V
 * and removed in T, and P drops the view references. Helper methods move the tab indicator, play a
 * pulse from a tab, and show a one-time spotlight hint over the content area.
 */
package app.calculator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.y_2;

import T.E_2;
import T.F_2;
import T.j0_2;
import T.m0_2;

import app.countrypicker.DiscoveryFragment;
import app.opus.launcher.InsetsListener;
import app.stopwatch.ui.StopwatchFragment;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.ui.volume.CornerBracketDrawable;
import app.wallpaper.ui.SharedState;
import app.widget.crash.Analytics;

import animated.AnimatorDispatchListener;
import animated.TargetAnimatorUpdateListener;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.glance.GlancePulseView;

import java.util.Collections;
import java.util.List;

/**
 * Glance hub: a header above a tab bar (news, weather, calculator, chrono,
 * todo) that switches between the tab pages.
 */
public class GlanceFragment extends y_2 implements ThemeSelectionListener, RefreshListener {

    /**
     * Label text and analytics ids by tab index. The same order is used by the icon array, the
     * page tags and the page array in Z, so all of them must change together.
     */
    public static final String[] TAB_IDS = {"news", "weather", "calculator", "chrono", "todo"};

    public View rootView;
    public View headerView;
    public FrameLayout contentFrame;
    public View divider;
    public LinearLayout tabBar;
    public View tabIndicator;
    /**
     * Indexed by tab position, filled while the bar is built and cleared in P. The methods below
     * skip null entries.
     */
    public final View[] tabViews = new View[5];
    public final ImageView[] tabIcons = new ImageView[5];
    public final TextView[] tabLabels = new TextView[5];
    public GlancePulseView pulseView;
    public GradientDrawable indicatorDrawable;
    public CornerBracketDrawable tabBarBackground;
    /**
     * Corner-bracket icon backgrounds. In non-classic themes updateTabSelection shows one only on
     * the active tab, by setting its alpha.
     */
    public final CornerBracketDrawable[] tabIconBackgrounds = new CornerBracketDrawable[5];
    /**
     * Rounded fill for the active icon in classic themes. It is created lazily in applyColors,
     * which must run before updateTabSelection or the active icon gets a null background.
     */
    public final GradientDrawable[] selectedIconDrawables = new GradientDrawable[5];
    /**
     * Index 0–4 of the visible page. It is clamped when restored and saved on each switch.
     */
    public int currentTab = 0;
    /**
     * 1 means fully shown and in place; see setPageProgress.
     */
    public float pageProgress = 1f;
    public TextView titleView;
    /**
     * Removed from rootView's queue in P.
     */
    public DelayedTabRunnable pendingTask;

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_glance, container, false);
    }

    @Override
    public final void Z(View v, Bundle savedInstanceState) {
        rootView = v;
        headerView = v.findViewById(R.id.glance_header);
        contentFrame = (FrameLayout) v.findViewById(R.id.glance_content_frame);
        tabBar = (LinearLayout) v.findViewById(R.id.glance_tab_bar);
        tabIndicator = v.findViewById(R.id.glance_tab_indicator);
        pulseView = (GlancePulseView) v.findViewById(R.id.glance_pulse);
        E_2.l(
                v, new InsetsListener(22, this));
        v.post(new AnimationRunnable(this, 2));

        if (tabBar != null) {
            // Clears whatever the layout put in the bar, so the five cells built here are its only
            // children.
            tabBar.removeAllViews();
            Context ctx = f0();
            float d = ctx.getResources().getDisplayMetrics().density;
            int[] tabSvgRes = new int[]{
                R.drawable.lw_glance_tab_news,
                R.drawable.lw_glance_tab_weather,
                R.drawable.lw_glance_tab_calculator,
                R.drawable.lw_glance_tab_chrono,
                R.drawable.lw_glance_tab_todo
            };
            for (int i = 0; i < 5; i++) {
                final int index = i;

                LinearLayout tab = new LinearLayout(ctx);
                tab.setOrientation(LinearLayout.VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setClickable(true);
                tab.setFocusable(true);
                // Zero width with weight 1 splits the bar into five equal cells, which
                // moveIndicator relies on when it divides the bar width by 5.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

                ImageView icon = new ImageView(ctx);
                // A 34 dp square with 6 dp padding leaves a 22 dp image; at density 3 that is 102
                // px with 18 px padding.
                int size = Math.round(34f * d);
                int pad = Math.round(6f * d);
                icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                icon.setPadding(pad, pad, pad, pad);
                icon.setImageResource(tabSvgRes[i]);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                CornerBracketDrawable iconBg = new CornerBracketDrawable(
                        7f * d, 1f * d, 1.5f * d, 0, 15);
                icon.setBackground(iconBg);
                tabIconBackgrounds[i] = iconBg;
                // The icon and label neither click nor focus, so touches go to the cell.
                // Duplicate-parent-state makes them follow the cell's pressed and focused state.
                icon.setClickable(false);
                icon.setFocusable(false);
                icon.setLongClickable(false);
                icon.setDuplicateParentStateEnabled(true);
                tab.addView(icon);

                TextView label = new TextView(ctx);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = Math.round(3f * d);
                label.setLayoutParams(lp);
                label.setText(TAB_IDS[i]);
                label.setTextSize(10);
                label.setLetterSpacing(0.08f);
                label.setClickable(false);
                label.setFocusable(false);
                label.setLongClickable(false);
                label.setDuplicateParentStateEnabled(true);
                tab.addView(label);

                // Each listener carries the index of its own cell.
                tab.setOnClickListener(new ActionClickListener(index, 0, this));
                tabViews[i] = tab;
                tabIcons[i] = icon;
                tabLabels[i] = label;
                tabBar.addView(tab);
            }
        }

        // The divider and the bar frame are built only when both views exist.
        if (contentFrame != null && tabBar != null) {
            Context ctx = f0();

            divider = new View(ctx);
            FrameLayout.LayoutParams divLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(dp(1f))));
            divLp.gravity = Gravity.CENTER_VERTICAL;
            divider.setLayoutParams(divLp);
            divider.setTranslationY(-dp(8f));
            // Index 0 puts the divider beneath the frame's other children.
            contentFrame.addView(divider, 0);

            tabBarBackground = new CornerBracketDrawable(
                    dp(10f), dp(2f), dp(1.5f), 0, 15);
            tabBar.setBackground(tabBarBackground);
        }

        FrameLayout headerContent = (FrameLayout) v.findViewById(R.id.glance_header_content);
        if (headerContent != null) {
            Context ctx = f0();
            ThemeManager tm = ThemeManager.getInstance(ctx);
            // The title starts hidden and transparent. Its colours are swapped against normal
            // text: the theme background colour for the text and the text colour for the fill.
            titleView = new TextView(ctx);
            titleView.setTextSize(30);
            titleView.setLetterSpacing(0.12f);
            titleView.setAllCaps(true);
            titleView.setSingleLine(true);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTypeface(FontManager.getInstance(ctx).getSystemRegularFont());
            titleView.setTextColor(tm.getBackgroundColor());
            titleView.setBackgroundColor(tm.getTextColor());
            titleView.setClickable(false);
            titleView.setFocusable(false);
            titleView.setDuplicateParentStateEnabled(true);
            titleView.setAlpha(0f);
            titleView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            headerContent.addView(titleView, tlp);
        }

        applyColors();
        applyTypefaces();

        // A stored index outside 0–4 falls back to the first tab.
        int saved = f0()
                .getSharedPreferences("opus_glance", Context.MODE_PRIVATE)
                .getInt("last_tab", 0);
        currentTab = (saved >= 0 && saved < 5) ? saved : 0;

        P_2 fm = y();
        y_2 news = fm.E("glance_news");
        y_2 weather = fm.E("glance_weather");
        y_2 calculator = fm.E("glance_calculator");
        y_2 chrono = fm.E("glance_chrono");
        y_2 todo = fm.E("glance_todo");
        a_2 ft = new a_2(fm);
        // A page is created and added only when the lookup for its tag returns null, so existing
        // pages are reused instead of duplicated.
        if (news == null) {
            news = new DiscoveryFragment();
            ft.i(R.id.glance_header_content, news, "glance_news", 1);
        }
        if (weather == null) {
            weather = new WeatherFragment();
            ft.i(R.id.glance_header_content, weather, "glance_weather", 1);
        }
        if (calculator == null) {
            calculator = new CalculatorFragment();
            ft.i(R.id.glance_header_content, calculator, "glance_calculator", 1);
        }
        if (chrono == null) {
            chrono = new StopwatchFragment();
            ft.i(R.id.glance_header_content, chrono, "glance_chrono", 1);
        }
        if (todo == null) {
            todo = new NoteListFragment();
            ft.i(R.id.glance_header_content, todo, "glance_todo", 1);
        }
        // Order must match TAB_IDS so that index currentTab picks the right page. That page is
        // shown and the other four are hidden before ft.h().
        y_2[] tabs = new y_2[]{news, weather, calculator, chrono, todo};
        for (int i = 0; i < 5; i++) {
            if (i == currentTab) {
                ft.o(tabs[i]);
            } else {
                ft.k(tabs[i]);
            }
        }
        ft.h();

        updateTabSelection(currentTab);
        contentFrame.post(new AnimationRunnable(this, 3));
        // Applies the stored progress, 1 by default, so the content starts fully visible and in
        // place.
        setPageProgress(pageProgress);
    }

    /**
     * Fades and shifts the content and header together: at progress p they get alpha p and move
     * down by (1 − p) × 24 dp. At p 0.5 on a density-3 screen that is alpha 0.5 and 36 px; at p 1
     * they stay in place. The tab indicator only fades.
     */
    public final void setPageProgress(float progress) {
        if (contentFrame == null) {
            return;
        }
        float offset = (1f - progress) * (C().getDisplayMetrics().density * 24f);
        contentFrame.setAlpha(progress);
        contentFrame.setTranslationY(offset);
        if (headerView != null) {
            headerView.setAlpha(progress);
            headerView.setTranslationY(offset);
        }
        if (tabIndicator != null) {
            tabIndicator.setAlpha(progress);
        }
    }

    /**
     * Sets the content's bottom padding to the larger of two values read from the result of F_2.a
     * for the view, or to 0 when that is null. Padding is set only when it changes, which avoids
     * needless layout passes.
     */
    public final void updateBottomPadding() {
        if (contentFrame == null || getView() == null) {
            return;
        }
        int pad = 0;
        m0_2 wi = F_2.a(getView());
        if (wi != null) {
            j0_2 bar = wi.a;
            pad = Math.max(bar.f(2).d, bar.f(7).d);
        }
        if (contentFrame.getPaddingBottom() != pad) {
            contentFrame.setPadding(0, 0, 0, pad);
        }
    }

    @Override
    public final void X() {
        a0 = true;
        // Reapplies the current theme through the same path as a theme change.
        onThemeSelected(ThemeManager.getInstance(f0()).theme);
    }

    @Override
    public final void V() {
        a0 = true;
        // Padding and theme are reapplied here each time, so changes made while away from this
        // screen show up.
        updateBottomPadding();
        ThemeManager tm = ThemeManager.getInstance(f0());
        // Each add here is paired with a remove in T.
        tm.addListener(this);
        onThemeSelected(tm.theme);
        FontManager.getInstance(f0()).addListener(this);
        applyTypefaces();
        // The one-time tab hint; showTabHint returns at once after it has been shown.
        showTabHint(0);
    }

    @Override
    public final void onRefresh() {
        applyTypefaces();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyColors();
        updateTabSelection(currentTab);
    }

    @Override
    public final void T() {
        ThemeManager.getInstance(f0()).removeListener(this);
        FontManager.getInstance(f0()).removeListener(this);
        a0 = true;
    }

    @Override
    public final void P() {
        a0 = true;

        if (rootView != null && pendingTask != null) {
            rootView.removeCallbacks(pendingTask);
        }
        pendingTask = null;
        if (titleView != null) {
            titleView.animate().cancel();
        }
        titleView = null;

        rootView = null;
        headerView = null;
        contentFrame = null;
        tabBar = null;
        tabIndicator = null;
        pulseView = null;
        divider = null;
        indicatorDrawable = null;
        tabBarBackground = null;
        for (int i = 0; i < 5; i++) {
            tabIconBackgrounds[i] = null;
            selectedIconDrawables[i] = null;
            tabViews[i] = null;
            tabIcons[i] = null;
            tabLabels[i] = null;
        }
    }

    /**
     * Recolours each view still held. The classic theme uses flat colours and makes the bar frame,
     * divider and indicator transparent (colour 0); other themes use theme colours at partial
     * alpha. Returns at once when z() yields null.
     */
    public final void applyColors() {
        Context ctx = z();
        if (ctx == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(ctx);
        boolean classic = tm.isClassic();

        if (rootView != null) {
            rootView.setBackgroundColor(0);
        }
        if (contentFrame != null) {
            int contentBg = classic ? tm.getOverlayColor(255)
                    : tm.getSubtextColor();
            contentFrame.setBackgroundColor(contentBg);
            // The tab pages lie in the header; their inks are those chosen for the content frame's colour.
            if (rootView != null) rootView.findViewById(R.id.glance_header_content).setBackgroundColor(contentBg);
        }
        if (headerView != null) {
            int headerBg = classic ? withAlpha(tm.getBodyTextColor(), 0.08f)
                    : withAlpha(tm.getBackgroundColor(), 0.25f);
            headerView.setBackgroundColor(headerBg);
        }
        if (tabIndicator != null) {
            // Built once, then only recoloured.
            if (indicatorDrawable == null) {
                indicatorDrawable = new GradientDrawable();
                indicatorDrawable.setShape(GradientDrawable.RECTANGLE);
                indicatorDrawable.setCornerRadius(dp(2f));
                tabIndicator.setBackground(indicatorDrawable);
            }
            indicatorDrawable.setColor(classic
                    ? 0
                    : tm.getHighlightColor());
        }
        if (pulseView != null) {
            pulseView.setAccentColor(tm.getBackgroundColor());
        }
        if (titleView != null) {
            titleView.setTextColor(tm.getBackgroundColor());
            int titleBg = classic ? tm.getOverlayColor(255)
                    : tm.getTextColor();
            titleView.setBackgroundColor(titleBg);
        }
        if (tabBarBackground != null) {
            int barFill = classic ? 0
                    : withAlpha(tm.getBackgroundColor(), 0.35f);
            tabBarBackground.paint.setColor(barFill);
            tabBarBackground.invalidateSelf();
        }
        if (divider != null) {
            int divColor = classic ? 0
                    : withAlpha(tm.getBackgroundColor(), 0.15f);
            divider.setBackgroundColor(divColor);
        }
        for (int i = 0; i < 5; i++) {
            if (tabIconBackgrounds[i] != null) {
                tabIconBackgrounds[i].paint.setColor(tm.getBackgroundColor());
                tabIconBackgrounds[i].invalidateSelf();
            }
            // Created even when the icons are gone, so updateTabSelection has a drawable for every
            // index once this has run.
            if (selectedIconDrawables[i] == null) {
                selectedIconDrawables[i] = new GradientDrawable();
                selectedIconDrawables[i].setShape(GradientDrawable.RECTANGLE);
                selectedIconDrawables[i].setCornerRadius(dp(17f));
            }
            // 22% of the background colour: withAlpha gives alpha round(0.22 × 255) = 56.
            selectedIconDrawables[i].setColor(withAlpha(tm.getBackgroundColor(), 0.22f));
        }
    }

    public final void applyTypefaces() {
        FontManager fm = FontManager.getInstance(f0());
        for (int i = 0; i < 5; i++) {
            if (tabLabels[i] != null) {
                tabLabels[i].setTypeface(fm.getBoldFont());
            }
        }
        if (titleView != null) {
            titleView.setTypeface(fm.getSystemRegularFont());
        }
    }

    /**
     * Colours the selected cell with the highlight colour and the others with the hint colour at
     * 40% alpha. In classic themes only the selected icon gets the rounded fill. In other themes
     * every icon keeps its bracket background, which is visible only on the selected tab through
     * its alpha, and the selected label gets wider spacing. A selected index outside 0–4 leaves
     * every tab inactive.
     */
    public final void updateTabSelection(int selected) {
        Context ctx = z();
        if (ctx == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(ctx);
        boolean classic = tm.isClassic();
        int activeColor = tm.getHighlightColor();
        int inactiveColor = withAlpha(tm.getHintTextColor(), 0.40f);
        for (int i = 0; i < 5; i++) {
            boolean active = i == selected;
            if (tabIcons[i] != null) {
                tabIcons[i].setColorFilter(active ? activeColor : inactiveColor,
                        PorterDuff.Mode.SRC_IN);
                tabIcons[i].setAlpha(1f);
                tabIcons[i].setBackground(classic
                        ? (active ? selectedIconDrawables[i] : null)
                        : tabIconBackgrounds[i]);
            }
            if (tabLabels[i] != null) {
                tabLabels[i].setTextColor(active ? activeColor : inactiveColor);
                tabLabels[i].setAlpha(1f);
                tabLabels[i].setLetterSpacing(classic ? 0f : (active ? 0.14f : 0.08f));
            }
            if (tabIconBackgrounds[i] != null) {
                tabIconBackgrounds[i].setAlpha(active ? 255 : 0);
            }
        }
    }

    /**
     * Replaces the alpha byte and keeps the RGB: alpha is rounded to 0–255 and shifted into the
     * top 8 bits. Example: 0xFF123456 with 0.25 gives round(63.75) = 64 = 0x40, so 0x40123456.
     * Alpha 1 gives 255, which makes the int negative, as opaque ARGB values are.
     */
    public static int withAlpha(int color, float alpha) {
        return (Math.round(alpha * 255f) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Hides the current page, shows the chosen one, then records and persists the new index.
     * Nothing happens when H() is false, when the tab is already current, or when either page is
     * not found. Indexes 1–4 map to their own tags and any other value maps to the news page.
     */
    public final void switchTab(int tab) {
        if (!H() || tab == currentTab) {
            return;
        }
        // A higher index means moving right. The sign becomes TabPageFragment.slideIndex, so the
        // title enters from the side of travel.
        int direction = tab > currentTab ? 1 : -1;
        P_2 fm = y();
        y_2 target = fm
                .E(tab == 1
                        ? "glance_weather"
                        : tab == 2
                                ? "glance_calculator"
                                : tab == 3
                                        ? "glance_chrono"
                                        : tab == 4
                                                ? "glance_todo"
                                                : "glance_news");
        y_2 current = fm
                .E(currentTab == 1
                        ? "glance_weather"
                        : currentTab == 2
                                ? "glance_calculator"
                                : currentTab == 3
                                        ? "glance_chrono"
                                        : currentTab == 4
                                                ? "glance_todo"
                                                : "glance_news");
        if (target == null || current == null) {
            return;
        }
        if (target instanceof TabPageFragment) {
            ((TabPageFragment) target).slideIndex = (direction >= 0 ? 1 : -1);
        }
        a_2 ft = new a_2(fm);
        // The slide animators are set only when SharedState is not active; otherwise the switch is
        // made without them.
        if (!SharedState.getInstance(f0()).active) {
            ft.b = R.animator.lw_tab_slide_in;
            ft.c = R.animator.lw_tab_slide_out;
            ft.d_2 = 0;
            ft.e = 0;
        }
        ft.k(current);
        ft.o(target);
        ft.f();
        currentTab = tab;
        // Only an index within TAB_IDS gets an analytics event.
        if (tab >= 0 && tab < 5) {
            Analytics.logEvent("glance_tab_switch", "tab", TAB_IDS[tab]);
        }
        // apply() writes asynchronously; Z reads this value back on the next setup.
        f0().getSharedPreferences("opus_glance", Context.MODE_PRIVATE)
                .edit().putInt("last_tab", currentTab).apply();
    }

    /**
     * Converts dp to pixels with the current density; for example, 8 dp is 24 px at density 3.
     */
    public final float dp(float val) {
        return val * C().getDisplayMetrics().density;
    }

    /**
     * Starts a pulse in pulseView under the given tab. x is the tab's centre relative to the pulse
     * view, y is the pulse view's bottom edge, and the radius is the view's diagonal. If either
     * view has no width yet, a DelayedTabRunnable for the tab is posted and nothing else happens.
     * Any running pulse is cancelled and the scale reset to 0 before a new 420 ms, 0-to-1
     * animation starts.
     */
    public final void animatePulseTo(int tab) {
        if (pulseView == null || tab < 0 || tab >= tabViews.length) {
            return;
        }
        View tabView = tabViews[tab];
        if (tabView == null) {
            return;
        }
        if (pulseView.getWidth() == 0 || tabView.getWidth() == 0) {
            pulseView.post(
                    new DelayedTabRunnable(this, tab, 5));
            return;
        }

        int[] iconCenter = new int[2];
        int[] pulseOrigin = new int[2];
        tabView.getLocationOnScreen(iconCenter);
        pulseView.getLocationOnScreen(pulseOrigin);
        // Both positions are in screen coordinates, so the result holds whatever the views'
        // parents are. A tab at screen x 400 and 200 wide, over a pulse view at x 0, gives cx 400
        // + 100 = 500.
        float cx = (iconCenter[0] - pulseOrigin[0]) + tabView.getWidth() / 2f;
        float cy = pulseView.getHeight();
        GlancePulseView pulse = pulseView;
        pulse.centerX = cx;
        pulse.centerY = cy;
        // Radius reaches the far corner of the view; fall back when not yet measured.
        double width = pulse.getWidth();
        double height = pulse.getHeight();
        pulse.baseRadius = (float) Math.sqrt(height * height + width * width);
        if (pulse.baseRadius < 1f) {
            pulse.baseRadius = 1200f;
        }
        ValueAnimator running = pulse.pulseAnimator;
        if (running != null && running.isRunning()) {
            pulse.pulseAnimator.cancel();
        }
        pulse.pulseScale = 0f;
        pulse.pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulse.pulseAnimator.setDuration(420L);
        pulse.pulseAnimator.setInterpolator(new DecelerateInterpolator(1.8f));
        pulse.pulseAnimator.addUpdateListener(new TargetAnimatorUpdateListener(6, pulse));
        pulse.pulseAnimator.addListener(new AnimatorDispatchListener(5, pulse));
        pulse.pulseAnimator.start();
    }

    /**
     * Shows the spotlight hint once, guarded by a preference flag. It needs a resumed fragment and
     * a sized content frame; otherwise it posts a DelayedTabRunnable, 80 ms later when isResumed()
     * is false or straight away when the frame is unsized. It also skips the hint when one is
     * already a child of rootView.
     */
    public final void showTabHint(int tab) {
        if (tab > 6) {
            return;
        }
        if (rootView == null) {
            return;
        }
        if (contentFrame == null || !isResumed()) {
            rootView.postDelayed(
                    new DelayedTabRunnable(this, tab, 0),
                    80L);
            return;
        }
        if (contentFrame.getWidth() == 0 || contentFrame.getHeight() == 0) {
            contentFrame.post(
                    new DelayedTabRunnable(this, tab, 1));
            return;
        }
        ViewGroup host = (ViewGroup) rootView;
        View anchor = contentFrame;
        if (host == null || anchor == null) {
            return;
        }
        // One-time spotlight over the content area.
        Context ctx = host.getContext();
        SharedPreferences prefs = ctx.getApplicationContext()
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        if (prefs.getBoolean("opus_glance_tabhint_shown", false)) {
            return;
        }
        for (int i = 0; i < host.getChildCount(); i++) {
            if (host.getChildAt(i) instanceof OnboardingHintView2) {
                return;
            }
        }
        OnboardingHintView2 hint = new OnboardingHintView2(ctx);
        host.addView(hint);
        ViewGroup.LayoutParams lp = hint.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        hint.setLayoutParams(lp);

        // The anchor's window rectangle is kept in the hint. It sets the spotlight and lets
        // TabHintRunnable mode 1 place the hint box above it after layout.
        int[] anchorWin = hint.windowLocation;
        anchor.getLocationInWindow(anchorWin);
        hint.tmpRect.set(
                anchorWin[0],
                anchorWin[1],
                anchorWin[0] + anchor.getWidth(),
                anchorWin[1] + anchor.getHeight());
        List<Rect> rects = Collections.singletonList(hint.tmpRect);
        hint.spotlightView.setSpotlightWindowRects(rects);
        hint.spotlightView.setDimAlpha(0.30f);
        hint.post(
                new TabHintRunnable(hint, 1));
        hint.animate().cancel();
        // Fades the hint in over 260 ms and schedules hideRunnable after 4 s, first removing any
        // earlier scheduling of it.
        hint.animate().alpha(1f).setDuration(260L).start();
        hint.handler.removeCallbacks(hint.hideRunnable);
        hint.handler.postDelayed(hint.hideRunnable, 4000L);

        // commit() writes synchronously, so the flag is stored before this method returns.
        prefs.edit().putBoolean("opus_glance_tabhint_shown", true).commit();
        Analytics.trackEvent(null, "glance_tabhint_shown");
    }

    /**
     * Centres the indicator under a tab by translation. Each cell is a fifth of the bar, so target
     * = (tab + 0.5) × barWidth / 5 − indicatorWidth / 2; with a 1000 px bar, tab 2 and a 40 px
     * indicator that is 480. An unmeasured indicator counts as 20 dp wide, and an unmeasured bar
     * defers through DelayedTabRunnable.
     */
    public final void moveIndicator(int tab, boolean animate) {
        if (tabIndicator == null || tabBar == null) {
            return;
        }
        int barWidth = tabBar.getWidth();
        if (barWidth <= 0) {
            tabBar.post(new DelayedTabRunnable(this, tab, 2));
            return;
        }
        float tabWidth = barWidth / 5f;
        float indW = tabIndicator.getWidth() > 0
                ? tabIndicator.getWidth() : dp(20f);
        float target = (tab + 0.5f) * tabWidth - indW / 2f;
        // Animates over 220 ms only when asked and when SharedState is not active. Otherwise any
        // running animation is cancelled first, so it cannot override the jump to the target.
        if (animate && !SharedState.getInstance(f0()).active) {
            tabIndicator.animate()
                    .translationX(target)
                    .setDuration(220)
                    .setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f))
                    .start();
        } else {
            tabIndicator.animate().cancel();
            tabIndicator.setTranslationX(target);
        }
    }
}
