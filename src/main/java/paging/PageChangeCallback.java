package paging;

import androidx.viewpager2.widget.ViewPager2;

import app.agenda.AnimHolder;

import zennotec.launcher.opus.MainActivity;

/**
 * Home pager callback; kind 3 keeps MainActivity's current page, page indicator and the scrim
 * fraction (1 on the scrim page, 0 one page away) in step with the pager.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final MainActivity activity;

    public PageChangeCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int scrimIndex = AnimHolder.getInstance(activity).scrimPageIndex();
        if (scrimIndex < 0) {
            activity.pageFraction = 0.0f;
        } else if (position == scrimIndex) {
            activity.pageFraction = 1.0f - positionOffset;
        } else if (position + 1 == scrimIndex) {
            activity.pageFraction = positionOffset;
        } else {
            activity.pageFraction = 0.0f;
        }
        activity.updateLayerAlphas();
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.buildPageIndicator(position);
    }
}
