/*
 * Attaches to LiveBackgroundActivity's views in two roles. As a window insets listener it pads a
 * view, and as a scroll listener it asks the activity to recheck which previews should be visible.
 * All padding goes through the activity's dp helper, so it scales with screen density.
 */
package app.wallpaper.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.theme.ThemeManager;
import zennotec.launcher.opus.LiveBackgroundActivity;
import scroll.ScrollChangeListener;

// mode 0 pads the header below the status bar, any other mode pads the bottom bar above the navigation bar
public final class LiveBackgroundInsetListener implements T.p_2, ScrollChangeListener {

    public final int mode;
    public final LiveBackgroundActivity activity;

    public LiveBackgroundInsetListener(LiveBackgroundActivity liveBackgroundActivity, int i) {
        this.mode = i;
        this.activity = liveBackgroundActivity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i) {
        int[] iArr = LiveBackgroundActivity.tabOrder;
        this.activity.updatePreviewVisibility();
    }

    /**
     * Padding replaces all four sides rather than adding to the view's existing padding. The
     * insets are returned unchanged, so they are not consumed here.
     */
    @Override
    public T.m0_2 l(View view, T.m0_2 windowInsetsCompat) {
        switch (this.mode) {
            case 0:
                int[] iArr = LiveBackgroundActivity.tabOrder;
                // Top padding is the value ThemeManager.maxFontWeight returns for these insets and
                // a 24 dp figure, plus 12 dp.
                int iMaxFontWeight = ThemeManager.maxFontWeight(windowInsetsCompat, this.activity.dp(24));
                LiveBackgroundActivity liveBackgroundActivity = this.activity;
                view.setPadding(0, liveBackgroundActivity.dp(12) + iMaxFontWeight, 0, 0);
                break;
            default:
                LiveBackgroundActivity liveBackgroundActivity2 = this.activity;
                int[] iArr2 = LiveBackgroundActivity.tabOrder;
                int i = windowInsetsCompat.a.f(2).d;
                // Sides get 16 dp, the top 12 dp, and the bottom 14 dp plus the inset value read
                // above. For example, at density 2 with a 48 px inset the bottom padding is 76 px.
                view.setPadding(liveBackgroundActivity2.dp(16), liveBackgroundActivity2.dp(12), liveBackgroundActivity2.dp(16), liveBackgroundActivity2.dp(14) + i);
                break;
        }
        return windowInsetsCompat;
    }
}
