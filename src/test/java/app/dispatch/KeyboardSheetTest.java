/*
 * Checks that KeyboardSheet.attach, with the in-app keyboard enabled in preferences, takes the
 * field over. It turns off the system keyboard on focus, and a tap shows the sheet and makes it
 * the static current one. release hides it, detaches its view and gives soft input back to the
 * field.
 */
package app.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app keyboard takes a field over from the system keyboard and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSheetTest {

    @Test
    public void tapOpensLoadedKeyboardAndReleaseHandsFieldBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The keyboard is enabled in preferences before attach; commit writes synchronously, so
        // attach already sees the setting.
        activity.getSharedPreferences("opus_keyboard_prefs", 0).edit()
                .putBoolean("opus_keyboard_enabled", true).commit();
        FrameLayout root = new FrameLayout(activity);
        EditText field = new EditText(activity);
        root.addView(field);
        activity.setContentView(root);

        KeyboardSheet sheet = KeyboardSheet.attach(field, root);
        assertNotNull(sheet);
        // A non-null currentLayoutId shows a layout was loaded when the sheet was attached.
        assertNotNull(sheet.currentLayoutId);
        // While attached, focusing the field must not raise the system keyboard.
        assertFalse(field.getShowSoftInputOnFocus());
        field.performClick();
        assertTrue(sheet.shown);
        // The shown sheet becomes the single static current sheet.
        assertTrue(KeyboardSheet.current == sheet);

        sheet.release();
        assertFalse(sheet.shown);
        // release removes the keyboard view from its parent, not just hiding it.
        assertNull(sheet.keyboardView.getParent());
        assertTrue(field.getShowSoftInputOnFocus());
    }
}
