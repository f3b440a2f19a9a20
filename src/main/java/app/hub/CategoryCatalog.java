package app.hub;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import opus.category.CategoryInfo;
import opus.category.OpusCategories;

/**
 * The built-in app categories in their display order; a package belongs to the first of them that
 * lists it.
 */
public final class CategoryCatalog {
    public final Context context;

    public CategoryCatalog(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The built-in category names, in display order. */
    public static List<String> getOrderedCategories() {
        ArrayList<String> names = new ArrayList<>();
        for (Object info : OpusCategories.builtinCategories()) {
            names.add(((CategoryInfo) info).name);
        }
        return names;
    }
}
