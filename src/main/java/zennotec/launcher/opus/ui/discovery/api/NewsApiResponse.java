package zennotec.launcher.opus.ui.discovery.api;

import K6.b_2;

import java.util.List;

/**
 * Top-level response wrapper.
 */
public class NewsApiResponse {

    @b_2("success")
    public boolean success;

    /**
     * List of articles.
     */
    @b_2("data")
    public List<NewsArticleDto> data;

    // ── Inner article DTO ─────────────────────────────────────────────────

    public static class NewsArticleDto {

        @b_2(value = "article_id", alternate = {"articleId", "id"})
        public String articleId;

        @b_2(value = "source_id", alternate = {"sourceId", "source"})
        public String sourceId;                // API uses source_id here

        @b_2("title")
        public String title;

        @b_2(value = "link", alternate = {"url", "article_url"})
        public String link;

        @b_2("description")
        public String description;

        @b_2(value = "pubDate", alternate = {"pub_date", "published_at", "publishedAt", "date"})
        public String pubDate;

        @b_2(value = "image_url", alternate = {"imageUrl", "image", "thumbnail", "thumbnail_url", "thumb", "img"})
        public String imageUrl;
    }
}
