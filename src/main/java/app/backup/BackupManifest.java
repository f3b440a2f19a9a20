/*
 * Metadata stored as manifest.json in each backup zip: schema and app version, package name,
 * creation time, whether the vault prefs are included, and the section names. toJson writes seven
 * keys, and fromJson reads the same keys back, falling back to defaults when a key is missing.
 */
package app.backup;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackupManifest {
    public long appVersionCode;
    public long createdAt;
    public boolean includesVault;
    /**
     * New manifests start at 1, but fromJson reads a missing key as 0, so a manifest without it is
     * told apart from a current one.
     */
    public int schemaVersion = 1;
    public String appVersionName = "";
    public String packageName = "";
    /**
     * Raw list holding section names; toJson casts each element to String, so any other element
     * type throws ClassCastException.
     */
    public final ArrayList sections = new ArrayList();

    public static BackupManifest fromJson(JSONObject jSONObject) {
        BackupManifest backupManifest = new BackupManifest();
        // Every field falls back to a zero, false or empty value when its key is absent or has the
        // wrong type.
        backupManifest.schemaVersion = jSONObject.optInt("schemaVersion", 0);
        backupManifest.appVersionCode = jSONObject.optLong("appVersionCode", 0L);
        backupManifest.appVersionName = jSONObject.optString("appVersionName", "");
        backupManifest.packageName = jSONObject.optString("packageName", "");
        backupManifest.createdAt = jSONObject.optLong("createdAt", 0L);
        backupManifest.includesVault = jSONObject.optBoolean("includesVault", false);
        JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("sections");
        if (jSONArrayOptJSONArray != null) {
            for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                // Null and empty entries are skipped, so a read manifest never holds blank section
                // names.
                String strOptString = jSONArrayOptJSONArray.optString(i, null);
                if (strOptString != null && !strOptString.isEmpty()) {
                    backupManifest.sections.add(strOptString);
                }
            }
        }
        return backupManifest;
    }

    /**
     * Null strings are written as "" rather than left out, so every key is always present.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("schemaVersion", this.schemaVersion);
        jSONObject.put("appVersionCode", this.appVersionCode);
        String str = this.appVersionName;
        if (str == null) {
            str = "";
        }
        jSONObject.put("appVersionName", str);
        String str2 = this.packageName;
        if (str2 == null) {
            str2 = "";
        }
        jSONObject.put("packageName", str2);
        jSONObject.put("createdAt", this.createdAt);
        jSONObject.put("includesVault", this.includesVault);
        JSONArray jSONArray = new JSONArray();
        Iterator it = this.sections.iterator();
        while (it.hasNext()) {
            jSONArray.put((String) it.next());
        }
        jSONObject.put("sections", jSONArray);
        return jSONObject;
    }
}
