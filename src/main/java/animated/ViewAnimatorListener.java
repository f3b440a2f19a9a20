/*
 * Dispatches Animator callbacks by an integer type to fixed actions on owner and extra. The
 * actions cover trace-line cleanup, tracking running animators, controller calls, an insets
 * transition, drawer closing, drag-image and HUD-child removal, and a timed text reveal. The three
 * constructors take their arguments in different orders, and the third fixes type 6, so callers
 * must match the order to the branch they select. Each branch casts owner and extra to its own
 * classes, and types without a branch for a callback defer to the empty adapter methods. Cancel is
 * followed by end, so end branches also run for cancelled animations.
 */
package animated;

import T.S_2;
import T.V_2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import anim.TextAnimListener;
import app.drag.DragController;
import app.charging.hud.ChargingHudView;
import app.anim.MultiUpdateListener;

import com.google.android.material.navigation.NavigationView;

public final class ViewAnimatorListener
extends AnimatorListenerAdapter {

    public final int type;

    public final Object owner;
    public final Object extra;

    public ViewAnimatorListener(final Object owner,
            final int type, final Object extra) {

        super();

        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Takes extra before owner, the reverse of the first constructor.
     */
    public ViewAnimatorListener(final Object extra, final Object owner, final int type, final boolean flag) {

        super();

        this.type = type;
        this.extra = extra;
        this.owner = owner;
    }

    public ViewAnimatorListener(final DragController owner, final ImageView extra) {

        super();

        this.type = 6;

        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {

        switch (type) {

            case 2:
                // Type 2 calls c() at start, b() on cancel and a() at end, so a cancelled run
                // reaches both b() and a().
                final S_2 controller = (S_2) extra;
                controller.b();

                return;

            default:
                super.onAnimationCancel(animator);

                return;
        }
    }

    @Override
    public void onAnimationEnd(final Animator animator) {

        switch (type) {

            case 0:
                final TraceLinesView owner = (TraceLinesView) this.owner;
                // Drops this line from streaks, and redraws only while the view is attached.
                owner.streaks.remove((LineState) extra);
                if (owner.attached) {
                    owner.invalidate();
                }

                return;

            case 1:
                final Object extra = this.extra;
                ((java.util.Collection) extra).remove(animator);

                final O1.p_2 owner2 = (O1.p_2) this.owner;
                owner2.J.remove(animator);

                return;

            case 2:
                final S_2 controller = (S_2) this.extra;
                controller.a();

                return;

            case 3:
                final androidx.core.view.WindowInsetsAnimationCompat transition = (androidx.core.view.WindowInsetsAnimationCompat) this.extra;
                // The transition fraction is pinned at 1 before V_2.e is called on the owner view.
                transition.setFraction(1.0f);

                V_2.e((View) this.owner);

                return;

            case 4:
                final DrawerLayout drawerLayout = (DrawerLayout) this.extra;
                // Passing false closes the NavigationView drawer at once, without another
                // animation, before the scrim color is set.
                drawerLayout.closeDrawer((NavigationView) this.owner, false);
                drawerLayout.setScrimColor(-1728053248);

                return;

            case 6:
                final DragController dragController = (DragController) this.owner;
                dragController.dragLayer.removeView((ImageView) this.extra);

                return;

            case 7:
                final ChargingHudView chargingHudView = (ChargingHudView) this.owner;
                chargingHudView.removeView((View) this.extra);

                return;

            default:
                super.onAnimationEnd(animator);

                return;
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {

        switch (type) {

            case 1:
                final O1.p_2 owner = (O1.p_2) this.owner;
                owner.J.add(animator);

                return;

            case 2:
                final S_2 controller = (S_2) this.extra;
                controller.c();

                return;

            case 5:
                final CharSequence targetText = (CharSequence) this.owner;
                final TextView owner2 = (TextView) extra;

                // Empty text is set at once with no animator, which also keeps the division below
                // away from zero.
                if (targetText.length() == 0) {
                    owner2.setText(targetText);
                } else {
                    // Integer math keeps each character between 15 and 40 ms and the whole run at
                    // most 220 ms. For example, 4 characters give 40 × 4 = 160 ms, 8 give 27 × 8 =
                    // 216 ms, and 30 give 15 × 30 = 450, capped to 220 ms.
                    final long charCount = targetText.length();

                    // Typing speed per character, with the total run capped
                    final long duration =
                        Math.min(220, Math.max(15, Math.min(40, 220 / charCount)) * charCount);

                    // The view starts empty. The animator counts 0 to length linearly over that
                    // duration, and both its update listener and TextAnimListener receive the view
                    // and the full text.
                    owner2.setText("");
                    final int length = targetText.length();

                    final ValueAnimator elapsed = ValueAnimator.ofInt(0, length);

                    elapsed.setDuration(duration);
                    elapsed.setInterpolator(new LinearInterpolator());
                    elapsed.addUpdateListener(
                        new MultiUpdateListener(owner2, length, targetText, 0));

                    elapsed.addListener(
                        new TextAnimListener(owner2, 3, targetText));

                    elapsed.start();
                }

                return;

            default:
                super.onAnimationStart(animator);

                return;
        }
    }
}
