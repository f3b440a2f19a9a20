/*
 * Drives the real MainActivity under Robolectric. openPicker moves the pager to the grid page,
 * opens its long-press menu, clicks the add-widget row and returns the picker fragment found under
 * the "widget_picker" tag. One test installs a fake clock provider, allows binding, clicks that
 * provider's row and checks that the last item on the grid page is a WIDGET from the provider's
 * package. The other test builds the home screen in each of four looks and expects Readable to
 * report no unreadable text in the open picker dialog.
 */
package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.agenda.AnimHolder;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher.picker.WidgetPickerFragment;
import app.search.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8 add a widget: the home grid menu opens the widget picker; a picked widget is bound and placed on the page. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetTest {

    @Test
    public void pickedWidgetIsPlaced() {
        Context context = RuntimeEnvironment.getApplication();
        // Every test here stores 2 as "sync_status" in "opus_icon_sync" before building the
        // activity, which is the value the icon sync test expects after a successful sync.
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
        clock.minWidth = 100;
        clock.minHeight = 100;
        // The activity and application info carry the provider's package, which placed.packageName
        // is compared with at the end.
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.packageName = "org.example.clock";
        clock.providerInfo.name = "org.example.clock.ClockWidget";
        clock.providerInfo.applicationInfo = new ApplicationInfo();
        clock.providerInfo.applicationInfo.packageName = "org.example.clock";
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(clock);
        // The shadow then accepts bind requests, so the click path can bind the widget it places.
        shadowOf(AppWidgetManager.getInstance(context)).setAllowedToBindAppWidgets(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetPickerFragment picker = openPicker(home);
        HomeFragment page = home.currentGridPage();
        int position = picker.adapter.items.indexOf(clock);
        picker.appRecycler.scrollToPosition(position);
        // A RecyclerView only creates view holders for positions it has laid out, so after
        // scrolling, the list is measured and laid out at 1080 by 4000; without this,
        // findViewHolderForAdapterPosition could return null.
        picker.appRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        picker.appRecycler.layout(0, 0, 1080, 4000);
        picker.appRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The new widget is expected to be the last entry in the page's grid items, so the check
        // reads the final index.
        HomeGridItem placed = page.gridLayout.items.get(page.gridLayout.items.size() - 1);
        assertEquals(ItemType.WIDGET, placed.type);
        assertEquals("org.example.clock", placed.packageName);
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the widget picker reads on its sheet. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickerTextsReadInFourLooks() {
        // Each pass selects a look through SettingsPagesTest.look and then builds a new activity,
        // so its views are inflated under that look.
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            WidgetPickerFragment picker = openPicker(home);
            // The look index serves as the failure message, so a failure names the look; "[]" is
            // how an empty list prints, meaning nothing unreadable was reported.
            assertEquals(look + "", "[]", Readable.unreadable(picker.getDialog().getWindow().getDecorView()).toString());
        }
        // Both singletons are cleared after the loop so the last look and page state do not carry
        // into other tests.
        app.theme.ThemeManager.instance = null;
        AnimHolder.instance = null;
    }

    /** Opens the widget picker from the grid page's long-press menu, as a user does. */
    static WidgetPickerFragment openPicker(MainActivity home) {
        // Switching pages without smooth scrolling makes the grid page current as soon as the
        // looper is drained.
        home.pager.setCurrentItem(AnimHolder.getInstance(home).gridPageIndex(), false);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment page = home.currentGridPage();
        page.showGridMenu(10f, 10f);
        ArrayList<View> found = new ArrayList<>();
        ((ViewGroup) page.activePopup.popupWindow.getContentView())
                .findViewsWithText(found, home.getString(R.string.home_add_widget), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up in the grid page's parent fragment manager, so the tag and
        // manager must match where the menu shows it.
        return (WidgetPickerFragment) page.getParentFragmentManager().findFragmentByTag("widget_picker");
    }
}
