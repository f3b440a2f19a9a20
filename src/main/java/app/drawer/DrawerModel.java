package app.drawer;

import opus.category.CategoryInfo;

import java.util.ArrayList;

/**
 * One entry of the drawer list; {@link #type} tells which kind of entry it is.
 */
public final class DrawerModel {
    /**
     * Entries whose type is 2 take a single grid column in SectionSpanLookup.
     */
    public int type;
    public AppInfo app;

    public int count;
    public String letter;

    public String selectedCategory;
    public ArrayList<AppInfo> recentApps;
    public ArrayList<CategoryInfo> categories;
    public ArrayList<IconItem> shortcuts;
}
