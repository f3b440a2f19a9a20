package app.opus.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import T.m0_2;
import T.p_2;
import app.calculator.GlanceFragment;
import app.drawer.PositionFinder;
import app.icon.load.IconCallback;

/**
 * One small callback whose type picks the job; target is the object it works on.
 * 9: shows a loaded icon in the ImageView target. 13: pads the target view's bottom by the
 * navigation bar. 22: lets the GlanceFragment target re-pad its content. 26: finds a letter's
 * section position in the Map target. 27: runs the Runnable target when the work completes.
 * Other types only carry their target (or, for onboarding steps, only their type).
 */
public final class InsetsListener implements p_2, IconCallback, PositionFinder, Runnable, app.anim.FeedCache, H4.d {
    public final int type;
    public final Object target;

    public InsetsListener(int type) {
        this(type, null);
    }

    public InsetsListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        switch (type) {
            case 13:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.a.f(2).d);
                break;
            case 22:
                ((GlanceFragment) target).updateBottomPadding();
                break;
            default:
                break;
        }
        return insets;
    }

    @Override
    public void onIconReady(Drawable drawable) {
        ((ImageView) target).setImageDrawable(drawable);
    }

    @Override
    public int findPosition(String letter) {
        Object position = ((Map<?, ?>) target).get(letter);
        return position instanceof Integer ? (Integer) position : -1;
    }

    @Override
    public void execute() { run(); }

    @Override
    public void u(H4.q_2 task) { run(); }

    @Override
    public void run() {
        if (target instanceof Runnable) {
            ((Runnable) target).run();
        }
    }
}
