/*
 * Work items for AppSearchFragment, picked by mode. Mode 0 opens the system app details screen for
 * the package name held in query. Every other mode runs the local app search for the query and
 * takes a new load sequence number. When the query is not blank and web suggestions are enabled,
 * it also starts a background suggestions task tagged with that number. Visibility updates are
 * posted to the main handler with the same sequence number.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.install.BitmapCallback;

public final class SearchTaskRunnable implements Runnable {
    public final int mode;
    public final AppSearchFragment owner;
    public final String query;
    public SearchTaskRunnable(AppSearchFragment owner, String query, int mode) {
        this.mode= mode;
        this.owner= owner;
        this.query= query;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Fragment fragment = this.owner;
                {
                    String str1 = this.query;
                    if (str1 != null) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The query is used as a package name in a package: URI. A null query
                            // does nothing.
                            intent.setData(Uri.parse("package:" + str1));
                            intent.addFlags(268435456);
                            fragment.startActivity(intent);
                        } catch (Exception ignored) {}
                    }
                    break;
                }
            default:
                AppSearchFragment fragment2 = this.owner;
                {
                    String str2 = this.query;
                    fragment2.searchApps(str2);

                    final Handler mainHandler = fragment2.mainHandler;
                    final String queryTrimmed = str2 == null ? "" : str2.trim();
                    // The sequence number advances before the blank check, so even an empty query
                    // takes a new number and returns without posting anything.
                    final int seq = fragment2.loadSeq.incrementAndGet();

                    if (queryTrimmed.isEmpty()) return;

                    // Web suggestions
                    boolean enabled = true;
                    // The preference defaults to true. If H() fails or reading the preference
                    // throws, web suggestions stay enabled.
                    if (fragment2.H()) {
                        try {

                            enabled = fragment2.f0()
                                    .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                                    .getBoolean("search_web_suggestions", true);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (!enabled) {
                        // Mode 0 of VisibilityUpdater is posted when suggestions are off, and mode
                        // 1 is posted before the background fetch starts.
                        mainHandler.post(new VisibilityUpdater(fragment2, seq, 0));
                    } else {
                        mainHandler.post(new VisibilityUpdater(fragment2, seq, 1 ));
                        // The fetch runs on shortcutExecutor and carries the trimmed query and
                        // seq, matching the visibility update posted just before.
                        fragment2.shortcutExecutor.execute(new BitmapCallback(fragment2 ,
                                queryTrimmed, seq, 6));
                    }
                    break;
                }
        }
    }
}
