/*
 * Declares the single news endpoint, a GET to api/news that takes country, category and language
 * query parameters, along with a default server root.
 */
package zennotec.launcher.opus.ui.discovery.api;

import P7.d;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsApi {

    String BASE_URL = "http://203.0.113.10:3000/";

    @GET("api/news")
    d<NewsApiResponse> getNews(
            @Query("country")  String country,
            @Query("category") String category,
            @Query("language") String language
    );
}
