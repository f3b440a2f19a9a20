/*
 * Shared page body for the glance tabs. Each subclass supplies only getTitle; this class inflates
 * a title-and-subtitle layout, keeps both texts coloured from the theme and set in the current
 * fonts, and animates them in when S is called with hidden false. Theme and font listeners are
 * added in V and removed in T. GlanceFragment sets slideIndex before showing a page, and S uses
 * its sign to pick the side the title slides in from.
 */
package app.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.y_2;

import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import zennotec.launcher.opus.R;

/**
 * Base for Glance tab pages: shows the subclass's title above a subtitle,
 * applies theme colors and typefaces, and slides the title in when shown.
 */
public abstract class TabPageFragment extends y_2 implements ThemeSelectionListener, RefreshListener {

    public View container;

    public TextView titleView;

    public TextView subtitleView;

    /**
     * +1 slides the title in from the right and −1 from the left; the start offset is this value ×
     * 56 dp.
     */
    public int slideIndex = 1;

    /**
     * Text for the title view, read once when the view is set up in Z.
     */
    public abstract String getTitle();

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tab_page, container, false);
    }

    @Override
    public final void Z(View v, Bundle savedInstanceState) {
        container = v;
        titleView = (TextView) v.findViewById(R.id.tab_page_title);
        subtitleView = (TextView) v.findViewById(R.id.tab_page_subtitle);

        if (titleView != null) {
            titleView.setText(getTitle());
        }

        applyTypefaces();
        applyTextColors();
    }

    @Override
    public final void V() {
        a0 = true;
        ThemeManager tm = ThemeManager.getInstance(f0());
        tm.addListener(this);
        applyTextColors();
        FontManager.getInstance(f0()).addListener(this);
        applyTypefaces();
    }

    @Override
    public final void onRefresh() {
        applyTypefaces();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        applyTextColors();
    }

    @Override
    public final void S(boolean hidden) {
        if (hidden || titleView == null || subtitleView == null || !H()) {
            return;
        }
        float density = C().getDisplayMetrics().density;
        float distance = slideIndex * 56f * density;
        titleView.animate().cancel();
        subtitleView.animate().cancel();
        titleView.setAlpha(0f);
        titleView.setTranslationX(distance);
        subtitleView.setAlpha(0f);
        subtitleView.setTranslationY(20f * density);
        titleView.animate()
                .alpha(1f).translationX(0f)
                .setDuration(300).setStartDelay(20)
                .setInterpolator(new DecelerateInterpolator(2.2f))
                .start();
        subtitleView.animate()
                .alpha(1f).translationY(0f)
                .setDuration(270).setStartDelay(80)
                .setInterpolator(new DecelerateInterpolator(2.2f))
                .start();
    }

    @Override
    public final void T() {
        ThemeManager.getInstance(f0()).removeListener(this);
        FontManager.getInstance(f0()).removeListener(this);
        a0 = true;
    }

    /**
     * The title uses the theme background colour at alpha 204 (80%), and the subtitle uses the
     * body text colour at alpha 128, because Math.round(127.5f) rounds up. Only the RGB is kept
     * from each theme colour. The container is made transparent so the colour behind the page
     * shows through.
     */
    public final void applyTextColors() {
        if (!H()) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(f0());

        if (container != null) {
            container.setBackgroundColor(0);
        }
        if (titleView != null) {
            int c = tm.getBackgroundColor();
            int a = Math.round(204f);
            titleView.setTextColor((a << 24) | (c & 0x00FFFFFF));
        }
        if (subtitleView != null) {
            int c = tm.getBodyTextColor();
            int a = Math.round(127.5f);
            subtitleView.setTextColor((a << 24) | (c & 0x00FFFFFF));
        }
    }

    /**
     * The title takes the regular system font and the subtitle the bold font; nothing is done when
     * H() is false.
     */
    public final void applyTypefaces() {
        if (!H()) {
            return;
        }
        FontManager fm = FontManager.getInstance(f0());

        if (titleView != null) {
            titleView.setTypeface(fm.getSystemRegularFont());
        }
        if (subtitleView != null) {
            subtitleView.setTypeface(fm.getBoldFont());
        }
    }
}
