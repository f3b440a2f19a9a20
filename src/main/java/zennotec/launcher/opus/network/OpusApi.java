/*
 * Declares the Retrofit endpoints for the wallpaper service: a paged, filtered list, a lookup by
 * id, and three counter calls that carry the install id in the body. Each method returns a d typed
 * by its response model.
 */
package zennotec.launcher.opus.network;

import P7.d;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import zennotec.launcher.opus.network.models.CounterResponse;
import zennotec.launcher.opus.network.models.InstallIdBody;
import zennotec.launcher.opus.network.models.WallpaperListResponse;
import zennotec.launcher.opus.network.models.WallpaperSingleResponse;

/**
 * The name given to each Path must match the {id} placeholder in its path.
 */
public interface OpusApi {

    /**
     * Retrofit drops any query parameter passed as null, so a null filter is left out of the
     * request, while page and limit are primitives and are always sent.
     */
    @GET("api/wallpapers")
    d<WallpaperListResponse> listWallpapers(
            @Query("page")       int page,
            @Query("limit")      int limit,
            @Query("category")   String category,
            @Query("isPremium")  Boolean isPremium,
            @Query("isFeatured") Boolean isFeatured,
            @Query("sortBy")     String sortBy,
            @Query("search")     String search,
            @Query("type")       String type);

    @GET("api/wallpapers/{id}")
    d<WallpaperSingleResponse> getWallpaper(@Path("id") String id);

    @POST("api/wallpapers/{id}/download")
    d<CounterResponse> incrementDownload(@Path("id") String id,
                                         @Body InstallIdBody body);

    @POST("api/wallpapers/{id}/favorite")
    d<CounterResponse> favoriteWallpaper(@Path("id") String id,
                                         @Body InstallIdBody body);

    /**
     * Written with HTTP rather than DELETE because Retrofit's DELETE annotation does not allow a
     * request body.
     */
    @HTTP(method = "DELETE", path = "api/wallpapers/{id}/favorite", hasBody = true)
    d<CounterResponse> unfavoriteWallpaper(@Path("id") String id,
                                           @Body InstallIdBody body);
}
