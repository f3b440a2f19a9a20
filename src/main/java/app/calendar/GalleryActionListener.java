/*
 * Handles clicks for the gallery widget, choosing the behavior from the action code given at
 * construction. Codes 0, 1 and 3 open the folder picker, and 1 and 3 give tap feedback first. Code
 * 2 reshuffles the photo list and restarts the ambient cycle. Any other code advances the
 * transition style, saves it and shows its name in a short toast.
 */
package app.calendar;

import zennotec.launcher.opus.R;

import feedback.ViewFeedback;
import android.content.Context;
import android.view.View;
import android.widget.Toast;
import app.agenda.GalleryPrefs;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;

public final class GalleryActionListener implements View.OnClickListener {
    public final int action;
    public final GalleryWidgetFragment gallery;

    public GalleryActionListener(GalleryWidgetFragment galleryWidgetFragment, int i) {
        this.action = i;
        this.gallery = galleryWidgetFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        GalleryWidgetFragment galleryWidgetFragment = this.gallery;
        switch (i) {
            case 0:
                ExecutorService executorService = GalleryWidgetFragment.IO_EXECUTOR;
                galleryWidgetFragment.launchFolderPicker();
                return;
            case 1:
                ExecutorService executorService2 = GalleryWidgetFragment.IO_EXECUTOR;
                galleryWidgetFragment.getClass();
                ViewFeedback.tap(view);
                galleryWidgetFragment.launchFolderPicker();
                return;
            case 2:
                ExecutorService executorService3 = GalleryWidgetFragment.IO_EXECUTOR;
                ViewFeedback.tap(view);
                GalleryPrefs shufflePrefs = galleryWidgetFragment.galleryStore;
                // Reshuffle the photo order and start over from the beginning
                if (!shufflePrefs.photos.isEmpty()) {
                    Collections.shuffle(shufflePrefs.photos);
                    // The index and the shown set are reset together, so the new order plays from
                    // its first photo with nothing counted as already seen. An empty list is left
                    // untouched, but the cycle below is still restarted.
                    shufflePrefs.index = 0;
                    ((LinkedHashSet) shufflePrefs.shown).clear();
                }
                galleryWidgetFragment.stopAmbientCycle();
                galleryWidgetFragment.startAmbientCycle();
                return;
            case 3:
                ExecutorService executorService4 = GalleryWidgetFragment.IO_EXECUTOR;
                galleryWidgetFragment.getClass();
                ViewFeedback.tap(view);
                galleryWidgetFragment.launchFolderPicker();
                return;
            default:
                ExecutorService executorService5 = GalleryWidgetFragment.IO_EXECUTOR;
                ViewFeedback.tap(view);
                GalleryPrefs galleryPrefs = galleryWidgetFragment.galleryStore;
                // Cycles the style 0, 1, 2 and back to 0; from 2, (2 + 1) % 3 gives 0. The new
                // value is then written to the opus_prefs file with commit, which writes
                // synchronously on this thread.
                galleryPrefs.transitionStyle = (galleryPrefs.transitionStyle + 1) % 3;
                ((Context) galleryPrefs.context).getSharedPreferences("opus_prefs", 0).edit().putInt("gallery_transition_style", galleryPrefs.transitionStyle).commit();
                Context requireAppContext = galleryWidgetFragment.requireAppContext();
                GalleryPrefs galleryPrefs2 = galleryWidgetFragment.galleryStore;
                Context context = (Context) galleryPrefs2.context;
                int i2 = galleryPrefs2.transitionStyle;
                // Style 1 is named slide, 2 is named flip, and any other value is named crossfade,
                // matching the branches in ImageSwapRunnable.
                String string = i2 != 1 ? i2 != 2 ? context.getString(R.string.gallery_transition_crossfade) : context.getString(R.string.gallery_transition_flip) : context.getString(R.string.gallery_transition_slide);
                // The toast uses the application context and the short duration (0).
                Toast.makeText(requireAppContext, string, 0).show();
                return;
        }
    }
}
