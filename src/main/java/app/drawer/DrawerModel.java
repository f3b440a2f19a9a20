package app.drawer;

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
    public String label;

    public String title;
    public ArrayList apps;
    public ArrayList shortcuts;
    public ArrayList headers;
}
