/*
 * Runs one of five unrelated jobs chosen by mode, casting target and arg to the types that job
 * expects, so each caller must pair its mode with matching objects. Mode 0 runs a calendar
 * callback, mode 1 refreshes the now-playing recent-app rows, mode 2 applies a counted batch to a
 * y_2 object, mode 3 shows an activity through OverlayHost, and any other mode staggers fade-ins
 * across a ChargingHudView.
 */
package app.calendar;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Arrays;
import java.util.List;

import app.charging.hud.ChargingHudView;
import app.charging.hud.OverlayHost;
import s0.O;
import s0.Q_2;
import z0.V_2;

// Runnable shared by several callers; the mode selects the task.
public final class GenericTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int mode;

    public GenericTask(Object target, int mode, Object arg) {
        this.target = target;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Calendar: update view only if still attached while callback fires.
                CalendarFragment owner = (CalendarFragment) target;
                Runnable cb = (Runnable) arg;
                // The callback runs only while H() passes and the fragment's view exists.
                if (owner.H() && owner.getView() != null)
                    cb.run();
                break;
            }
            case 1: {
                // Now playing: update the music-app list and the row visibility while the view
                // exists.
                NowPlayingFragment owner = (NowPlayingFragment) target;
                List thumbnails = (List) arg;
                List target = owner.recentApps;
                if (owner.H() && owner.getView() != null) {
                    // recentApps is cleared before the add, so afterwards it holds exactly the new
                    // list.
                    target.clear();
                    target.addAll(thumbnails);
                    boolean hasPhotos = !thumbnails.isEmpty();
                    owner.populateRecentApps(owner.recentRowPrimary,
                            thumbnails, 34, 10);
                    owner.populateRecentApps(owner.recentRowSecondary,
                            thumbnails, 40, 12);
                    View circ = owner.hudOuterView;
                    if (circ != null)
                        circ.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
                    View div = owner.hudDividerView;
                    if (div != null)
                        div.setVisibility(hasPhotos ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 2: {
                // Apply a pending playback info update once all its operations are counted.
                z0.y_2 owner = (z0.y_2) target;
                C1.C_2 m = (C1.C_2) arg;
                // Each call subtracts m.b from d0 and applies the result only when d0 reaches
                // exactly zero; when m.d is set, m.e is copied into e0 and f0 is raised for that
                // later application.
                owner.d0 -= m.b;
                if (m.d) {
                    owner.e0 = m.e;
                    owner.f0 = true;
                }
                if (owner.d0 == 0) {
                    z0.Q_2 result = (z0.Q_2) m.f;
                    Q_2 timeline = result.a;
                    // When E0.a.p() is false but the new timeline's p() is true, F0 and G0_3 go
                    // back to -1 and 0.
                    if (!owner.E0.a.p() && timeline.p()) {
                        owner.F0 = -1;
                        owner.G0_3 = 0L;
                    }
                    if (!timeline.p()) {
                        // Each entry of h is paired with the K entry at the same index, after
                        // v0.a_2.i is given whether the two sizes match.
                        List timelines = Arrays.asList(((V_2) timeline).h);
                        v0.a_2.i(timelines.size() == owner.K.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((z0.x_2) owner.K.get(i)).b = (Q_2) timelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = false;
                    long contentResetPositionUs = -9223372036854775807L;
                    // Period id and position are compared only when f0 is set; otherwise
                    // positionDiscontinuity stays false and contentResetPositionUs keeps its
                    // initial value.
                    if (owner.f0) {
                        positionDiscontinuity = !result.b.equals(owner.E0.b)
                                || result.d != owner.E0.s;
                        if (positionDiscontinuity) {
                            if (timeline.p() || result.b.b()) {
                                contentResetPositionUs = result.d;
                            } else {
                                G0.A_2 periodId = result.b;
                                O period = owner.J;
                                timeline.g(periodId.a, period);
                                // Here the period's e field, filled through timeline.g into the
                                // reused J object, is added: a d of 5000 with an e of 2000 gives
                                // 7000.
                                contentResetPositionUs = result.d + period.e;
                            }
                        }
                    }
                    owner.f0 = false;
                    owner.n0(result, 1,
                            positionDiscontinuity, owner.e0,
                            contentResetPositionUs, -1,
                            false);
                }
                break;
            }
            case 3: {
                OverlayHost owner = (OverlayHost) target;
                Activity toast = (Activity) arg;
                owner.show(toast, null);
                break;
            }
            default: {
                // Fade the views in, each delayed by its vertical position in the host.
                ChargingHudView owner = (ChargingHudView) target;
                View[] staggerViews = (View[]) arg;
                long totalDuration = 280;
                long fadeDuration = 200;

                int parentHeight = owner.getHeight();
                // Before layout getHeight() returns 0, so the display height is used instead,
                // which also keeps the divisor above zero.
                if (parentHeight <= 0) parentHeight = owner.getResources().getDisplayMetrics().heightPixels;

                for (View view : staggerViews) {
                    if (view == null) continue;

                    int[] viewPos = new int[2];
                    view.getLocationInWindow(viewPos);
                    int[] parentPos = new int[2];
                    owner.getLocationInWindow(parentPos);

                    int iconTop = viewPos[1] - parentPos[1];
                    int iconCenter = iconTop + view.getHeight() / 2;
                    // The delay maps the view's centre within the host onto 0 to 280 ms: a centre
                    // at 500 px of 1000 px gives 500 * 280 / 1000 = 140 ms.
                    long delay = (long) ((float) (iconCenter * totalDuration) / parentHeight);
                    // Centres above the host or below its bottom give negative or larger delays,
                    // which are clamped: a centre at 1100 px of 1000 px gives 308, cut to 280.
                    delay = Math.max(0, Math.min(totalDuration, delay));

                    view.animate().alpha(1f).setStartDelay(delay).setDuration(fadeDuration)
                            .setInterpolator(new DecelerateInterpolator(1.5f)).start();
                }
                break;
            }
        }
    }
}
