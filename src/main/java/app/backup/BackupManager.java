/*
 * Creates and restores the app's backup zip. createBackup writes manifest.json first, then the
 * pref XML files, then the flat contents of files/home_pages and files/shortcut_icons into one
 * dated zip in the cache. copyUriToCache turns a picked content Uri into a local zip, readManifest
 * reads its metadata, and restoreBackup writes entries back through resolveSafeChild and the
 * .tmp-then-rename writers. All helpers share copyStream, and BACKGROUND_EXECUTOR and MAIN_HANDLER
 * provide a single worker thread and a main-thread poster.
 */
package app.backup;

import filters.OldBackupFileFilter;

import app.util.PathUtils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BackupManager {

    /**
     * Base names only; ".xml" is appended when zipping. opus_vault is kept out of this list and
     * added only when the vault is included.
     */
    public static final String[] PREF_FILES = {"opus_prefs", "opus_categories", "opus_icon_pack", "opus_icon_colors", "opus_icon_sources", "opus_live_bg", "opus_news_prefs", "opus_todo_prefs", "opus_theme_quick", "opus_icon_sync", "hub_apps", "opus_hero_prefs", "opus_dock"};

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Only regular files directly inside the folder are added; subfolders are skipped, not walked.
     * Each entry name is built from str and the file name, e.g. "files/home_pages/" and "p1.json".
     */
    public static void addDirectory(ZipOutputStream zipOutputStream, File file, String str) throws IOException {
        if (file.isDirectory()) {
            File[] fileArrListFiles = file.listFiles();
            if (fileArrListFiles != null) {
                for (File file2 : fileArrListFiles) {
                    if (file2.isFile()) {
                        addFile(zipOutputStream, file2, PathUtils.builderOf(str).append(file2.getName()).toString());
                    }
                }
            }
        }
    }

    /**
     * A missing pref or file is skipped silently, so a fresh install without some of the files
     * still produces a backup.
     */
    public static void addFile(ZipOutputStream zipOutputStream, File file, String str) throws IOException {
        if (!file.isFile()) {
            return;
        }
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            // The entry must be opened before copying and closed after, so each file's bytes land
            // in its own zip entry.
            zipOutputStream.putNextEntry(new ZipEntry(str));
            copyStream(fileInputStream, zipOutputStream);
            zipOutputStream.closeEntry();
            fileInputStream.close();
        } catch (Throwable th) {
            try {
                fileInputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here, so callers own
     * both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            int i = inputStream.read(bArr);
            if (i == -1) {
                return;
            } else {
                outputStream.write(bArr, 0, i);
            }
        }
    }

    public static File copyUriToCache(Context context, Uri uri) throws IOException {
        // nanoTime in the name keeps two restores in a row from sharing a cache file. The file is
        // not deleted here.
        File file = new File(context.getCacheDir(), "restore_" + System.nanoTime() + ".zip");
        InputStream inputStreamOpenInputStream = context.getContentResolver().openInputStream(uri);
        try {
            // A null stream from the resolver becomes an IOException, so callers get a file or an
            // exception.
            if (inputStreamOpenInputStream == null) {
                throw new IOException("cannot open backup stream");
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                copyStream(inputStreamOpenInputStream, fileOutputStream);
            }
        } catch (Throwable th2) {
            if (inputStreamOpenInputStream != null) {
                try {
                    inputStreamOpenInputStream.close();
                } catch (Throwable th3) {
                    th2.addSuppressed(th3);
                }
            }
            throw th2;
        }
        inputStreamOpenInputStream.close();
        return file;
    }

    /**
     * z decides whether the vault prefs go into the zip and is recorded as includesVault in the
     * manifest. Returns the new zip file.
     */
    public static File createBackup(Context context, boolean z) throws IOException {
        File file = new File(context.getCacheDir(), "backups");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Files in the backups folder that OldBackupFileFilter(4) accepts are deleted before the
        // new zip is written.
        File[] fileArrListFiles = file.listFiles(new OldBackupFileFilter(4));
        if (fileArrListFiles != null) {
            for (File file2 : fileArrListFiles) {
                file2.delete();
            }
        }
        // Locale.US keeps the timestamp digits ASCII whatever the device locale.
        File file3 = new File(file, "opus_backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip");
        BackupManifest backupManifest = new BackupManifest();
        backupManifest.packageName = context.getPackageName();
        backupManifest.createdAt = System.currentTimeMillis();
        backupManifest.includesVault = z;
        // If the package lookup fails the error is dropped, and the manifest keeps an empty
        // version name and code 0.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String str = packageInfo.versionName;
            if (str == null) {
                str = "";
            }
            backupManifest.appVersionName = str;
            // getLongVersionCode exists from API 28; older devices use the int versionCode,
            // widened to long.
            backupManifest.appVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (Exception e) {
        }
        // Lists the three groups written below; restoreBackup reads entries by prefix, not from
        // this list.
        backupManifest.sections.add("shared_prefs");
        backupManifest.sections.add("home_pages");
        backupManifest.sections.add("shortcut_icons");
        File file4 = new File(context.getDataDir(), "shared_prefs");
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file3))) {
            try {
                // Pretty-printed with indent 2 and written first; a JSON failure is turned into an
                // IOException so callers handle one exception type.
                byte[] bytes = backupManifest.toJson().toString(2).getBytes(StandardCharsets.UTF_8);
                zipOutputStream.putNextEntry(new ZipEntry("manifest.json"));
                zipOutputStream.write(bytes);
                zipOutputStream.closeEntry();
            } catch (Exception e2) {
                throw new IOException("manifest serialization failed", e2);
            }
            String[] strArr = PREF_FILES;
            int length = strArr.length;
            int i = 0;
            while (i < length) {
                String str2 = strArr[i];
                addFile(zipOutputStream, new File(file4, str2 + ".xml"), "shared_prefs/" + str2 + ".xml");
                i++;
            }
            if (z) {
                addFile(zipOutputStream, new File(file4, "opus_vault.xml"), "shared_prefs/opus_vault.xml");
            }
            addDirectory(zipOutputStream, new File(context.getFilesDir(), "home_pages"), "files/home_pages/");
            addDirectory(zipOutputStream, new File(context.getFilesDir(), "shortcut_icons"), "files/shortcut_icons/");
        }
        return file3;
    }

    /**
     * Runs the Runnable on the main thread's Looper, e.g. to show UI results from work done on
     * BACKGROUND_EXECUTOR.
     */
    public static void postToMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Returns null for a missing manifest entry, a file that is not a readable zip, or bad JSON;
     * absent keys fall back to fromJson defaults.
     */
    public static BackupManifest readManifest(File file) {
        try {
            ZipFile zipFile = new ZipFile(file);
            try {
                ZipEntry entry = zipFile.getEntry("manifest.json");
                if (entry == null) {
                    zipFile.close();
                    return null;
                }
                InputStream inputStream = zipFile.getInputStream(entry);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                copyStream(inputStream, byteArrayOutputStream);
                BackupManifest backupManifestFromJson = BackupManifest.fromJson(new JSONObject(new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8)));
                zipFile.close();
                return backupManifestFromJson;
            } catch (Throwable th) {
                try {
                    zipFile.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Rejects entry names that would resolve outside the target directory.
    public static File resolveSafeChild(File file, String str) throws IOException {
        File file2 = new File(file, str);
        // The appended separator also blocks sibling names: for target ".../home_pages",
        // "../home_pages2/x" resolves to ".../home_pages2/x", which does not start with
        // ".../home_pages/". A name resolving to the folder itself fails too.
        if (file2.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
            return file2;
        }
        throw new IOException("blocked path traversal entry: ".concat(str));
    }

    // Drops the WIDGET entries from a page's "items" array; the input is returned unchanged on failure.
    public static byte[] stripWidgets(byte[] bArr) {
        try {
            JSONObject jSONObject = new JSONObject(new String(bArr, StandardCharsets.UTF_8));
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("items");
            if (jSONArrayOptJSONArray == null) {
                return bArr;
            }
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i);
                // Items with no type count as APP and are kept; entries that are not JSON objects
                // are dropped.
                if (jSONObjectOptJSONObject != null && !"WIDGET".equals(jSONObjectOptJSONObject.optString("type", "APP"))) {
                    jSONArray.put(jSONObjectOptJSONObject);
                }
            }
            jSONObject.put("items", jSONArray);
            // The kept items are re-serialized with indent 2, so output bytes differ from the
            // input even when no widget was removed.
            return jSONObject.toString(2).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.w("BackupManager", "stripWidgets failed; keeping original", e);
            return bArr;
        }
    }

    /**
     * Deletes only regular files directly inside; subfolders and their contents stay.
     */
    public static void clearDirectory(File file) {
        if (file.isDirectory()) {
            File[] fileArrListFiles = file.listFiles();
            if (fileArrListFiles != null) {
                for (File file2 : fileArrListFiles) {
                    if (file2.isFile()) {
                        file2.delete();
                    }
                }
            }
        }
    }

    /**
     * When z is false the vault prefs are never written, even if the archive holds them.
     * home_pages and shortcut_icons are emptied once the archive is open, so restored pages
     * replace the old ones instead of merging with them, and a file that is no zip keeps them.
     * shared_prefs is not cleared, so pref files missing from the archive keep their current
     * contents. Entries outside the three prefixes are ignored.
     */
    public static void restoreBackup(Context context, File file, boolean z) throws IOException {
        File file2 = new File(context.getDataDir(), "shared_prefs");
        File file3 = new File(context.getFilesDir(), "home_pages");
        File file4 = new File(context.getFilesDir(), "shortcut_icons");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // Opening the zip before clearing means a file that is not a zip throws here and the old
        // pages and icons survive.
        try (ZipFile zipFile = new ZipFile(file)) {
            clearDirectory(file3);
            clearDirectory(file4);
            // mkdirs also covers a first restore where the folders never existed.
            file3.mkdirs();
            file4.mkdirs();
            Enumeration<? extends ZipEntry> enumerationEntries = zipFile.entries();
            while (enumerationEntries.hasMoreElements()) {
                ZipEntry zipEntryNextElement = enumerationEntries.nextElement();
                // Directory entries are skipped; a name ending in "/" counts as a directory, so
                // "shared_prefs/" alone never reaches the writers.
                if (!zipEntryNextElement.isDirectory()) {
                    String name = zipEntryNextElement.getName();
                    if (!"manifest.json".equals(name)) {
                        if (name.startsWith("shared_prefs/")) {
                            // 13 is the length of "shared_prefs/", so "shared_prefs/opus_dock.xml"
                            // yields "opus_dock.xml".
                            String strSubstring = name.substring(13);
                            // Nested names such as "shared_prefs/a/b.xml" are skipped; only files
                            // directly under the prefix are restored.
                            if (strSubstring.contains("/")) {
                                continue;
                            } else {
                                if (!z && "opus_vault.xml".equals(strSubstring)) {
                                    continue;
                                } else {
                                    // If resolveSafeChild rejects a name it throws, ending the
                                    // restore with only the entries before it written.
                                    writeStreamAtomic(resolveSafeChild(file2, strSubstring), zipFile.getInputStream(zipEntryNextElement));
                                    continue;
                                }
                            }
                        } else if (name.startsWith("files/home_pages/")) {
                            // 17 is the length of "files/home_pages/".
                            String strSubstring2 = name.substring(17);
                            if (!strSubstring2.isEmpty() && !strSubstring2.contains("/")) {
                                File fileResolveSafeChild = resolveSafeChild(file3, strSubstring2);
                                InputStream inputStream = zipFile.getInputStream(zipEntryNextElement);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                copyStream(inputStream, byteArrayOutputStream);
                                byte[] bArr = byteArrayOutputStream.toByteArray();
                                // Only .json pages are filtered; other files in home_pages are
                                // restored byte for byte.
                                if (strSubstring2.endsWith(".json")) {
                                    bArr = stripWidgets(bArr);
                                }
                                writeBytesAtomic(bArr, fileResolveSafeChild);
                            }
                        } else if (name.startsWith("files/shortcut_icons/")) {
                            // 21 is the length of "files/shortcut_icons/".
                            String strSubstring3 = name.substring(21);
                            if (!strSubstring3.isEmpty() && !strSubstring3.contains("/")) {
                                writeStreamAtomic(resolveSafeChild(file4, strSubstring3), zipFile.getInputStream(zipEntryNextElement));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes to "<name>.tmp" beside the target, then deletes the target and renames the temp file
     * onto it, so the target is replaced only after the write completes.
     */
    public static void writeBytesAtomic(byte[] bArr, File file) throws IOException {
        File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
        FileOutputStream fileOutputStream = new FileOutputStream(file2);
        try {
            fileOutputStream.write(bArr);
            fileOutputStream.close();
            if (file.exists()) {
                file.delete();
            }
            file2.renameTo(file);
        } catch (Throwable th) {
            try {
                fileOutputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    /**
     * Same temp-file-then-rename steps as writeBytesAtomic, but streams the content; inputStream
     * is not closed here.
     */
    public static void writeStreamAtomic(File file, InputStream inputStream) throws IOException {
        File file2 = new File(file.getParentFile(), file.getName() + ".tmp");
        FileOutputStream fileOutputStream = new FileOutputStream(file2);
        try {
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            if (file.exists()) {
                file.delete();
            }
            file2.renameTo(file);
        } catch (Throwable th) {
            try {
                fileOutputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }
}
