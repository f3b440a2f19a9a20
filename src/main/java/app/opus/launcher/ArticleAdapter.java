package app.opus.launcher;

/** The outcome of adding apps to a category: how many went in, and how many found no room. */
public final class ArticleAdapter {
    public final int added;
    public final int skipped;

    public ArticleAdapter(int added, int skipped) {
        this.added = added;
        this.skipped = skipped;
    }
}
