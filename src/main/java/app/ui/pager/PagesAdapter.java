package app.ui.pager;

import app.launcher.ui2.AppCategoryFragment;

import app.calculator.GlanceFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.opus.MainActivity;

import java.util.ArrayList;
import java.util.UUID;

import app.agenda.NewsSection;
import app.agenda.AnimHolder;

import app.search.HomeFragment2;
import app.search.HomeFragment;

/**
 * Adapter over the pages in AnimHolder. Each page's UUID gives a stable item id, so fragments
 * follow their page when pages are reordered.
 */
public final class PagesAdapter extends FragmentStateAdapter {

    public final MainActivity activity;

    public PagesAdapter(MainActivity activity) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // Read from the repository on every call, so the count always matches the current page
        // list.
        return AnimHolder.getInstance(activity).getPages().size();
    }

    @Override
    public final long getItemId(int position) {
        ArrayList<NewsSection> pages = AnimHolder.getInstance(activity).getPages();
        // If the position is out of range or the page id is not a valid UUID, the position itself
        // becomes the id.
        if (position < pages.size()) {
            try {
                // Stable item id derived from the page's UUID
                return UUID.fromString(pages.get(position).id).getLeastSignificantBits();
            } catch (IllegalArgumentException ignored) {}
        }
        // containsItem matches an id from this branch against the page at that position.
        return position;
    }

    @Override
    public final boolean containsItem(long itemId) {
        // Must stay consistent with getItemId. Pages whose ids do not parse are matched by their
        // position rather than failing the scan.
        ArrayList<NewsSection> pages = AnimHolder.getInstance(activity).getPages();
        for (int i = 0; i < pages.size(); i++) {
            NewsSection pd = pages.get(i);
            try {
                if (UUID.fromString(pd.id).getLeastSignificantBits() == itemId) {
                    return true;
                }
            } catch (IllegalArgumentException ignored) {
                if (i == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Fragment createFragment(int position) {
        ArrayList<NewsSection> pages = AnimHolder.getInstance(activity).getPages();
        // An out-of-range position or an unhandled page type ends up at the fallback below.
        if (position < pages.size()) {
            NewsSection pd = pages.get(position);
            switch (pd.type) {
                case GLANCE: return new GlanceFragment();
                case HERO:   return new HomeFragment2();
                case CATEGORY: return new AppCategoryFragment();
                case HOME: {
                    Fragment f = new HomeFragment();
                    Bundle args = new Bundle();
                    // Only HOME pages get their id passed as an argument.
                    args.putString("page_id", pd.id);
                    f.setArguments(args);
                    return f;
                }
                default: break;
            }
        }
        // Fallback: home page without a page id
        Fragment f = new HomeFragment();
        Bundle args = new Bundle();
        // The key is present with a null value, so a reader gets null rather than a default.
        args.putString("page_id", null);
        f.setArguments(args);
        return f;
    }
}
