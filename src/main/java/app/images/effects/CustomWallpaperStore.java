/*
 * Copies images the user picks from a content Uri into a private cache folder and lists them back
 * as Wallpaper models. saveWallpaper writes files named with a fixed prefix, and
 * getCustomWallpapers only reads files with that prefix, so the two share that naming rule and the
 * folder from getCacheDirectory. One lazily built instance, holding the application context, is
 * shared through getInstance. The d, p and b overrides work as a set: d opens a raw resource as an
 * AssetFileDescriptor, b reports that class and p closes it.
 */
package app.images.effects;

import A3.A_2;
import A3.b_2;
import A3.h_2;
import A3.u_2;
import A3.v_2;
import app.pin.ui.VaultEntryComparator;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import zennotec.launcher.opus.network.models.Category;
import zennotec.launcher.opus.network.models.Wallpaper;
import zennotec.launcher.opus.network.models.WallpaperMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class CustomWallpaperStore implements v_2, h_2 {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile CustomWallpaperStore instance;
    public final Context context;

    /**
     * Mode 1 keeps the given context as is, and every other mode keeps its application context.
     */
    public CustomWallpaperStore(Context context, int mode) {
        switch (mode) {
            case 1:
                this.context = context;
                return;
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Only the first caller's context is used, and later arguments are ignored.
     */
    public static CustomWallpaperStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomWallpaperStore.class) {
                if (instance == null) {
                    instance = new CustomWallpaperStore(context, 0);
                }
            }
        }
        return instance;
    }

    /**
     * Every call makes sure the folder exists before returning it.
     */
    public File getCacheDirectory() {
        File dir = new File(context.getCacheDir(), "custom_wallpapers");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public void saveWallpaper(Uri uri) throws IOException {
        File targetDir = getCacheDirectory();
        // The "user_wp_" prefix is what getCustomWallpapers filters on, for example
        // "user_wp_<millis>.jpg". The suffix is always .jpg, whatever format the source has.
        String filename = "user_wp_" + System.currentTimeMillis() + ".jpg";
        File outFile = new File(targetDir, filename);

        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(outFile)) {
            // The output file is already open at this point, so this exception also goes through
            // the catch below, which removes the empty file.
            if (in == null) throw new IOException("Cannot open input stream");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Deleting the partial file keeps a truncated image out of later listings before the
            // error is rethrown.
            outFile.delete();
            throw e;
        }
    }

    public ArrayList<Wallpaper> getCustomWallpapers() {
        ArrayList<Wallpaper> list = new ArrayList<>();
        File dir = getCacheDirectory();
        File[] files = dir.listFiles();
        // listFiles returns null when the folder can't be read, and the result is then an empty
        // list.
        if (files == null) return list;

        Arrays.sort(files, new VaultEntryComparator(6));

        for (File f : files) {
            if (f.isFile() && f.getName().startsWith("user_wp_")) {
                Wallpaper w = new Wallpaper();
                // The id is built from the file name, for example "custom_user_wp_<millis>.jpg",
                // so it is unique within the folder.
                w.id = "custom_" + f.getName();
                w.title = "Custom Wallpaper";
                w.type = "static";
                w.isPremium = false;
                w.isFeatured = false;
                
                Category cat = new Category();
                cat.id = "custom";
                cat.name = "custom";
                w.category = cat;
                
                WallpaperMedia media = new WallpaperMedia();
                // Both URLs point to the same local file, so no separate thumbnail is made.
                media.imageUrl = f.getAbsolutePath();
                media.thumbnailUrl = f.getAbsolutePath();
                
                w.media = media;
                list.add(w);
            }
        }
        return list;
    }

    @Override
    public Object d(int id, Resources.Theme theme, Resources res) {
        // The descriptor returned here is the type reported by b, and p closes it.
        return res.openRawResourceFd(id);
    }
    @Override
    public void p(Object resource) throws IOException {
        ((AssetFileDescriptor) resource).close();
    }
    @Override
    public u_2 s(A_2 request) {
        return new b_2(context, this);
    }
    @Override
    public Class b() {
        return AssetFileDescriptor.class;
    }
}
