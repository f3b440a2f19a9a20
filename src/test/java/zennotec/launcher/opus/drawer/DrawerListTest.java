package zennotec.launcher.opus.drawer;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.drawer.AppInfo;
import app.drawer.DrawerModel;
import zennotec.launcher.opus.MainActivity;

import static org.junit.Assert.assertEquals;

/** A4/J12 app drawer and A5 search: the drawer lists apps in A–Z sections with "#" last; a query lists matches flat. */
@RunWith(RobolectricTestRunner.class)
public class DrawerListTest {

    static AppInfo app(String pkg, String label) {
        return new AppInfo(pkg, pkg + ".Main", label, Process.myUserHandle(), 0, false);
    }

    @Test
    public void sectionsAndSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.getSharedPreferences("opus_prefs", 0).edit().putBoolean("drawer_app_search", false)
                .putBoolean("drawer_category_filter", false).putBoolean("drawer_shortcuts_row", false).commit();
        activity.allApps.clear();
        activity.allApps.add(app("org.example.camera", "Camera"));
        activity.allApps.add(app("org.example.clock", "Clock"));
        activity.allApps.add(app("org.example.nine", "9Gag"));
        activity.allApps.add(app("org.example.maps", "maps"));
        activity.refreshDrawerList();

        List<String> rows = new ArrayList<>();
        for (DrawerModel m : activity.drawerAdapter.items) {
            rows.add(m.type == 1 ? m.letter + m.count : m.app.label);
        }
        assertEquals(List.of("C2", "Camera", "Clock", "M1", "maps", "#1", "9Gag"), rows);

        activity.searchApps("cl");
        assertEquals(1, activity.drawerAdapter.items.size());
        assertEquals("Clock", activity.drawerAdapter.items.get(0).app.label);
    }
}
