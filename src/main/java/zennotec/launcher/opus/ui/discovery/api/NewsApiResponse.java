/*
 * Holds the JSON body returned by the news endpoint: a success flag and a list of articles, each
 * field read through Gson's SerializedName mapping.
 */
package zennotec.launcher.opus.ui.discovery.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response wrapper.
 */
public class NewsApiResponse {

    @SerializedName("success")
    public boolean success;

    /**
     * List of articles.
     */
    @SerializedName("data")
    public List<NewsArticleDto> data;

    // ── Inner article DTO ─────────────────────────────────────────────────

    public static class NewsArticleDto {

        /**
         * Gson accepts any of the listed names when reading. If a body carries several of them,
         * the one processed last wins.
         */
        @SerializedName(value = "article_id", alternate = {"articleId", "id"})
        public String articleId;

        @SerializedName(value = "source_id", alternate = {"sourceId", "source"})
        public String sourceId;                // API uses source_id here

        @SerializedName("title")
        public String title;

        @SerializedName(value = "link", alternate = {"url", "article_url"})
        public String link;

        @SerializedName("description")
        public String description;

        @SerializedName(value = "pubDate", alternate = {"pub_date", "published_at", "publishedAt", "date"})
        public String pubDate;

        /**
         * A key absent from the JSON leaves its field null, so every article field may be null.
         */
        @SerializedName(value = "image_url", alternate = {"imageUrl", "image", "thumbnail", "thumbnail_url", "thumb", "img"})
        public String imageUrl;
    }
}
