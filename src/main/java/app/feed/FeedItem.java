package app.feed;

import org.json.JSONObject;

/** One entry of a JSON feed, as read from its array. */
public final class FeedItem {
    public final JSONObject json;

    public FeedItem(JSONObject json) {
        this.json = json;
    }
}
