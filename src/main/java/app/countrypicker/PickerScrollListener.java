/*
 * One listener object for a DiscoveryFragment's scroll, inset, refresh and slide events. Scrolling
 * toggles an overlay once the list container is reached, insets set a top margin, refresh reloads
 * the current category, and sliding shifts an arrow icon.
 */
package app.countrypicker;

import zennotec.launcher.opus.R;

import T.m0_2;
import T.p_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import app.wallpaper.ui.SharedState;

import insets.InsetsHandler;
import scroll.ScrollChangeListener;
import slide.SlideListener;

public final class PickerScrollListener implements p_2, ScrollChangeListener, InsetsHandler, SlideListener {
    public final DiscoveryFragment picker;

    public PickerScrollListener(DiscoveryFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollY) {
        DiscoveryFragment picker = this.picker;
        // A negative selectedIndex means the threshold is not measured yet. It is read from the
        // container's top, clamped to 0, on the first scroll that finds the view, and then reused.
        if (picker.selectedIndex < 0) {
            View rootView = picker.getView();
            View sheetView = null;
            if (rootView != null) {
                sheetView = rootView.findViewById(R.id.wallpaper_list_container);
            }
            if (sheetView != null) {
                picker.selectedIndex = sheetView.getTop();
                if (picker.selectedIndex < 0) {
                    picker.selectedIndex = 0;
                }
            }
        }
        int threshold = picker.selectedIndex;
        boolean inSheet = false;
        // If the container is never found, the threshold stays negative and the overlay stays
        // hidden. With a threshold of 640, scrollY 700 shows the overlay and 600 hides it.
        if (threshold >= 0 && scrollY >= threshold) {
            inSheet = true;
        }
        picker.overlayView.setVisibility(inSheet ? View.VISIBLE : View.GONE);
    }

    @Override
    public m0_2 l(View v, m0_2 insets) {
        int statusBarHeight = insets.a.f(1).b;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // The margin is assigned from the incoming insets on each dispatch, so repeated calls
        // replace it rather than add to it.
        params.topMargin = statusBarHeight + picker.dp(12);
        v.setLayoutParams(params);
        return insets;
    }

    /** Pull to refresh reloads the shown category past the cache. */
    @Override
    public void onRefresh() {
        picker.loadCategory(picker.currentCategory, true);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        DiscoveryFragment picker = this.picker;
        if (!picker.isAdded()) return;
        
        Context context = picker.getContext();
        if (context == null) return;
        
        ImageView arrowIcon = bottomSheet.findViewById(R.id.wallpaper_active_arrow_icon);
        if (arrowIcon == null) return;
        
        SharedState state = SharedState.getInstance(context);
        // The arrow moves left in proportion to the slide only while the shared state is inactive:
        // an offset of 0.5 at density 3 gives -60 px. While the state is active, the arrow is
        // reset to 0.
        arrowIcon.setTranslationX(!state.active ? -slideOffset * 40.0f * picker.density : 0.0f);
    }
}
