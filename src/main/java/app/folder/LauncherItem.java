/*
 * Models one cell of the launcher grid as a tagged record: type 0 is an empty slot, 1 an app, 2 a
 * folder with child items and 3 a shortcut, and each type uses a subset of the fields. fromJson
 * and toJson convert to and from JSON, handling only the keys that matter for the type and
 * recursing into folder children. Folders are treated as a 4-by-3 grid of 12 cells, and
 * findEmptyCell and isFolderFull both depend on that size.
 */
package app.folder;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.agenda.LauncherUtils;

public final class LauncherItem {
    /**
     * Slot index. Inside a folder it maps to a 4-column grid as row = position / 4 and column =
     * position % 4.
     */
    public int position;

    public int type;

    public String packageName;
    public String activityName;
    public String label;

    /**
     * Children of a folder, held as LauncherItem objects. It may stay null until getFolderItems or
     * findEmptyCell creates it.
     */
    public ArrayList folderItems;
    public String folderName;

    public String intentUri;
    public String iconId;
    public String shortcutId;
    public String webUrl;
    public String id;

    public UserHandle userHandle;
    /**
     * 0 stands for the current user. It is left out of JSON and read back as the current user's
     * handle.
     */
    public long userSerial;
    public boolean isOtherUser;
    public boolean webApp;

    public LauncherItem(int position) {
        // An empty slot keeps only its position; the user defaults to the current one.
        this.userHandle = Process.myUserHandle();
        this.position = position;
        this.type = 0;
    }

    public LauncherItem(int position, String packageName, String activityName, String label) {
        // Shorthand for an app owned by the current user, with serial 0.
        this(position, packageName, activityName, label, Process.myUserHandle(), 0, false);
    }

    public LauncherItem(int position, String packageName, String activityName, String label, UserHandle userHandle, long userId, boolean isOtherUser) {
        this.userHandle = Process.myUserHandle();
        this.position = position;
        this.type = 1;
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
        this.userHandle = userHandle;
        this.userSerial = userId;
        this.isOtherUser = isOtherUser;
    }

    public static LauncherItem fromJson(Context context, JSONObject obj) {
        // A missing type defaults to 0 and yields an empty slot, discarding every other key.
        int position = obj.optInt("position", 0);
        int type = obj.optInt("type", 0);

        if (type == 0) {
            return new LauncherItem(position);
        }

        String pkg       = optNonEmptyString(obj, "packageName");
        String activity  = optNonEmptyString(obj, "activityName");
        String label     = optNonEmptyString(obj, "label");
        long   userId    = obj.optLong("userSerial", 0);
        String backendId = optNonEmptyString(obj, "id");

        // A nonzero serial is resolved to a handle through LauncherUtils. isOtherUser is true only
        // when that handle differs from the current user.
        UserHandle user = (userId == 0)
                ? Process.myUserHandle()
                : LauncherUtils.getUserForSerial(context, userId);
        boolean isOtherUser = userId != 0 && !user.equals(Process.myUserHandle());

        if (type == 3) {
            LauncherItem item = createShortcut(
                    position, pkg, activity, label,
                    optNonEmptyString(obj, "intentUri"),
                    optNonEmptyString(obj, "iconId"));
            // createShortcut may already have set id from iconId; a stored id then replaces it.
            item.shortcutId = optNonEmptyString(obj, "shortcutId");
            item.webApp     = obj.optBoolean("webApp", false);
            item.webUrl     = optNonEmptyString(obj, "webUrl");
            item.userHandle = user;
            item.userSerial = userId;
            item.isOtherUser = isOtherUser;
            if (backendId != null) item.id = backendId;
            return item;

        } else if (type == 2) {
            // createFolder gives the folder a fresh random id, which a stored id replaces. A
            // folder saved without an id therefore gets a new one on every load.
            String folderName = obj.optString("folderName", "Unnamed");
            LauncherItem folder = createFolder(folderName, position);
            if (backendId != null) folder.id = backendId;
            JSONArray children = obj.optJSONArray("folderItems");
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    JSONObject childJson = children.optJSONObject(i);
                    if (childJson != null) {
                        LauncherItem child = fromJson(context, childJson);
                        // Entries that are not objects are skipped and empty-slot children are
                        // dropped. Nested folders are parsed recursively like any other child.
                        if (!child.isEmpty()) {
                            folder.getFolderItems().add(child);
                        }
                    }
                }
            }
            return folder;

        } else {
            // Any other type, including 1 and unknown codes, is built as an app with type 1; a
            // stored type 5, for example, comes back as 1.
            LauncherItem item = new LauncherItem(position, pkg, activity, label, user, userId, isOtherUser);
            if (backendId != null) item.id = backendId;
            return item;
        }
    }

    public static LauncherItem createFolder(String name, int position) {
        LauncherItem item = new LauncherItem(position);
        item.type = 2;
        item.id = UUID.randomUUID().toString();
        // A null or blank name becomes "Unnamed", and any other name is trimmed, so "  Games "
        // becomes "Games".
        item.folderName = (name != null && !name.trim().isEmpty()) ? name.trim() : "Unnamed";
        item.folderItems = new ArrayList();
        return item;
    }

    public static LauncherItem createShortcut(int position, String packageName, String activityName,
                                               String label, String intentUri, String iconKey) {
        LauncherItem item = new LauncherItem(position);
        item.type = 3;
        item.packageName = packageName;
        item.activityName = activityName;
        item.label = label;
        item.intentUri = intentUri;
        item.iconId = iconKey;
        // The icon key doubles as the id; a shortcut without one has no id.
        if (iconKey != null) {
            item.id = iconKey;
        }
        return item;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("position", position);
        obj.put("type", type);

        // An empty slot writes only position and type, which is all fromJson reads back for type
        // 0.
        if (type == 0) {
            return obj;
        }

        if (packageName    != null) obj.put("packageName",   packageName);
        if (activityName   != null) obj.put("activityName",  activityName);
        if (label          != null) obj.put("label",         label);
        // Serial 0 is left out, and fromJson's default of 0 restores it.
        if (userSerial     != 0)    obj.put("userSerial",    userSerial);
        if (id             != null) obj.put("id",            id);

        if (type == 3) {
            if (intentUri  != null) obj.put("intentUri",  intentUri);
            if (iconId     != null) obj.put("iconId",     iconId);
            if (shortcutId != null) obj.put("shortcutId", shortcutId);
            // webUrl is written only when webApp is true, so a URL on a shortcut that is not a web
            // app is not saved.
            if (webApp) {
                obj.put("webApp", true);
                if (webUrl != null) obj.put("webUrl", webUrl);
            }
        }

        if (type == 2) {
            obj.put("folderName", folderName != null ? folderName : "Unnamed");
            // Children are always written as an array, empty when there are none, and each child
            // serializes itself recursively.
            JSONArray children = new JSONArray();
            if (folderItems != null) {
                for (Object child : folderItems) {
                    children.put(((LauncherItem) child).toJson());
                }
            }
            obj.put("folderItems", children);
        }

        return obj;
    }

    public static String optNonEmptyString(JSONObject obj, String key) {
        // A missing key and an empty string both yield null, so fromJson never stores empty
        // strings in these fields.
        String val = obj.optString(key, "");
        return val.isEmpty() ? null : val;
    }

    // First free cell of the 4x3 folder grid as {column, row}, or null when every cell is taken.
    public final int[] findEmptyCell() {
        if (folderItems == null) {
            folderItems = new ArrayList();
        }

        int cols = 4, rows = 3;
        boolean[][] occupied = new boolean[rows][cols];

        for (Object entry : (List) folderItems) {
            LauncherItem o = (LauncherItem) entry;
            // Child positions outside 0 to 11 are ignored. Position 6 marks row 1, column 2, while
            // position 13 would be row 3 and is skipped.
            int r = o.position / cols;
            int c = o.position % cols;
            if (c >= 0 && c < cols && r >= 0 && r < rows) {
                occupied[r][c] = true;
            }
        }

        // Scans row by row, so the first free cell has the lowest position; with positions 0 and 1
        // taken, it returns {2, 0}.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (!occupied[r][c]) {
                    int[] coords = new int[2];
                    coords[0] = c;
                    coords[1] = r;
                    return coords;
                }
            }
        }

        return null;
    }

    public final List getFolderItems() {
        // The list is created lazily, so callers can add children to a folder that never had one.
        if (folderItems == null) {
            folderItems = new ArrayList();
        }
        return folderItems;
    }
    public final boolean isEmpty() { return type == 0; }
    public final boolean isFolder() { return type == 2; }
    public final boolean isFolderFull() {
        // A folder is full at 12 children, the size of the 4-by-3 grid. Every child counts, even
        // one whose position lies outside the grid, and a null list counts as not full.
        return folderItems != null && folderItems.size() >= 12;
    }
    public final boolean isShortcut() { return type == 3; }
}
