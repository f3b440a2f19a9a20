/*
 * Checks the in-app keyboard at three levels: its static layout tables, its on-screen sheet and
 * its settings screen. Layout checks read KeyboardLayouts directly. The typing check drives a
 * KeyboardSheet's key handler against a real EditText held in a FrameLayout. The screen checks
 * open SettingsActivity and OpusKeyboardActivity under Robolectric and click their views, then
 * idle the main looper so posted work runs before stored choices, drawn bounds or text readability
 * are asserted. The readability check builds the keyboard screen again in each of four looks, each
 * set through SettingsPagesTest.look first.
 */
package zennotec.launcher.opus.drawer;

import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.CompositionMode;
import app.dispatch.KeyPage;
import app.dispatch.KeyRow;
import app.dispatch.KeyboardLayout;
import app.dispatch.KeyboardLayouts;
import app.dispatch.KeyboardSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J18 in-app keyboard: layouts are found by id, and the sheet types and deletes in its field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void layoutsByIdAndRowWidths() {
        // The qwertz layout is looked up by its id string, and the returned layout's id field must
        // echo that string back.
        KeyboardLayout qwertz = KeyboardLayouts.findLayout("qwertz");
        assertEquals("qwertz", qwertz.id);
        // Page 0 is read as the letters page and row 3 as its bottom row, each cast to KeyPage and
        // KeyRow before its contents are counted.
        KeyPage letters = (KeyPage) qwertz.pages.get(0);
        KeyRow bottomLetters = (KeyRow) letters.rows.get(3);
        // shift + y x c v b n m + backspace
        assertEquals(9, bottomLetters.keys.size());
        // The Korean two-set layout must carry HANGUL composition. An id with no layout, such as
        // dvorak, must yield null rather than some fallback layout.
        assertEquals(CompositionMode.HANGUL, KeyboardLayouts.findLayout("korean_2set").composition);
        assertNull(KeyboardLayouts.findLayout("dvorak"));
        // Accents are looked up by single letter: "a" gives all its variants as one string. A
        // two-letter key such as "ab" gives the empty string, not null.
        assertEquals("àáâäæãåāą", KeyboardLayouts.accentsFor("a"));
        assertEquals("", KeyboardLayouts.accentsFor("ab"));
    }

    @Test
    public void typesAndDeletesInTheField() {
        // The field is placed in a container because KeyboardSheet is built from both; the third
        // constructor argument is null here.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(field);
        KeyboardSheet sheet = new KeyboardSheet(field, container, null);
        // onText inserts at the cursor, so two calls build "hi". onBackspace then removes the one
        // character before the cursor.
        sheet.keyActionHandler.onText("h");
        sheet.keyActionHandler.onText("i");
        assertEquals("hi", field.getText().toString());
        sheet.keyActionHandler.onBackspace();
        assertEquals("h", field.getText().toString());
        // With the first character selected, typed text replaces the selection instead of being
        // inserted beside it, so "h" becomes "a".
        field.setSelection(0, 1);
        sheet.keyActionHandler.onText("a");
        assertEquals("a", field.getText().toString());
    }

    /** J18 settings side: the settings row opens the keyboard screen; its switch and layout rows store the choice. */
    @Test
    public void settingsScreenTurnsOnAndPicksLayout() {
        zennotec.launcher.opus.SettingsActivity settings =
                org.robolectric.Robolectric.buildActivity(zennotec.launcher.opus.SettingsActivity.class).setup().get();
        // Clicking the keyboard card only queues an intent. That same intent is then used to build
        // the keyboard screen, so the test follows the real navigation path.
        settings.findViewById(zennotec.launcher.opus.R.id.card_opus_keyboard).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        zennotec.launcher.opus.keyboard.OpusKeyboardActivity activity = org.robolectric.Robolectric
                .buildActivity(zennotec.launcher.opus.keyboard.OpusKeyboardActivity.class, next).setup().get();
        activity.findViewById(zennotec.launcher.opus.R.id.keyboard_enabled).performClick();
        activity.layoutList.findViewWithTag("qwertz").performClick();
        // Idling lets work posted by the two clicks finish before the stored layout and the
        // enabled flag are read back.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("qwertz", app.state.AppStateReader.getSelectedLayout(activity).id);
        assertEquals(true, app.state.AppStateReader.isEnabled(activity));
    }

    /** A Prime style tapped without Prime is previewed on the open keyboard, its bottom row inside the keyboard. */
    @Test
    public void previewedStyleKeepsTheBottomRowOnTheKeyboard() {
        // The enabled flag is written straight into the keyboard preferences with commit, so it is
        // stored before the activity reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_keyboard_prefs", 0).edit().putBoolean("opus_keyboard_enabled", true).commit();
        zennotec.launcher.opus.keyboard.OpusKeyboardActivity activity = org.robolectric.Robolectric
                .buildActivity(zennotec.launcher.opus.keyboard.OpusKeyboardActivity.class).setup().get();
        // The search field is tapped first so a keyboard sheet is open, reachable afterwards as
        // KeyboardSheet.current, before the NEON style is tapped for a preview.
        activity.searchField.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.styleList.findViewWithTag(app.dispatch.KeyboardStyle.NEON).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        zennotec.launcher.opus.keyboard.OpusKeyboardView keyboard = KeyboardSheet.current.keyboardView;
        assertTrue(keyboard.themeOverride != null && keyboard.getHeight() > 0 && !keyboard.keyRects.isEmpty());
        // Each key's bounds must end at or above the keyboard's own height, so a key drawn below
        // the view would fail here.
        for (Object key : keyboard.keyRects) {
            assertTrue(((app.dispatch.KeyBounds) key).bounds.bottom <= keyboard.getHeight());
        }
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the keyboard screen, the picked layout's and style's rows too, reads on its background. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h1600dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void keyboardScreenTextsReadInFourLooks() {
        // Looks 0 to 3 are each applied before a fresh activity is built, so every look is
        // measured on a newly inflated screen. The look index is used as the assertion message.
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            zennotec.launcher.opus.keyboard.OpusKeyboardActivity activity = org.robolectric.Robolectric
                    .buildActivity(zennotec.launcher.opus.keyboard.OpusKeyboardActivity.class).setup().get();
            ((android.widget.CompoundButton) activity.findViewById(zennotec.launcher.opus.R.id.keyboard_enabled)).setChecked(true);
            activity.layoutList.findViewWithTag("qwertz").performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Readable.unreadable collects the texts it judges unreadable; the check passes only
            // when that list prints as "[]".
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(activity.getWindow().getDecorView()).toString());
        }
        // Clears the static theme instance after the loop, so the last look applied does not carry
        // into later tests.
        app.theme.ThemeManager.instance = null;
    }
}
