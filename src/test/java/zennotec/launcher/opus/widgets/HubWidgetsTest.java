package zennotec.launcher.opus.widgets;

import android.content.Intent;
import android.os.BatteryManager;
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
import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.SlotFragment;
import app.charging.hud.ChargingHudView;
import app.charging.hud.OverlayHost;
import app.charging.hud.OverlayManager;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;
import android.os.Bundle;
import startup.StartupHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 calendar page, A6 battery dashboard, A8 fallback slot, D1/D2 charging HUD and its preview, and the page store's limit the hub's "add page" rests on. */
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
        OverlayHost.instance = null;
        OverlayManager.instance = null;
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

    @Test
    public void batteryDashboardShowsTheStickyBatteryLevel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        BatteryDashboardFragment dashboard = new BatteryDashboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", dashboard.batteryPercentText.getText().toString());
    }

    @Test
    public void settingsPreviewShowsTheHudWithSimulatedTelemetry() {
        OverlayHost.instance = null;
        OpusChargingHudSettingsActivity settings = Robolectric.buildActivity(OpusChargingHudSettingsActivity.class).setup().get();
        settings.dismissButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) settings.getWindow().getDecorView();
        ChargingHudView hud = (ChargingHudView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(67, hud.batteryPercent);
    }

    @Test
    public void fallbackSlotLabelsItsSlot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SlotFragment slot = new SlotFragment();
        Bundle args = new Bundle();
        args.putString("slot_name", "Notes");
        slot.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slot).commitNow();
        assertEquals("Notes \u2026", slot.label.getText().toString());
    }
}
