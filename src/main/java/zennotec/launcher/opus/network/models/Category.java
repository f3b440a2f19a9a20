/*
 * Gson model of a wallpaper category, with the JSON _id landing in id.
 */
package zennotec.launcher.opus.network.models;

import com.google.gson.annotations.SerializedName;

public final class Category {

    @SerializedName("_id")
    public String id;

    public String name;
    public String slug;
}
