/*
 * Runnable that shows the soft keyboard for one EditText, unless a KeyboardSheet takes over. It
 * first asks androidx.fragment.app.K_2.a for a sheet for the field. When one is returned, an
 * AttachStateListener built with that sheet is registered on the field. Otherwise the
 * InputMethodManager is asked to show input implicitly. Both mode branches run the same steps, so
 * the mode does not change the outcome.
 */
package app.folder;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows the soft keyboard for a field unless an attach listener takes over. */
public final class KeyboardShowTask implements Runnable {
    public final int mode;
    public final EditText field;
    public final Context context;
    public KeyboardShowTask(EditText searchField, Context context, int mode) { this.mode = mode; this.field = searchField; this.context = context; }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                EditText field = this.field;
                app.dispatch.KeyboardSheet sheet = androidx.fragment.app.K_2.a(field, null);
                if (sheet != null) {
                    field.addOnAttachStateChangeListener(new app.dispatch.AttachStateListener(0, sheet));
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so
                        // the system may ignore it more readily. A missing input service is
                        // skipped without error.
                        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                break;
            }
            default: {
                EditText field = this.field;
                app.dispatch.KeyboardSheet sheet = androidx.fragment.app.K_2.a(field, null);
                if (sheet != null) {
                    field.addOnAttachStateChangeListener(new app.dispatch.AttachStateListener(0, sheet));
                    break;
                }

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
        }
    }
}
