package zennotec.launcher.opus.network.models;

import K6.b_2;

public final class WallpaperMedia {

    @b_2("thumbnailUrl")
    public String thumbnailUrl;

    @b_2("imageUrl")
    public String imageUrl;

    @b_2("videoUrl")
    public String videoUrl;

    /**
     * This primitive reads false unless set. duration and fileSize are boxed and may be null.
     */
    @b_2("hasCustomStill")
    public boolean hasCustomStill;

    @b_2("resolution")
    public String resolution;

    @b_2("duration")
    public Double duration;

    @b_2("fileSize")
    public Long fileSize;

    @b_2("layerBgUrl")
    public String layerBgUrl;

    @b_2("layerMidUrl")
    public String layerMidUrl;

    @b_2("layerFgUrl")
    public String layerFgUrl;
}
