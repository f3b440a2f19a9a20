/*
 * Mutable description of one news section, converted to and from JSONObject; fromJson reads the
 * same five keys toJson writes, so both must change together.
 */
package app.agenda;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsSection {

    public String id;
    public SectionType type;
    public String displayName;
    public int position;
    public boolean visible;

    public static NewsSection fromJson(JSONObject json) throws JSONException {
        NewsSection section = new NewsSection();
        section.id = json.getString("id");
        // valueOf throws IllegalArgumentException if the stored name matches no SectionType
        // constant.
        section.type = SectionType.valueOf(json.getString("type"));
        section.displayName = json.getString("displayName");
        section.position = json.getInt("position");
        section.visible = json.getBoolean("visible");
        return section;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        // Written as the constant name so that valueOf in fromJson can read it back.
        json.put("type", type.name());
        json.put("displayName", displayName);
        json.put("position", position);
        json.put("visible", visible);
        return json;
    }
}
