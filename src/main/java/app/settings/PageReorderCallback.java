/*
 * Lets the user reorder pages in the page manager by dragging. Each move swaps two entries in the
 * adapter's list, and a selected row is lifted and tinted. When the drag ends, the row's styling
 * is reset and the new order is written into the page store, saved, passed to its listeners and
 * re-rendered as previews. Long-press dragging is off and swipes do nothing, so only moves change
 * the data.
 */
package app.settings;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.agenda.SectionType;
import animated.TargetAnimatorUpdateListener;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

import java.util.ArrayList;
import java.util.Collections;

public final class PageReorderCallback extends itemtouch.FixedMovementCallback {
    public final PageManagerActivity activity;

    /**
     * Keeps the activity whose adapter list, page store and preview rendering the drag callbacks
     * act on.
     */
    public PageReorderCallback(PageManagerActivity pageManagerActivity) {
        super(3);
        this.activity = pageManagerActivity;
    }

    @Override
    public final boolean onMove(itemtouch.ItemView sourceViewHolder, itemtouch.ItemView targetViewHolder) {
        // Exchanges only the two given positions in the adapter's list, then reports the move to
        // the adapter; returning true accepts every move.
        int sourcePosition = sourceViewHolder.c();
        int targetPosition = targetViewHolder.c();
        Collections.swap((ArrayList) this.activity.pageAdapter.source, sourcePosition, targetPosition);
        this.activity.pageAdapter.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Drags never start from a long press here; they have to be started some other way.
        return false;
    }

    /** Lifts and highlights a row while it is being dragged. */
    public final void k(C1.n0_2 itemView, int selectedState) {
        if (itemView == null) {
            return;
        }
        View holderView = itemView.a;
        // Only state 2 gets the lifted look; any other state leaves the row as it is.
        if (selectedState != 2) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(this.activity);
        if (!SharedState.get(this.activity).active) {
            holderView.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150L).start();
        }
        // The 6 dp elevation is applied whether or not the scale animation runs.
        holderView.setElevation(this.activity.dpToPx(6.0f));
        if (itemView instanceof PageViewHolder) {
            PageViewHolder pageViewHolder = (PageViewHolder) itemView;
            pageViewHolder.divider.setVisibility(0);
            pageViewHolder.icon.setColorFilter(themeManager.getAccentColor());
        }
    }

    @Override
    public final void clearView(RecyclerView recyclerView, itemtouch.ItemView itemView) {
        super.clearView(recyclerView, itemView);
        View holderView = itemView.a;
        ThemeManager themeManager = ThemeManager.getInstance(this.activity);
        PageManagerActivity pageManagerActivity = this.activity;
        // Read once, so the scale reset and the icon tint follow the same choice.
        boolean reduceMotion = SharedState.get(pageManagerActivity).active;
        if (!reduceMotion) {
            holderView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
        }
        holderView.setElevation(0.0f);
        if (itemView instanceof PageViewHolder) {
            PageViewHolder pageViewHolder = (PageViewHolder) itemView;
            pageViewHolder.divider.setVisibility(4);
            int fromColor = themeManager.getAccentColor();
            // The tint eases from the full accent color to the accent at 0.35 alpha over 150 ms,
            // or is set straight to that end color when the shared state is active.
            int toColor = PageManagerActivity.withAlpha(themeManager.getAccentColor(), 0.35F);
            if (!reduceMotion) {
                ValueAnimator colorAnimator = ValueAnimator.ofArgb(fromColor, toColor);
                colorAnimator.setDuration(150L);
                colorAnimator.addUpdateListener(new TargetAnimatorUpdateListener(11, pageViewHolder));
                colorAnimator.start();
            } else {
                pageViewHolder.icon.setColorFilter(toColor);
            }
        }
        AnimHolder animHolder = pageManagerActivity.pageStore;
        // The pages are copied before sections is cleared, so the dragged order read from the
        // adapter survives the clear.
        ArrayList pages = new ArrayList((ArrayList) pageManagerActivity.pageAdapter.source);
        animHolder.getClass();
        // The glance section always stays first; the rest follow in the dragged order.
        NewsSection glanceSection = animHolder.findSection(SectionType.GLANCE);
        ArrayList sections = (ArrayList) animHolder.sections;
        sections.clear();
        int position;
        if (glanceSection != null) {
            glanceSection.position = 0;
            sections.add(glanceSection);
            position = 1;
        } else {
            position = 0;
        }
        int size = pages.size();
        // Positions are renumbered consecutively: with a glance section and three pages they
        // become 0, 1, 2 and 3; without one they become 0, 1 and 2.
        for (int index = 0; index < size; index++) {
            NewsSection newsSection = (NewsSection) pages.get(index);
            newsSection.position = position;
            sections.add(newsSection);
            position++;
        }
        // Every drag end saves the order, notifies listeners and redraws the previews, even when
        // the row did not move.
        animHolder.saveOrder();
        animHolder.notifyListeners();
        pageManagerActivity.renderPreviews(animHolder.getSections());
    }

    @Override
    public final void onSwiped(itemtouch.ItemView view, int direction) {
    }
}
