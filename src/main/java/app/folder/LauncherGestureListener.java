/*
 * Gesture callbacks whose target and behaviour are fixed by the mode. Mode 0 drives a HubFragment,
 * mode 2 drives a HomeFragment on long press, mode 1 consumes no tap, and other cases defer to the
 * base listener. On the hub, a tap on an empty slot fades in its plus icon, and a long press on
 * blank space opens the hub menu. On the home grid, a long press opens the grid menu only over
 * empty space while no drag is running.
 */
package app.folder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.search.HomeFragment;

/** Gesture callbacks for the hub, search and timeline surfaces. */
public final class LauncherGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int mode;
    public final Object target;
    public LauncherGestureListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (mode) {
            case 0: {
                HubFragment host = (HubFragment) target;
                if (!host.isAdded()) return false;
                View cell = host.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (cell == null) return false;
                int pos = host.recyclerView.getChildAdapterPosition(cell);
                if (pos == androidx.recyclerview.widget.RecyclerView.NO_ID) return false;
                ArrayList<LauncherItem> items = host.adapter.getItems();
                // Only empty slots get the plus icon. A tap on an occupied cell or an out-of-range
                // position returns false, so the event is not consumed here.
                if (pos < 0 || pos >= items.size() || !items.get(pos).isEmpty()) return false;
                android.view.View plus = cell.findViewById(zennotec.launcher.opus.R.id.plusIcon);
                if (plus == null) return false;
                // Cancelling any running fade before setting alpha to 0 lets a repeated tap
                // restart the 80 ms fade-in from transparent instead of stacking animations.
                plus.animate().cancel();
                plus.setAlpha(0f);
                plus.setVisibility(View.VISIBLE);
                plus.animate().alpha(1f).setDuration(80).withEndAction(new app.launcher.ui2.AnimationEndAction(plus, 6)).start();
                return true;
            }
            case 1:
                break;
            default: return super.onSingleTapUp(e);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode) {
            case 0: {
                HubFragment host = (HubFragment) target;
                if (!host.isAdded()) return;
                if (host.recyclerView.findChildViewUnder(e.getX(), e.getY()) != null) return;
                com.bumptech.glide.d.v(host.recyclerView, 0);
                int[] loc = new int[2];
                // Event coordinates are relative to the RecyclerView, so its on-screen origin is
                // added. For example, a press at (30, 40) in a list placed at (0, 200) becomes
                // (30, 240).
                host.recyclerView.getLocationOnScreen(loc);
                host.showHubMenu(e.getX() + loc[0], e.getY() + loc[1]);
                break;
            }
            case 2: {
                HomeFragment self = (HomeFragment) target;
                if (self.dragInProgress) return;
                ViewGroup grid = self.gridLayout;
                if (grid == null) return;
                float x = e.getX(), y = e.getY();
                View child = null;
                // Children are walked from last to first, so the topmost drawn child wins. Bounds
                // are inclusive, and hidden or gone children are skipped.
                for (int i = grid.getChildCount() - 1; i >= 0; i--) {
                    View c = grid.getChildAt(i);
                    if (c.getVisibility() == View.VISIBLE && x >= c.getLeft() && x <= c.getRight()
                            && y >= c.getTop() && y <= c.getBottom()) { child = c; break; }
                }
                if (child != null) return;
                self.showGridMenu(e.getX(), e.getY());
                break;
            }
            default: super.onLongPress(e); break;
        }
    }
}
