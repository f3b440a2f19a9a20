package keyboard;

import android.view.View;

import app.values.ValueHolder;

/** The window's soft keyboard, reached through the view it holds (the decor view). */
public final class SoftKeyboardController extends ValueHolder {

    public SoftKeyboardController(View view) {
        super(view);
    }
}
