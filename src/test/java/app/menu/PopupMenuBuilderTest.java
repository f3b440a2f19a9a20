/*
 * Builds a two-row popup menu anchored to a view in a live activity, taps the second row and
 * checks that the listener received that row's id and that the popup window was dismissed.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.images.effects.WallpaperHelper;
import zennotec.launcher.opus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Long-press menus: a tapped row closes the popup and hands its id to the menu's listener. */
@RunWith(RobolectricTestRunner.class)
public class PopupMenuBuilderTest {

    @Test
    public void tappedRowReportsItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor);
        PopupMenuBuilder menu = new PopupMenuBuilder(activity, anchor);
        menu.addItem(4, R.drawable.ic_folder, "Open");
        menu.addDangerItem(12, R.drawable.ic_bin, "Remove");
        // A one-element array lets the lambda write the result; -1 stays if no row reports an id.
        int[] picked = {-1};
        menu.state = which -> picked[0] = which;

        WallpaperHelper popup = menu.build();
        LinearLayout rows = (LinearLayout) popup.popupWindow.getContentView();
        // Child 1 is the second row added, the danger item with id 12, so the assertion below
        // tells it apart from the first row's id 4.
        rows.getChildAt(1).performClick();

        assertEquals(12, picked[0]);
        assertFalse(popup.popupWindow.isShowing());
    }
}
