package zennotec.launcher.opus.workers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the Opus icon set: one SVG per installed launcher app into cache/opus_icons/<pkg>.svg.
 * The state lives in the "opus_icon_sync" prefs: sync_status 0 none, 1 running, 2 done, 3 failed;
 * sync_version and last_sync_time are written when a sync completes, and opus.action.ICONS_READY
 * is broadcast. The icon server is read from the setting BASE_URL_SETTING, e.g.
 * -Dopus.icons.base_url=http://127.0.0.1:3000/ ; each icon is GET icons/<pkg>.svg below it.
 */
public final class OpusIconSyncWorker extends Worker {
    public static final String WORK_NAME = "opus_icon_sync";
    public static final String BASE_URL_SETTING = "opus.icons.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:3000/";
    public static final int SYNC_VERSION = 1;

    public OpusIconSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void enqueue(Context context) {
        enqueueSync(context);
    }

    /** Queues the sync once; a sync already queued or running is kept. */
    public static void enqueueSync(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OpusIconSyncWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        Context appContext = context.getApplicationContext();
        // The manifest's start-up provider sets WorkManager up with the process; where no content
        // provider was started (a test host), the app sets it up here.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(appContext, new Configuration.Builder().build());
        }
        WorkManager.getInstance(appContext)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(WORK_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt("sync_status", 1).commit();
        String baseUrl = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        File dir = new File(context.getCacheDir(), "opus_icons");
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcher, 0);
        Set<String> packages = new LinkedHashSet<>();
        for (ResolveInfo info : activities) {
            packages.add(info.activityInfo.packageName);
        }
        int done = 0;
        try {
            for (String pkg : packages) {
                File file = new File(dir, pkg + ".svg");
                if (!(file.exists() && file.length() > 0)) {
                    download(baseUrl + "icons/" + pkg + ".svg", file);
                }
                done++;
                setProgressAsync(new Data.Builder().putInt("done", done).putInt("total", packages.size()).build());
            }
        } catch (IOException e) {
            Log.w("OpusIconSyncWorker", "Icon sync failed", e);
            prefs.edit().putInt("sync_status", 3).commit();
            return Result.failure();
        }
        prefs.edit().putInt("sync_status", 2).putInt("sync_version", SYNC_VERSION)
                .putLong("last_sync_time", System.currentTimeMillis()).commit();
        context.sendBroadcast(new Intent("opus.action.ICONS_READY").setPackage(context.getPackageName()));
        return Result.success();
    }

    /** Writes the SVG at url to file; a package the server has no icon for (404) is skipped. */
    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File temp = new File(file.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Could not write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
