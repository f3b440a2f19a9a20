/*
 * Plain mutable holder for one news item's ids, link, timestamps, thumbnail and pin flag.
 */
package app.agenda;

import android.graphics.Bitmap;

public final class Article {
    public String id;
    public String title;
    public String link;
    public long publishedAt;
    public long updatedAt;
    public Bitmap thumbnail;
    public boolean pinned;
}
