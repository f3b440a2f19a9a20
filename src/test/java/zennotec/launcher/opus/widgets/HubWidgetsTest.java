package zennotec.launcher.opus.widgets;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.agenda.AnimHolder;
import app.agenda.AgendaPanel;
import app.calendar.CalendarFragment;
import app.charging.hud.ChargingHudView;
import startup.StartupHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 calendar page, D1 charging HUD, and the page store's limit the hub's "add page" rests on. */
@RunWith(RobolectricTestRunner.class)
public class HubWidgetsTest {

    @Test
    public void calendarWithoutPermissionShowsNoEventsAndAsksForAccess() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarFragment calendar = new CalendarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        for (int i = 0; i < 60 && calendar.addEventText.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("No events today", calendar.addEventText.getText().toString());
        assertEquals(View.VISIBLE, calendar.permissionButton.getVisibility());
        assertFalse(calendar.clockText.getText().toString().isEmpty());
        AgendaPanel.instance = null;
    }

    @Test
    public void pluggingInShowsTheHudAndUnpluggingHidesIt() {
        StartupHooks.installed = false;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        StartupHooks.run(controller.get());
        FragmentActivity activity = controller.start().resume().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ChargingHudView);

        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof ChargingHudView);
    }

    @Test
    public void freeUsersGetTwoHomePages() {
        AnimHolder.instance = null;
        AnimHolder pages = AnimHolder.getInstance(Robolectric.buildActivity(FragmentActivity.class).get());
        assertEquals(4, pages.getPages().size());
        assertTrue(pages.tryAddPage());
        assertTrue(pages.isLocked());
        assertFalse(pages.tryAddPage());
        assertEquals(5, AnimHolder.getInstance(pages.context).getPages().size());
        AnimHolder.instance = null;
    }
}
