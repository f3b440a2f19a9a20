package ui;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;

import app.layout.LayoutFactory;

/** Holds the executor a component runs its work on; also builds plain linear layouts. */
public final class UiHelper {
    public final int kind;
    public final ExecutorService executor;

    public UiHelper(int kind, ExecutorService executor) {
        this.kind = kind;
        this.executor = executor;
    }

    public static LinearLayout createLinearLayout(Context context, int orientation) {
        return LayoutFactory.createLinearLayout(context, orientation);
    }
}
