package app.install;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.agenda.WeatherManager;
import app.calendar.GalleryWidgetFragment;
import app.home.HomeGridPersistence;
import app.search.AppSearchFragment;
import app.wallpaper.ui.DispatchTask;
import zennotec.launcher.opus.IconTestActivity;

/**
 * A posted step, chosen by kind: 2 hands rendered test icons to the icon test screen; 3 reports a
 * failed weather request with its HTTP status; 6 answers a search's web suggestions; 7 finishes a
 * gallery crossfade; 8 sizes a dashboard bar's fill to its track by a percentage; the page form saves a home page
 * loaded by index.
 */
public final class BitmapCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public BitmapCallback(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /** Saves the given items as home page {@code index}. */
    public BitmapCallback(int index, Context context, List items) {
        this(context, index, items, 0);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                HomeGridPersistence.savePage((Context) target, String.valueOf(first), (List) second);
                return;
            case 2:
                ((IconTestActivity) target).showIcons((Integer) first, (List) second);
                return;
            case 3:
                ((WeatherManager) target).notifyCallbacks((String) first, null, "HTTP " + second);
                return;
            case 6: {
                // No suggestion service is reachable, so the search gets the offline answer while
                // its query is still the latest.
                AppSearchFragment fragment = (AppSearchFragment) target;
                if (fragment.loadSeq.get() == (Integer) second) {
                    fragment.mainHandler.post(new DispatchTask((Object) fragment, first, null, 12));
                }
                return;
            }
            case 7: {
                GalleryWidgetFragment widget = (GalleryWidgetFragment) target;
                int slot = (Integer) first;
                widget.ambientUris[slot] = (Uri) second;
                widget.startAmbientZoom(slot);
                return;
            }
            default: {
                View track = (View) target;
                View fill = (View) first;
                // The progress is a percentage, clamped to 0..100.
                int percent = Math.max(0, Math.min(100, (Integer) second));
                ViewGroup.LayoutParams params = fill.getLayoutParams();
                params.width = track.getWidth() * percent / 100;
                fill.setLayoutParams(params);
            }
        }
    }
}
