package app.touch;

import android.view.View;

import feedback.TouchFeedbackListener;

/**
 * Press feedback for a card: the attached view shrinks while pressed (TouchFeedbackListener kind
 * 2), about the middle of the height it is given.
 */
public final class TouchFeedback {
    public View view;

    public void attach(View view) {
        if (view != null) {
            this.view = view;
            view.setOnTouchListener(new TouchFeedbackListener(2));
        }
    }

    public void updateHeight(int height) {
        if (view != null) {
            view.setPivotY(height / 2f);
        }
    }
}
