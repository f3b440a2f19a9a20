package insets;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The pull-to-refresh listener of a feed: SwipeRefreshLayout's OnRefreshListener under the name the files use. */
public interface InsetsHandler extends SwipeRefreshLayout.OnRefreshListener {
}
