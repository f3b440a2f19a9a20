/*
 * Opens the home edge menu by pulling the pager's right edge effect, then checks its four items.
 * The first asks for confirmation and, once confirmed, adds exactly one page and closes the menu;
 * the other three start the page manager, the Prime screen and settings. A second test builds the
 * home screen in four looks and expects Readable to find no unreadable text in the open menu or in
 * its add-page dialog.
 */
package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EdgeEffect;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AnimHolder;
import app.wallpaper.ui.ActivityEdgeEffectFactory;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3/A9 home edge menu: add a page, settings and pages, the vault (Prime for an unpaid user), settings. */
@RunWith(RobolectricTestRunner.class)
public class EdgeMenuTest {

    static String next(MainActivity home) {
        // Pops the next activity the shadow recorded as started and returns its class name; if
        // nothing was started, the null intent fails the test with a NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** Overscrolling the pager past its last page pulls the menu out. */
    static HomeEdgeMenuView open(MainActivity home) {
        RecyclerView pagerList = (RecyclerView) home.pager.getChildAt(0);
        // The factory on the pager's inner list is asked for its right-edge effect, the side past
        // the last page, and the effect is driven directly instead of through touch events.
        EdgeEffect edge = ((ActivityEdgeEffectFactory) pagerList.getEdgeEffectFactory())
                .createEdgeEffect(pagerList, RecyclerView.EdgeEffectFactory.DIRECTION_RIGHT);
        edge.onPull(0.5f);
        edge.onRelease();
        // Pulling half the width and then releasing is the overscroll; idling lets the menu open
        // before home.edgeMenu is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return home.edgeMenu;
    }

    @Test
    public void itemsOpenTheirScreens() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pops every activity started during setup, so next() later sees only what the menu items
        // start.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        HomeEdgeMenuView menu = open(home);
        assertTrue(menu.isOpen());

        // The page count is read before the add so the check can expect exactly one more page.
        int pages = AnimHolder.getInstance(home).getPages().size();
        menu.itemOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("confirm_add_page");
        // Clicking the view with id roletitlemessage in the dialog confirms the add, as the
        // page-count check that follows expects.
        confirm.getDialog().findViewById(R.id.roletitlemessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages + 1, AnimHolder.getInstance(home).getPages().size());
        assertFalse(menu.isOpen());

        menu.itemTwo.performClick();
        assertEquals(PageManagerActivity.class.getName(), next(home));
        menu.itemThree.performClick();
        // With no purchase made in this test, the vault item is expected to start the Prime
        // screen, named here by its class-name string.
        assertEquals("zennotec.launcher.opus.PrimeActivity", next(home));
        menu.itemFour.performClick();
        assertEquals(SettingsActivity.class.getName(), next(home));
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the open menu and of its add-page question reads on what is under it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void menuTextsReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            HomeEdgeMenuView menu = open(home);
            // The look index serves as the failure message; "[]" means Readable reported nothing
            // unreadable in the open menu.
            assertEquals(look + "", "[]", Readable.unreadable(menu).toString());
            menu.itemOne.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("confirm_add_page");
            // The dialog's decor view is checked, so the whole add-page window is covered and not
            // only its content.
            assertEquals(look + "", "[]", Readable.unreadable(confirm.getDialog().getWindow().getDecorView()).toString());
        }
        // Both singletons are cleared after the loop so the last look and page state do not carry
        // into other tests.
        app.theme.ThemeManager.instance = null;
        AnimHolder.instance = null;
    }
}
