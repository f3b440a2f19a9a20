package app.launcher.ui2;

import android.content.Context;


import java.util.List;

import org.json.JSONArray;

import itemtouch.FixedMovementCallback;
import itemtouch.ItemView;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

/**
 * Drags categories into a new order while the fragment is in reorder mode. Each move is saved
 * to the category_order pref, which loadCategories sorts by.
 */
public final class LayoutChangeListener extends FixedMovementCallback {
    public final AppCategoryFragment fragment;

    public LayoutChangeListener(AppCategoryFragment fragment) {
        super(15);
        this.fragment = fragment;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return fragment.reorderActive;
    }

    @Override
    public boolean onMove(ItemView view, ItemView target) {
        MenuAdapter adapter = fragment.categoryAdapter;
        if (adapter == null) {
            return false;
        }
        List<CategoryInfo> categories = (List<CategoryInfo>) adapter.categories;
        int from = view.c();
        int to = target.c();
        // The trailing add row sits after the last category and takes no part in the order.
        if (from < 0 || to < 0 || from >= categories.size() || to >= categories.size()) {
            return false;
        }
        CategoryInfo moved = categories.remove(from);
        categories.add(to, moved);
        adapter.f();
        JSONArray order = new JSONArray();
        for (CategoryInfo category : categories) {
            order.put(category.name);
        }
        Context context = fragment.f0();
        // Saved in "opus_categories", where loadCategories reads the order.
        context.getSharedPreferences("opus_categories", 0).edit().putString("category_order", order.toString()).apply();
        OpusCategories.categoryCache = null;
        return true;
    }

    @Override
    public void onSwiped(ItemView view, int direction) {
    }
}
