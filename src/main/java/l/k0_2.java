package l;

import android.content.Context;
import android.widget.ListView;

/** Drop-down list of a popup; H is its pending hover-resolve task. */
public class k0_2 extends ListView {
    public Runnable H;

    public k0_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
