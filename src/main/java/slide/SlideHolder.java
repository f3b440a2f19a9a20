package slide;

import android.view.View;

/** A sliding view and the offset it is drawn at. */
public class SlideHolder {
    public final View view;
    public float offset;

    public SlideHolder(View view) {
        this.view = view;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
