/*
 * Stores each home page's items as a JSON object with an "items" array in
 * filesDir/home_pages/page_<id>.json. Loads run on the calling thread and return whatever items
 * parsed; a missing file gives an empty list. Saves are handed to a DispatchTask on a
 * single-thread executor, so writes run one at a time in submission order.
 */
package app.home;

import android.content.Context;
import android.util.Log;

import app.icon.load.NamedDaemonThreadFactory;
import app.wallpaper.ui.DispatchTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home grid item persistence. Pages are stored as individual JSON files
 * under filesDir/home_pages/page_N.json
 */
public abstract class HomeGridPersistence {

   /**
    * One worker thread means queued page writes never overlap and finish in the order savePage was
    * called.
    */
   public static final ExecutorService EXECUTOR =
         Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(12));

   public static volatile int generation = 0;

   /**
    * Creates the directory on demand; the mkdirs result is ignored, so a failure shows up later
    * when files are opened.
    */
   public static File getPagesDir(Context context) {
      File dir = new File(context.getFilesDir(), "home_pages");
      if (!dir.exists()) //noinspection ResultOfMethodCallIgnored
         dir.mkdirs();
      return dir;
   }

   public static ArrayList<HomeGridItem> loadPage(Context context, int page) {
      ArrayList<HomeGridItem> items = new ArrayList<>();
      File file = new File(getPagesDir(context), "page_" + page + ".json");
      if (!file.exists()) return items;

      // Any IO or JSON error is logged and the items parsed so far are returned, so a failure
      // partway through yields a partial page.
      try {
         byte[] data = new byte[(int)file.length()];
         try (FileInputStream fis = new FileInputStream(file)) {
            //noinspection ResultOfMethodCallIgnored
            fis.read(data);
         }

         JSONObject root = new JSONObject(new String(data, StandardCharsets.UTF_8));
         // A root without "items" throws JSONException and so yields an empty list.
         JSONArray arr = root.getJSONArray("items");
         for (int i = 0; i < arr.length(); i++) {
            HomeGridItem item = HomeGridItem.fromJson(arr.getJSONObject(i));
            if (item != null) items.add(item);
         }
      } catch (JSONException | IOException e) {
         Log.e("HomeGridPersistence", "load page " + page + " failed", e);
      }
      return items;
   }

   /**
    * Same format keyed by a string, so loadPageById(context, "3") reads the same page_3.json as
    * loadPage(context, 3).
    */
   public static ArrayList<HomeGridItem> loadPageById(Context context, String pageId) {
      ArrayList<HomeGridItem> items = new ArrayList<>();
      File file = new File(getPagesDir(context), "page_" + pageId + ".json");
      if (!file.exists()) return items;
      try {
         byte[] data = new byte[(int) file.length()];
         try (FileInputStream fis = new FileInputStream(file)) {
            //noinspection ResultOfMethodCallIgnored
            fis.read(data);
         }
         JSONObject root = new JSONObject(new String(data, StandardCharsets.UTF_8));
         JSONArray arr = root.getJSONArray("items");
         for (int i = 0; i < arr.length(); i++) {
            HomeGridItem item = HomeGridItem.fromJson(arr.getJSONObject(i));
            if (item != null) items.add(item);
         }
      } catch (JSONException | IOException e) {
         Log.e("HomeGridPersistence", "loadById " + pageId + " failed", e);
      }
      return items;
   }

   /**
    * Async save — runs the page write task on the background executor.
    */
   public static void savePage(Context context, String pageId, List<HomeGridItem> items) {
      DispatchTask task = new DispatchTask(context, pageId, items);
      EXECUTOR.execute(task);
   }
}
