package placement;

/**
 * A free home-screen cell found for a pinned shortcut: the page and the cell's column and row.
 */
public final class PageTarget {
    public String pageId;
    public int cellX;
    public int cellY;
}
