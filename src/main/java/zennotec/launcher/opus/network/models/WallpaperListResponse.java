/*
 * One page of wallpapers from the list call, with pagination holding the page counts.
 */
package zennotec.launcher.opus.network.models;

import java.util.List;

public final class WallpaperListResponse {

    public boolean               success;
    public String                message;
    public List<Wallpaper>       data;
    public PaginationMeta        pagination;
}
