/*
 * Builds and shows a one-field text dialog in code: a vertical layout holds the title, a
 * single-line input prefilled with the given text, and an OK button whose handler gets the input,
 * listener and dialog.
 */
package launching;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.ui2.ClickHandler;
import app.pool.SubmitListener;

/** A small dialog that asks for one line of text; OK hands the trimmed text to the listener. */
public final class LaunchUtils {
    private LaunchUtils() {
    }

    public static void showTextInput(Activity activity, String title, String text, SubmitListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, so at density 2.0 the padding is 40 px on every side.
        int padding = (int) (20 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        content.addView(titleView);
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(text);
        // Puts the cursor after the prefilled text so typing appends to it.
        input.setSelection(input.getText().length());
        content.addView(input);
        Dialog dialog = new Dialog(activity);
        // Drops the window title bar, since the TextView inside the content shows the title.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new ClickHandler(input, listener, dialog, 3));
        content.addView(ok);
        dialog.show();
    }
}
