package scroll;

import app.launcher.ui2.AppCategoryFragment;

/**
 * Scrolls a list to a row once it is laid out. Kind 1 brings the category that was just opened into
 * view on the categories page.
 */
public final class ScrollTask implements Runnable {
    public final int position;
    public final int kind;
    public final AppCategoryFragment fragment;

    public ScrollTask(int position, int kind, AppCategoryFragment fragment) {
        this.position = position;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.appList != null && fragment.H()) {
            fragment.appList.smoothScrollToPosition(position);
        }
    }
}
