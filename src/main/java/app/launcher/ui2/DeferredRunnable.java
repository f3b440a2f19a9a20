/*
 * Carries one deferred UI update for one of three owners, picked by kind: storing an app count on
 * a category picker row, swapping preview icons into an icon pack screen, or retrying spotlight
 * placement during onboarding. Each run first checks that its owner is still usable and, for kinds
 * 1 and 2, that the request matches the owner's current one; otherwise it drops the update. The
 * two int fields change meaning by kind.
 */
package app.launcher.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.onboarding.DispatchRunnable;
import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingStep;
import app.wallpaper.ui.SharedState;
import zennotec.launcher.opus.ui.icon.IconPackActivity;
import opus.category.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    /**
     * Kind 0: adapter position to refresh; kind 1: icon pack number shown in the label; kind 2:
     * retry attempts so far.
     */
    public final int count;
    /**
     * Kind 0: app count to store; kind 1: request id compared with the activity's requestId; kind
     * 2: the onboarding step index this run was made for.
     */
    public final int index;
    public final Object target;
    public final Object payload;

    // kind=0
    public DeferredRunnable(CategoryPickerFragment fragment, CategoryInfo category, int appCount, int currentGeneration) {
        // appCount ends up in index, and the last argument is used in run as the adapter position.
        this.kind = 0;
        this.target = fragment;
        this.payload = category;
        this.index = appCount;
        this.count = currentGeneration;
    }

    // kind=1|2
    public DeferredRunnable(Object parent, int generation, Object data, int currentGeneration, int kind) {
        // generation goes to index and currentGeneration to count.
        this.kind = kind;
        this.payload = data;
        this.target = parent;
        this.count = currentGeneration;
        this.index = generation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:  // CategoryPickerFragment
                CategoryPickerFragment fragment = (CategoryPickerFragment) target;
                CategoryInfo category = (CategoryInfo) payload;
                // Skipped when the fragment is no longer added or has no adapter.
                if (fragment.isAdded() && fragment.adapter != null) {
                    category.appCount = index;
                    fragment.adapter.notifyItemChanged(count);
                }
                return;

            case 1: {  // IconPackActivity
                IconPackActivity activity = (IconPackActivity) target;
                final List<Drawable> badged =
                        (List<Drawable>) payload;
                final int gen = index;
                final int iconPackIndex = count;

                // Results from an older request, or for a finishing or destroyed activity, are
                // dropped.
                if (gen != activity.requestId
                        || activity.isFinishing()
                        || activity.isDestroyed()) return;

                final ArrayList slots =
                        activity.previewIconViews;
                // When SharedState is active, each icon swaps at once with no fade.
                final boolean reduceMotion =
                        SharedState.getInstance(
                                activity).active;

                for (int i = 0; i < slots.size(); i++) {
                    final int slot = i;
                    final View iv =
                            (ImageView) slots.get(slot);
                    final FrameLayout box =
                            (FrameLayout) iv.getParent();
                    // Slots beyond the supplied icons get null.
                    final Drawable badgedIcon =
                            slot < badged.size()
                                    ? badged.get(slot) : null;

                    BackgroundTask apply =
                            new BackgroundTask(activity, badgedIcon, iv, box, 7);

                    if (reduceMotion) {
                        apply.run();
                    } else {
                        iv.animate().cancel();
                        // Each slot fades out over 90 ms, starting 30 ms after the one before:
                        // slot 3 starts at 90 ms and ends at 180 ms, then runs the task through a
                        // DispatchRunnable.
                        iv.animate().alpha(0f)
                                .setDuration(90)
                                .setStartDelay(slot * 30L)
                                .withEndAction(new DispatchRunnable(apply, 10, iv))
                                .start();
                    }
                }

                // The label is formatted with the icon pack number and the slot count.
                activity.shapeLabel.setText(
                        activity.getString(
                                2131952218,
                                iconPackIndex,
                                slots.size()));
                return;
            }

            default: {  // OnboardingManager
                OnboardingManager m = (OnboardingManager) target;
                final OnboardingStep step = (OnboardingStep) payload;
                // Stops if onboarding has finished, the overlay is gone, or the current step has
                // moved on.
                if (m.finished || m.overlay == null
                        || m.currentIndex != index) return;

                ArrayList targets =
                        OnboardingManager.collectSpotlightRects(step);

                if (!targets.isEmpty()) {
                    m.overlay.setSpotlightTargets(targets);
                } else if (count + 1 < 15) {
                    m.handler.postDelayed(
                            new DeferredRunnable(
                                    m, index, step, count + 1, 2),
                            50L);
                }
                return;
            }
        }
    }
}
