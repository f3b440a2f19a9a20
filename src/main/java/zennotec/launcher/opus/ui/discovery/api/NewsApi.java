package zennotec.launcher.opus.ui.discovery.api;

import P7.d;

import R7.f_2;
import R7.t_2;

public interface NewsApi {

    String BASE_URL = "http://203.0.113.10:3000/";

    @f_2("api/news")
    d<NewsApiResponse> getNews(
            @t_2("country")  String country,
            @t_2("category") String category,
            @t_2("language") String language
    );
}
