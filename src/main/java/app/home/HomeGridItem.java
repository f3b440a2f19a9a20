/*
 * Models one home-grid entry (app, widget, shortcut, folder or orbit) with its cell position and
 * span, and round-trips it through JSON. toJson and fromJson recurse into folders, whose children
 * sit in a small preview grid addressed by their own cellX and cellY. Identity rests on id alone:
 * constructors mint a random UUID unless one is passed, and equals and hashCode compare only that.
 * findFreeCell and getFolderItems create the child list on first use if it is null.
 */
package app.home;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeGridItem {
   /**
    * Compared by equals and hashCode, so two items with the same id are equal even at different
    * cells.
    */
   public final String id;
   public final ItemType type;
   public final String packageName;
   public final String activityName;
   public int widgetId;
   /**
    * Zero means no serial; toJson omits it, and fromJson's default of 0 restores the same value.
    */
   public long userSerial;
   public int cellX, cellY;
   public int cellSpanX, cellSpanY;
   public String shortcutLabel;
   public String intentUri;
   public String shortcutId;
   public String webUrl;
   public boolean webApp;
   public String folderName;
   /**
    * Only serialized for FOLDER items; fromJson gives every folder a non-null list, while other
    * types leave it null.
    */
   public ArrayList<HomeGridItem> folderItems;
   public String orbitKey;

   /**
    * Convenience form placing the item in row 0 with user serial 0 and a 1x1 span.
    */
   public HomeGridItem(ItemType type, String packageName, String activityName, int cellX) {
      this(type, packageName, activityName, 0L, cellX, 0);
   }

   public HomeGridItem(ItemType type, String packageName, String activityName, long userSerial, int cellX, int cellY) {
      this.id = UUID.randomUUID().toString();
      this.type = type;
      this.packageName = packageName;
      this.activityName = activityName;
      this.userSerial = userSerial;
      this.cellX = cellX;
      this.cellY = cellY;
      this.cellSpanX = 1;
      this.cellSpanY = 1;
   }

   /**
    * Widget form; userSerial stays 0, so it is left out of the JSON.
    */
   public HomeGridItem(ItemType type, int widgetId, String packageName, String activityName, int cellX, int cellY, int cellSpanX, int cellSpanY) {
      this.id = UUID.randomUUID().toString();
      this.type = type;
      this.widgetId = widgetId;
      this.packageName = packageName;
      this.activityName = activityName;
      this.cellX = cellX;
      this.cellY = cellY;
      this.cellSpanX = cellSpanX;
      this.cellSpanY = cellSpanY;
   }

   /**
    * Keeps the caller's id, which lets fromJson restore identity across saves.
    */
   public HomeGridItem(String id, ItemType type, String packageName, String activityName, int widgetId, long userSerial, int x, int y, int spanX, int spanY) {
      this.id = id;
      this.type = type;
      this.packageName = packageName;
      this.activityName = activityName;
      this.widgetId = widgetId;
      this.userSerial = userSerial;
      this.cellX = x;
      this.cellY = y;
      this.cellSpanX = spanX;
      this.cellSpanY = spanY;
   }

   /**
    * Null package and activity names are written as empty strings, so after a round trip they come
    * back as "" rather than null; other optional strings are skipped when null or empty.
    */
   public JSONObject toJson() throws JSONException {
      JSONObject o = new JSONObject();
      o.put("id", id);
      o.put("type", type.name());
      o.put("packageName", packageName != null ? packageName : "");
      o.put("activityName", activityName != null ? activityName : "");
      o.put("widgetId", widgetId);
      if (userSerial != 0) o.put("userSerial", userSerial);
      o.put("cellX", cellX);
      o.put("cellY", cellY);
      o.put("cellSpanX", cellSpanX);
      o.put("cellSpanY", cellSpanY);
      if (intentUri != null && !intentUri.isEmpty()) o.put("intentUri", intentUri);
      if (shortcutLabel != null && !shortcutLabel.isEmpty()) o.put("shortcutLabel", shortcutLabel);
      if (shortcutId != null && !shortcutId.isEmpty()) o.put("shortcutId", shortcutId);
      // webUrl is written only for web apps, so a webUrl set on an item with webApp false is not
      // saved.
      if (webApp) {
         o.put("webApp", true);
         if (webUrl != null && !webUrl.isEmpty()) o.put("webUrl", webUrl);
      }
      if (folderName != null && !folderName.isEmpty()) o.put("folderName", folderName);
      if (orbitKey != null && !orbitKey.isEmpty()) o.put("orbitKey", orbitKey);
      if (type == ItemType.FOLDER && folderItems != null && !folderItems.isEmpty()) {
         JSONArray arr = new JSONArray();
         for (HomeGridItem item : folderItems) {
            arr.put(item.toJson());
         }
         o.put("folderItems", arr);
      }
      return o;
   }

   /**
    * Returns null instead of throwing; missing fields take defaults, e.g. {"type":"BOGUS"} becomes
    * an APP at (0,0), span 1x1, with a fresh random id.
    */
   public static HomeGridItem fromJson(JSONObject o) {
      try {
         String id = o.optString("id", UUID.randomUUID().toString());
         String typeStr = o.optString("type", "APP");
         ItemType type;
         try {
            type = ItemType.valueOf(typeStr);
         } catch (IllegalArgumentException e) {
            type = ItemType.APP;
         }
         String pkg = o.optString("packageName", "");
         String actName = o.optString("activityName", "");
         int widgetId = o.optInt("widgetId", 0);
         long userSerial = o.optLong("userSerial", 0L);
         int cellX = o.optInt("cellX", 0);
         int cellY = o.optInt("cellY", 0);
         int spanX = o.optInt("cellSpanX", 1);
         int spanY = o.optInt("cellSpanY", 1);
         HomeGridItem item = new HomeGridItem(id, type, pkg, actName, widgetId, userSerial, cellX, cellY, spanX, spanY);
         String intentUri = o.optString("intentUri", "");
         String shortcutLabel = o.optString("shortcutLabel", "");
         if (!intentUri.isEmpty()) item.intentUri = intentUri;
         if (!shortcutLabel.isEmpty()) item.shortcutLabel = shortcutLabel;
         String shortcutId = o.optString("shortcutId", "");
         String webUrl = o.optString("webUrl", "");
         if (!shortcutId.isEmpty()) item.shortcutId = shortcutId;
         if (!webUrl.isEmpty()) item.webUrl = webUrl;
         item.webApp = o.optBoolean("webApp", false);
         String folderName = o.optString("folderName", "");
         if (!folderName.isEmpty()) item.folderName = folderName;
         String orbitKey = o.optString("orbitKey", "");
         if (!orbitKey.isEmpty()) item.orbitKey = orbitKey;
         // A folder missing its array still gets an empty list; non-object entries and children
         // whose parse returns null are skipped, so one bad child does not drop the folder.
         if (type == ItemType.FOLDER) {
            item.folderItems = new ArrayList<>();
            JSONArray arr = o.optJSONArray("folderItems");
            if (arr != null) {
               for (int i = 0; i < arr.length(); i++) {
                  JSONObject child = arr.optJSONObject(i);
                  if (child != null) {
                     HomeGridItem childItem = fromJson(child);
                     if (childItem != null) item.folderItems.add(childItem);
                  }
               }
            }
         }
         return item;
      } catch (Exception e) {
         Log.w("HomeGridItem", "fromJson failed", e);
         return null;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof HomeGridItem)) return false;
      return Objects.equals(id, ((HomeGridItem) o).id);
   }

   @Override
   public int hashCode() {
      return Objects.hash(id);
   }

   /**
    * Name is trimmed; a null or blank name uses fallbackName untrimmed, e.g. "  Work " gives
    * "Work" and "   " gives the fallback.
    */
   public static HomeGridItem newFolder(int cellX, int cellY, String defaultName, String fallbackName) {
      HomeGridItem i = new HomeGridItem(UUID.randomUUID().toString(), ItemType.FOLDER, null, null, 0, 0, cellX, cellY, 1, 1);
      i.folderName = (defaultName != null && !defaultName.trim().isEmpty()) ? defaultName.trim() : fallbackName;
      i.folderItems = new ArrayList<>();
      return i;
   }

   /**
    * The icon package and name are stored in packageName and activityName.
    */
   public static HomeGridItem newShortcut(String iconPkg, String iconName, String label, String intentUri, int cellX, int cellY) {
      HomeGridItem i = new HomeGridItem(UUID.randomUUID().toString(), ItemType.SHORTCUT, iconPkg, iconName, 0, 0, cellX, cellY, 1, 1);
      i.intentUri = intentUri;
      i.shortcutLabel = label;
      return i;
   }

   // Folder preview configuration
   public static final int FOLDER_PREVIEW_SPANX = 4;
   public static final int FOLDER_PREVIEW_SPANY = 3;
   /**
    * 4 columns by 3 rows gives 12 preview slots.
    */
   public static final int FOLDER_PREVIEW_MAX = FOLDER_PREVIEW_SPANX * FOLDER_PREVIEW_SPANY;

   /**
    * Find the first free [col, row] in the folder preview grid.
    * Initializes folderItems if null.
    * Returns null if grid is full.
    */
   public int[] findFreeCell() {
      // Scans row by row, returning {col, row}; children outside the 4x3 bounds are ignored. With
      // children at (0,0) and (1,0), the result is {2,0}; when all 12 slots are taken it returns
      // null.
      if (folderItems == null) folderItems = new ArrayList<>();
      boolean[][] occupied = new boolean[FOLDER_PREVIEW_SPANY][FOLDER_PREVIEW_SPANX];
      for (HomeGridItem child : folderItems) {
         int col = child.cellX, row = child.cellY;
         if (col >= 0 && col < FOLDER_PREVIEW_SPANX && row >= 0 && row < FOLDER_PREVIEW_SPANY) {
            occupied[row][col] = true;
         }
      }
      for (int row = 0; row < FOLDER_PREVIEW_SPANY; row++) {
         for (int col = 0; col < FOLDER_PREVIEW_SPANX; col++) {
            if (!occupied[row][col]) return new int[]{col, row};
         }
      }
      return null;
   }

   /** Null-safe access to folder items list */
   public List<HomeGridItem> getFolderItems() {
      if (folderItems == null) folderItems = new ArrayList<>();
      return folderItems;
   }

   /** Whether this folder's item count has reached FOLDER_PREVIEW_MAX */
   public boolean isFolderFull() {
      // Counts children, not occupied cells, so children outside the preview bounds still count; a
      // null list counts as not full.
      return folderItems != null && folderItems.size() >= FOLDER_PREVIEW_MAX;
   }
}
