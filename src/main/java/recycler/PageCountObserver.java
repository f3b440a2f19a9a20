package recycler;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.MainActivity;

/** Kind 2 rebuilds MainActivity's page indicator and pager limit when the page list changes. */
public final class PageCountObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final MainActivity activity;

    public PageCountObserver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updatePagerLimit();
        activity.buildPageIndicator(activity.currentPage);
    }
}
