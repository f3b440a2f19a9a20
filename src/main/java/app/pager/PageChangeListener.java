/*
 * ViewPager2 calls onPageSelected with the index of the new page. The kind chosen at construction
 * decides which type target is cast to and what gets updated. A kind other than 1 or 4 does
 * nothing.
 */
package app.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.countrypicker.DiscoveryFragment;
import app.search.HubFragment;
import app.theme.ThemeManager;

/**
 * Follows a pager's selected page. Kind 1: the discovery hero pager, whose dots mark the page and
 * whose auto-scroll restarts. Kind 4: the hub pager, whose button bar marks the page.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 1: {
                DiscoveryFragment fragment = (DiscoveryFragment) target;
                // Once the fragment is detached, requireContext would throw, so the selection is
                // ignored.
                if (!fragment.isAdded()) {
                    return;
                }
                ThemeManager theme = ThemeManager.getInstance(fragment.requireContext());
                int activeSize = fragment.dp(6);
                int inactiveSize = fragment.dp(4);
                // Each dot is redrawn on every selection, so the previously active dot shrinks and
                // fades back without being tracked.
                for (int i = 0; i < fragment.dotViews.size(); i++) {
                    View dot = (View) fragment.dotViews.get(i);
                    boolean active = i == position;
                    ((GradientDrawable) dot.getBackground()).setColor(active ? theme.getBackgroundColor() : DiscoveryFragment.withAlpha(theme.getDimTextColor(), 0.35f));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
                    params.width = active ? activeSize : inactiveSize;
                    // Height follows width, so a dot is 6 dp on each side when active and 4 dp
                    // otherwise.
                    params.height = params.width;
                    dot.setLayoutParams(params);
                }
                // Runs on every selection, including manual swipes, so the auto-scroll timer
                // starts again from the page the user chose.
                fragment.scheduleAutoScroll();
                break;
            }
            case 4: {
                HubFragment fragment = (HubFragment) target;
                // The hub may have no button bar; the immersive update below still runs with the
                // position.
                if (fragment.buttonBar != null) {
                    fragment.buttonBar.selectButton(position);
                }
                fragment.updateImmersiveOnScroll(position);
                break;
            }
            default:
                break;
        }
    }
}
