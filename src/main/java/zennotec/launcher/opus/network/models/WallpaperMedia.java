/*
 * Media links and details of a wallpaper as Gson reads them, each serialized name equal to its
 * field name. hasCustomStill is primitive, so a missing value reads as false, while duration and
 * fileSize stay null.
 */
package zennotec.launcher.opus.network.models;

import com.google.gson.annotations.SerializedName;

public final class WallpaperMedia {

    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("hasCustomStill")
    public boolean hasCustomStill;

    @SerializedName("resolution")
    public String resolution;

    @SerializedName("duration")
    public Double duration;

    @SerializedName("fileSize")
    public Long fileSize;

    @SerializedName("layerBgUrl")
    public String layerBgUrl;

    @SerializedName("layerMidUrl")
    public String layerMidUrl;

    @SerializedName("layerFgUrl")
    public String layerFgUrl;
}
