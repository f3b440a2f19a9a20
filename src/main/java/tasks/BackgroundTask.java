package tasks;

import android.content.Context;

import java.io.File;

import app.home.HomeGridPersistence;

/** Background work of the page manager: kind 1 deletes a removed home page's grid file. */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String pageId;

    public BackgroundTask(int kind, Context context, String pageId) {
        this.kind = kind;
        this.context = context;
        this.pageId = pageId;
    }

    @Override
    public void run() {
        File file = new File(HomeGridPersistence.getPagesDir(context), "page_" + pageId + ".json");
        if (file.exists()) {
            file.delete();
        }
    }
}
