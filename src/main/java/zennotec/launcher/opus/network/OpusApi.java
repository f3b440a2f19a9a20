package zennotec.launcher.opus.network;

import P7.d;

import R7.a_2;
import R7.f_2;
import R7.h_2;
import R7.o_2;
import R7.s_2;
import R7.t_2;

import zennotec.launcher.opus.network.models.CounterResponse;
import zennotec.launcher.opus.network.models.InstallIdBody;
import zennotec.launcher.opus.network.models.WallpaperListResponse;
import zennotec.launcher.opus.network.models.WallpaperSingleResponse;

/**
 * The name given to each s_2 must match the {id} placeholder in its path.
 */
public interface OpusApi {

    /**
     * page and limit are primitives and cannot be null. The Boolean and String filters are boxed
     * or references and may be passed as null.
     */
    @f_2("api/wallpapers")
    d<WallpaperListResponse> listWallpapers(
            @t_2("page")       int page,
            @t_2("limit")      int limit,
            @t_2("category")   String category,
            @t_2("isPremium")  Boolean isPremium,
            @t_2("isFeatured") Boolean isFeatured,
            @t_2("sortBy")     String sortBy,
            @t_2("search")     String search,
            @t_2("type")       String type);

    @f_2("api/wallpapers/{id}")
    d<WallpaperSingleResponse> getWallpaper(@s_2("id") String id);

    /**
     * Each counter call sends the install id in the body. The count in the returned
     * CounterResponse may be null.
     */
    @o_2("api/wallpapers/{id}/download")
    d<CounterResponse> incrementDownload(@s_2("id") String id,
                                         @a_2 InstallIdBody body);

    @o_2("api/wallpapers/{id}/favorite")
    d<CounterResponse> favoriteWallpaper(@s_2("id") String id,
                                         @a_2 InstallIdBody body);

    /**
     * This DELETE carries the install id body because hasBody is set.
     */
    @h_2(method = "DELETE", path = "api/wallpapers/{id}/favorite", hasBody = true)
    d<CounterResponse> unfavoriteWallpaper(@s_2("id") String id,
                                           @a_2 InstallIdBody body);
}
