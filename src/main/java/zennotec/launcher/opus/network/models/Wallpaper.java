/*
 * Gson model of one wallpaper, with the JSON _id mapped to id; the boxed counters and flags stay
 * null when the server leaves them out.
 */
package zennotec.launcher.opus.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Wallpaper {

    @SerializedName("_id")
    public String id;

    public String title;
    public String slug;
    public String description;
    public String type;
    public Category category;
    public WallpaperMedia media;
    public Integer downloads;
    public Integer favorites;
    public Boolean isPremium;
    public Boolean isActive;
    public Boolean isFeatured;
    public List<String> tags;
    public String createdAt;
    public String updatedAt;

    public Category  getCategory()  { return category; }
    public String    getId()        { return id; }
    public WallpaperMedia getMedia(){ return media; }
    public String    getTitle()     { return title; }

    /**
     * Null counts as false, so a reply without isFeatured gives false instead of a
     * NullPointerException from unboxing; isPremium works the same way.
     */
    public boolean isFeatured() {
        return isFeatured != null && isFeatured;
    }

    public boolean isPremium() {
        return isPremium != null && isPremium;
    }
}
