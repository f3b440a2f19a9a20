package app.launcher.ui2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * End action of a view animation, chosen by kind. Kinds 0, 4, 8, 9 and 17 hide a faded-out view; 1
 * hides a panel that slid out and puts it back at rest, so it can slide in again;
 * 3 shows the soft keyboard for a focused view; 5 shows a dragged view again; 6 fades the hub's
 * plus icon out after a short pause; 11 and 13 bring a shaken row back; 15 brings PIN dots back to
 * full alpha; 18 scales a pressed view back to full size.
 */
public final class AnimationEndAction implements Runnable {
    public final Object owner;
    public final View view;
    public final int kind;

    public AnimationEndAction(View view, int kind) {
        this(null, view, kind);
    }

    public AnimationEndAction(Object owner, View view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setTranslationX(0f);
                return;
            case 3: {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(view, 0);
                return;
            }
            case 5:
                view.setVisibility(View.VISIBLE);
                return;
            case 6:
                view.animate().alpha(0f).setStartDelay(600L).setDuration(200L)
                        .withEndAction(new AnimationEndAction(view, 0)).start();
                return;
            case 11:
            case 13: {
                float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, view.getResources().getDisplayMetrics());
                view.animate().translationX(dp).setDuration(60L)
                        .withEndAction(() -> view.animate().translationX(0f).setDuration(60L).start()).start();
                return;
            }
            case 15:
                view.animate().alpha(1f).setDuration(100L).start();
                return;
            case 18:
                view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start();
                return;
            default:
                view.setVisibility(View.GONE);
        }
    }
}
