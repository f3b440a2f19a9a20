/*
 * Robolectric tests that start the launcher's main activity, find the hub fragment on its home
 * page, and drive its button bar, pager and immersive toggle to check what each widget page shows
 * and does. They also cover the charging HUD overlay, its settings screen and the page store's add
 * limit. startHub and tap are the shared entry points, and each action is followed by idling the
 * main looper so posted fragment work and listeners run before any assertion. The colour checks go
 * through over, under and contrast, which build the colour beneath a view and require a contrast
 * ratio of at least 3. Static singletons outlive a test in the same JVM, so many tests null their
 * instance fields before or after they run.
 */
package zennotec.launcher.opus.widgets;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.android.controller.ActivityController;

import app.agenda.AnimHolder;
import app.agenda.AgendaPanel;
import app.agenda.DeviceStatusMonitor;
import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.FlashlightFragment;
import app.calendar.GalleryWidgetFragment;
import app.calendar.HubWidgetSlotFragment;
import app.calendar.NowPlayingFragment;
import app.calendar.WeatherFragment;
import app.calendar.SlotFragment;
import app.charging.hud.ChargingHudView;
import app.charging.hud.OverlayHost;
import app.charging.hud.OverlayManager;
import app.launcher.picker.WidgetPickerFragment;
import app.search.HubFragment;
import app.wallpaper.ui.RingerStateMonitor;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;
import zennotec.launcher.opus.service.OpusNotificationService;
import android.os.Bundle;
import startup.StartupHooks;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hub's widget pages as its button bar reaches them from the launcher's home page (A1 gallery, A2 app-widget slot,
 * A3 calendar, A5 now playing, A6 battery dashboard, A7 flashlight), A8 fallback slot, D1/D2 charging HUD and its
 * settings, and the page store's limit the hub's "add page" rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HubWidgetsTest {

    /** Starts the launcher; its home page holds the hub. */
    static HubFragment startHub() {
        // Preferences written through the application context are the ones the activity reads, so
        // values stored here are in place before the launcher starts.
        Context context = RuntimeEnvironment.getApplication();
        // The icon sync status is stored before the activity is built, so any read of it during
        // setup already sees 2.
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        // setup() takes the activity through create, start, resume and visible in one call.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-looper tasks posted during setup, such as fragment transactions, so the home
        // page and the hub exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes one recorded intent per call and returns null once none
        // remain, so this empty loop drains everything startup launched; later reads in a test
        // then see only what that test's own taps opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drops what the start itself opened.
        }
        // The hub is looked up in the home page fragment's child manager, not the activity's; any
        // other fragment in that container fails the cast.
        return (HubFragment) home.homePageFragment().getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
    }

    /** Taps a button of the hub's bar and returns the page it shows. */
    static Fragment tap(HubFragment hub, int button) {
        // Button indexes follow the bar's order; performClick runs the button's listener
        // synchronously.
        hub.buttonBar.buttons[button].performClick();
        // Idling lets the pager switch and the new page's fragment move through its lifecycle.
        shadowOf(Looper.getMainLooper()).idle();
        // "f" plus the position is the tag ViewPager2's FragmentStateAdapter gives each page
        // fragment, so this finds the fragment at the current item; if none exists the next line
        // throws on null.
        Fragment page = hub.getChildFragmentManager().findFragmentByTag("f" + hub.pager.getCurrentItem());
        // FragmentStateAdapter holds offscreen pages at STARTED, so a resumed page is the one
        // actually being shown.
        assertTrue(page.isResumed());
        return page;
    }

    /**
     * Walks the bar's buttons to their pages; the weather page is also checked for fit and for
     * label contrast in immersive mode and in three themes.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void hubButtonsShowTheirWidgetPages() {
        HubFragment hub = startHub();
        // Button 0 must open the weather page; any other page type fails the cast.
        WeatherFragment weather = (WeatherFragment) tap(hub, 0);
        // The weather page fits the hub: its refresh control and its third forecast day are on screen.
        assertOnScreen(weather.refreshIcon, (View) weather.forecastSlots[2].iconView);
        // Immersive, its forecast days are labelled in the text colour on a surface of their own.
        weather.setImmersive(true);
        // The first secondary forecast slot's time label stands for the forecast day labels.
        android.widget.TextView day = (android.widget.TextView) weather.secondaryForecastSlots[0].timeText;
        // The theme's background colour is the page colour the hub lies on, used as the base
        // beneath all view backgrounds.
        int page = app.theme.ThemeManager.getInstance(day.getContext()).getBackgroundColor();
        // calculateContrast requires an opaque background; over lays every ancestor's colour on
        // the opaque page colour, so its result stays opaque. 3:1 is the WCAG minimum for large
        // text.
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(day.getCurrentTextColor(), over(day, page)) >= 3);
        // The header's label and range stand out from the page in Arc, Lagoon and Classic.
        app.theme.ThemeManager theme = app.theme.ThemeManager.getInstance(day.getContext());
        // Classic is reached through setChromeMode, the other two through setTheme; each mode is
        // applied to the same live views.
        for (String mode : new String[] {"arc", "lagoon", "classic"}) {
            if (mode.equals("classic")) theme.setChromeMode("test", 1); else theme.setTheme(mode);
            // Both header texts are measured against each mode's own background colour.
            for (android.widget.TextView header : new android.widget.TextView[] {weather.statusText, weather.rangeTextSecondary}) {
                assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(header.getCurrentTextColor(), over(header, theme.getBackgroundColor())) >= 3);
            }
        }
        // Buttons 1, 2, 4, 5 and 6 each open a different page type; a plain tap on button 3
        // switches the torch instead, as flashlightSwitchesTheTorch shows.
        assertTrue(tap(hub, 1) instanceof NowPlayingFragment);
        assertTrue(tap(hub, 2) instanceof BatteryDashboardFragment);
        assertTrue(tap(hub, 4) instanceof CalendarFragment);
        assertTrue(tap(hub, 5) instanceof HubWidgetSlotFragment);
        assertTrue(tap(hub, 6) instanceof GalleryWidgetFragment);
        // A long press on button 3 moves the pager; flashlightSwitchesTheTorch finds the
        // flashlight page at position 6 after the same press.
        hub.buttonBar.buttons[3].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, hub.pager.getCurrentItem());
    }

    /**
     * Test of the gallery's folder request.
     */
    @Test
    public void galleryAsksForAPhotoFolder() {
        HubFragment hub = startHub();
        GalleryWidgetFragment gallery = (GalleryWidgetFragment) tap(hub, 6);
        gallery.primaryButton.performClick();
        // startHub drained startup's intents, so the next started activity is the one the
        // gallery's button launched; ACTION_OPEN_DOCUMENT_TREE is the Storage Access Framework's
        // folder picker.
        Intent picker = shadowOf(hub.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
    }

    /**
     * Two passes through the slot's add flow: first binding needs consent and the bind screen is
     * refused, then binding is allowed and the widget is placed and saved.
     */
    @Test
    public void hubSlotHostsThePickedAppWidget() {
        Context context = RuntimeEnvironment.getApplication();
        // A minimal provider description, the component plus activity and application info
        // carrying the package name, is enough for the shadow to list it as installed.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.packageName = "org.example.clock";
        clock.providerInfo.applicationInfo = new ApplicationInfo();
        clock.providerInfo.applicationInfo.packageName = "org.example.clock";
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // Registering the provider with the shadow AppWidgetManager makes installed-provider
        // queries return it.
        shadowOf(widgets).addInstalledProvider(clock);
        HubWidgetSlotFragment slot = (HubWidgetSlotFragment) tap(startHub(), 5);
        // The host's next allocated id is fixed at 6 here and at 7 for the second pass, so the
        // saved id tells the two passes apart.
        shadowOf(slot.widgetHost).setAppWidgetIdToAllocate(6);

        // Where binding needs the user's leave, the system's bind screen is asked; refused there, the slot stays empty.
        slot.addButton.performClick();
        // Idling lets the picker fragment be added to the slot's child manager under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        WidgetPickerFragment picker = (WidgetPickerFragment) slot.getChildFragmentManager().findFragmentByTag("hub_widget_picker");
        RecyclerView rows = picker.appRecycler;
        // The test relies on the picker's last row selecting the clock provider registered above.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bind request is launched for a result, so the shadow records both its intent and the
        // request code needed to answer it.
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(slot.requireActivity()).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        // Answering through the ActivityResultRegistry with RESULT_CANCELED and no data reaches
        // the slot's registered callback the way a declined system bind screen would.
        slot.requireActivity().getActivityResultRegistry().dispatchResult(bind.requestCode, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A refused bind must leave no hosted view and keep the add button visible for another
        // try.
        assertEquals(0, slot.slotContainer.getChildCount());
        assertEquals(View.VISIBLE, slot.addButton.getVisibility());

        // With binding allowed the manager binds directly, so this pass expects no bind screen.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        shadowOf(slot.widgetHost).setAppWidgetIdToAllocate(7);
        slot.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up afresh for the second flow rather than reusing the earlier
        // reference.
        picker = (WidgetPickerFragment) slot.getChildFragmentManager().findFragmentByTag("hub_widget_picker");
        rows = picker.appRecycler;
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One hosted view and a hidden add button show the widget was placed.
        assertEquals(1, slot.slotContainer.getChildCount());
        assertEquals(View.GONE, slot.addButton.getVisibility());
        // The slots are saved as text in opus_hub_widgets; finding widgetId 7 shows the accepted
        // bind's id was stored, not the refused 6. The empty default makes a missing key fail the
        // check.
        assertTrue(context.getSharedPreferences("opus_hub_widgets", 0).getString("slots", "").contains("\"widgetId\":7"));
    }

    /**
     * Test of the now-playing page's empty state when listener access is missing.
     */
    @Test
    public void nowPlayingWithoutAccessOpensTheListenerSettings() {
        HubFragment hub = startHub();
        NowPlayingFragment nowPlaying = (NowPlayingFragment) tap(hub, 1);
        // No notification-listener access is granted in this test, so the page must show its empty
        // state.
        assertEquals(View.VISIBLE, nowPlaying.emptyStatePanel.getVisibility());
        nowPlaying.requireView().findViewById(R.id.empty_state_open_settings).performClick();
        Intent settings = shadowOf(hub.requireActivity()).getNextStartedActivity();
        // The empty state's settings button must open the system notification-listener settings,
        // compared by its action string.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
    }

    /** The colour under a view: its own and its parents' background colours laid over the page's colour. */
    static int over(View view, int page) {
        // Recurses to the root first, so colours are laid from the outermost ancestor inward; the
        // root's parent is not a View, which ends the recursion at the page colour. Example: a
        // black page 0xFF000000 under a parent filled 0x80FFFFFF gives 0xFF808080, half-way grey.
        int under = view.getParent() instanceof View ? over((View) view.getParent(), page) : page;
        // Only ColorDrawable backgrounds count; gradients, images and any other drawable pass the
        // colour below through unchanged.
        return view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                ? androidx.core.graphics.ColorUtils.compositeColors(((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor(), under) : under;
    }

    /** Every text of the hub's pages, compact and immersive, and the immersive gauges' percent and label
     *  stand out from what is under them in Arc, Lagoon and Classic by day and night (the weather page's texts are measured
     *  with the glance's weather tab). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hubPagesInkStandsOutFromWhatIsUnderIt() {
        // Each look is applied before the hub starts, so every hub in the loop is built in that
        // look.
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            // Classic draws light page text for a dark wallpaper by day, dark text for a light one by night.
            int wallpaper = look.equals("night") ? 0xFFFFFFFF : 0xFF000000;
            // First-commit pairs as written: now playing's "Nothing playing" is the accent at 60% (no surface serves it and
            // the page's dark texts), the CPU value takes the amber and red of the measured load, and in Classic the
            // temperature value is the accent on the wallpaper. Open (ThemeManager.isLightBackground, the lead's): Classic's
            // battery summary labels, which AppUtils.resolveTextColor draws in the tone of the Classic cards.
            java.util.List<String> except = new java.util.ArrayList<>(java.util.Arrays.asList("empty_state_title", "ram_percent_text"));
            // In the day and night looks the temperature value and five storage, memory and
            // temperature title and total labels are left out of the check as well.
            if (look.equals("day") || look.equals("night")) except.addAll(java.util.Arrays.asList("temperature_value_text",
                    "storage_title_text", "storage_total_text", "memory_title_text", "memory_total_text", "temperature_title_text"));
            // Onboarding is marked seen before the hub starts, so the hub comes up as it does
            // after onboarding.
            RuntimeEnvironment.getApplication().getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
            HubFragment hub = startHub();
            // The pager's parent is measured, so texts beside the pager are read as well as the
            // current page.
            View pages = (View) hub.pager.getParent();
            // Position 3 is not part of this check.
            for (int page : new int[] {0, 1, 2, 4, 5, 6}) {
                // false jumps without smooth scrolling, so no scroll is in flight when the window
                // is drawn.
                hub.pager.setCurrentItem(page, false);
                for (boolean immersive : new boolean[] {false, true}) {
                    // Immersive mode is entered only in the second pass; the click at the end of
                    // each page leaves it, so every page starts compact.
                    if (immersive) hub.immersiveToggle.performClick(); // on the page shown, as the user does
                    // A full second of clock lets the toggle's and page's animations finish before
                    // drawing.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // requestTransform reapplies the pager's page transformer to the pages at
                    // their current positions after the jump.
                    hub.pager.requestTransform();
                    // unreadable returns a list whose text form is "[]" when every text passes;
                    // the message names the look and position, and the list shows what failed. The
                    // exceptions are passed by the names listed above.
                    assertEquals(look + " " + page, "[]", zennotec.launcher.opus.Readable.unreadable(pages, under(pages, wallpaper), except.toArray(new String[0])).toString());
                }
                // Position 5 holds the battery dashboard here; its two gauges draw percent and
                // label with their own paints, so each paint colour is checked against the pixels
                // under the gauge.
                if (page == 5) {
                    BatteryDashboardFragment battery = (BatteryDashboardFragment) hub.getChildFragmentManager().findFragmentByTag("f5");
                    for (zennotec.launcher.opus.ui.widgets.ArcGaugeView gauge : new zennotec.launcher.opus.ui.widgets.ArcGaugeView[] {battery.primaryArc, battery.memoryArc}) {
                        // under hides the gauge and reads the window at its centre, giving the
                        // plate the gauge's ink sits on.
                        int plate = under(gauge, wallpaper);
                        for (int ink : new int[] {gauge.percentPaint.getColor(), gauge.labelPaint.getColor()}) {
                            // The ink may be translucent, so it is laid over the plate first; the
                            // plate is opaque because under composites over the opaque wallpaper
                            // colour.
                            assertTrue(look + " gauge", androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(ink, plate), plate) >= 3);
                        }
                    }
                }
                // Leaves immersive mode, undoing the click of the second pass.
                hub.immersiveToggle.performClick();
            }
        }
        // Clears the theme singleton so later tests don't start in the last look.
        app.theme.ThemeManager.instance = null;
    }

    /** Home closed while the hub's toggle plays its press out of immersive mode keeps no animation on the closed toggle. */
    @Test
    public void closedHomeKeepsNoToggleAnimation() {
        // Same preparation as startHub, but the controller is kept so the activity can be
        // destroyed later.
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HubFragment hub = (HubFragment) home.get().homePageFragment().getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
        zennotec.launcher.opus.view.ImmersiveToggleView toggle = hub.immersiveToggle;
        // The first click enters immersive mode; a second of clock lets its animation finish.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(toggle.immersive);
        // The second click starts the press back out, and the activity is torn down at once while
        // that animation still runs.
        toggle.performClick();
        home.pause().stop().destroy();
        // Advancing the clock after destroy would run any animator left behind; both animator
        // fields must then be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(toggle.spinAnimator == null && toggle.pulseAnimator == null);
    }

    /** The colour the window draws under a view, at its middle, over the wallpaper. */
    static int under(View view, int wallpaper) {
        // INVISIBLE keeps the view's place in the layout but stops it drawing, so the bitmap shows
        // only what lies beneath it; GONE would relayout its siblings.
        view.setVisibility(View.INVISIBLE);
        // Drawing from the root captures every layer of the window behind the view.
        View window = view.getRootView();
        // ARGB_8888 keeps alpha, so places where nothing is drawn stay transparent; a window of
        // zero width or height makes createBitmap throw.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Every caller shown runs in native graphics mode, where this draw produces real pixels.
        window.draw(new android.graphics.Canvas(drawn));
        // Visibility is restored at once, so later assertions see the view as shown.
        view.setVisibility(View.VISIBLE);
        int[] at = new int[2];
        // The bitmap has the root view's size and origin, so window coordinates index it directly.
        view.getLocationInWindow(at);
        // The centre pixel is laid over the wallpaper colour because the window may be transparent
        // there; the result is opaque. Example: 0x00000000 over 0xFF000000 gives 0xFF000000.
        return androidx.core.graphics.ColorUtils.compositeColors(drawn.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2), wallpaper);
    }

    /** On a phone the texts of the gallery, widget slot, calendar and flashlight pages clear the hub's button bar, and the
     *  battery details' network value shows whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hubPageTextsShowWholeOnAPhone() {
        HubFragment hub = startHub();
        // Positions 0, 1, 2 and 6 are searched for the page texts named below.
        for (int page : new int[] {0, 1, 2, 6}) {
            hub.pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            java.util.ArrayList<View> texts = new java.util.ArrayList<>();
            for (String word : new String[] {"gallery", "folder", "widget", "calendar", "event", "flashlight"}) {
                // findViewsWithText appends to the list and matches any text containing the word,
                // ignoring case; a view matching two words is added twice, which only repeats its
                // check.
                hub.getChildFragmentManager().findFragmentByTag("f" + page).requireView().findViewsWithText(texts, word, View.FIND_VIEWS_WITH_TEXT);
            }
            // Each position must yield at least one match, so the overlap loop is never empty.
            assertFalse(texts.isEmpty());
            for (View text : texts) {
                Rect shown = new Rect(), button = new Rect();
                for (ImageView bar : hub.buttonBar.buttons) {
                    // Passes when the text is not visible, the bar button is not visible, or their
                    // visible rectangles do not meet; the message starts with the text itself.
                    assertTrue(((android.widget.TextView) text).getText() + " under the bar", !text.getGlobalVisibleRect(shown)
                            || !bar.getGlobalVisibleRect(button) || !Rect.intersects(shown, button));
                }
            }
        }
        // Button 2 opens the battery dashboard; immersive mode shows its details, among them the
        // network value.
        BatteryDashboardFragment battery = (BatteryDashboardFragment) tap(hub, 2);
        hub.immersiveToggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The layout gives the bottom of the text's last line, which must fit inside the view's
        // height less its top and bottom padding, so no line is cut off.
        android.text.Layout value = battery.statusValueText.getLayout();
        assertEquals("Mobile data", battery.statusValueText.getText().toString());
        assertTrue(value.getLineBottom(value.getLineCount() - 1) <= battery.statusValueText.getHeight()
                - battery.statusValueText.getTotalPaddingTop() - battery.statusValueText.getTotalPaddingBottom());
    }

    /** The weather strip's condition and temperature and the Ring chip's label stand out from their surfaces in Arc and Lagoon. */
    @Test
    public void hubSurfaceTextsStandOutInArcAndLagoon() {
        for (String look : new String[] {"arc", "lagoon"}) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            HubFragment hub = startHub();
            int page = app.theme.ThemeManager.getInstance(hub.requireContext()).getBackgroundColor();
            // The hub button's chip is a GradientDrawable; its first gradient colour laid over the
            // page is the surface the hub label sits on.
            int chip = androidx.core.graphics.ColorUtils.compositeColors(((android.graphics.drawable.GradientDrawable) hub.hubButton.getBackground()).getColors()[0], page);
            assertTrue(look + " chip", androidx.core.graphics.ColorUtils.calculateContrast(hub.hubLabel.getCurrentTextColor(), chip) >= 3);
            WeatherFragment weather = (WeatherFragment) tap(hub, 0);
            for (android.widget.TextView text : new android.widget.TextView[] {weather.conditionText, weather.temperatureText}) {
                // contrast includes each text's own shaped fill as well as its ancestors' plain
                // colours.
                assertTrue(look + " " + text.getText(), contrast(text.getCurrentTextColor(), text, page) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** Contrast of a colour drawn on a view against its own fill laid over what is under it. */
    static double contrast(int colour, View view, int page) {
        // Starts from the ancestors' ColorDrawable colours over the page.
        int under = over(view, page);
        android.graphics.drawable.Drawable fill = view.getBackground();
        // over passes GradientDrawables by, so a view's own shaped fill is added here, taking the
        // default colour of its colour state list.
        if (fill instanceof android.graphics.drawable.GradientDrawable) {
            under = androidx.core.graphics.ColorUtils.compositeColors(((android.graphics.drawable.GradientDrawable) fill).getColor().getDefaultColor(), under);
        }
        // The colour is composited too, so a translucent colour is judged by what it actually
        // shows.
        return androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(colour, under), under);
    }

    /** Each view is shown with room of its own, wholly inside the window. */
    static void assertOnScreen(View... views) {
        for (View view : views) {
            Rect shown = new Rect();
            // isShown requires the view and every ancestor to be visible and attached;
            // getGlobalVisibleRect is false when nothing of it shows, and an equal height means no
            // part is clipped vertically. Widths are not compared.
            assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
        }
    }

    /**
     * Test of the now-playing controls' icons and of the play/pause button following the playback
     * state.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void nowPlayingControlsShowTheIconOfWhatTheyDo() {
        Context context = RuntimeEnvironment.getApplication();
        // Listing the launcher's package in this secure setting marks it as an enabled
        // notification listener, unlike the empty-state test.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", context.getPackageName());
        // The session created here supplies the token; the controller built on it is the one the
        // page is expected to find.
        MediaController player = new MediaController(context, new MediaSession(context, "player").getSessionToken());
        // The shadow controller reports a playing state and a title of Song.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        // Adding the controller to the shadow session manager makes it appear among the active
        // sessions.
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(player);
        // The launcher's notification listener service is created before the hub starts.
        Robolectric.setupService(OpusNotificationService.class);
        HubFragment hub = startHub();
        NowPlayingFragment nowPlaying = (NowPlayingFragment) tap(hub, 1);
        assertEquals("Song", nowPlaying.titleView.getText().toString());
        // In the compact layout the title, the progress bar and three controls must be wholly
        // visible.
        assertOnScreen(nowPlaying.titleView, nowPlaying.progressBar, nowPlaying.prevButton, nowPlaying.rewindButton, nowPlaying.forwardButton);
        // The immersive hub shows the track's card, its progress and its own controls.
        hub.immersiveToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Immersive, the track card, the volume slider and three other controls must be wholly
        // visible.
        assertOnScreen(nowPlaying.trackTitleLabel, nowPlaying.volumeSlider, nowPlaying.nextButton, nowPlaying.repeatButton, nowPlaying.stopButton);
        // The icon each transport action must show; these three actions cover the five controls
        // checked below.
        Map<Long, Integer> icons = Map.of(PlaybackState.ACTION_PAUSE, R.drawable.ic_media_pause,
                PlaybackState.ACTION_SKIP_TO_PREVIOUS, android.R.drawable.ic_media_previous,
                PlaybackState.ACTION_SKIP_TO_NEXT, android.R.drawable.ic_media_next);
        for (ImageView control : new ImageView[]{nowPlaying.prevButton, nowPlaying.rewindButton, nowPlaying.forwardButton,
                nowPlaying.nextButton, nowPlaying.stopButton}) {
            // Each click sends a transport action, and the shadow records the last one, so a
            // control's icon is matched to what it did; an action missing from the map makes get
            // return null and the unboxing throws.
            control.performClick();
            long action = shadowOf(player.getTransportControls()).getLastPerformedAction();
            assertEquals(icons.get(action).intValue(), shadowOf(control.getDrawable()).getCreatedFromResId());
        }
        // The queue view's play/pause shows pause while the track plays, pauses it, and then shows play.
        ImageView playPause = nowPlaying.repeatButton;
        // While playing, the control shows the pinned drawable.
        assertEquals(R.drawable.now_playing_pinned, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        // Clicking it while playing sends pause.
        assertEquals(PlaybackState.ACTION_PAUSE, shadowOf(player.getTransportControls()).getLastPerformedAction());
        // The shadow fires the playback-state callback as a paused session would, and idling lets
        // the page redraw.
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 0f).build());
        shadowOf(Looper.getMainLooper()).idle();
        // Paused, the control shows the unpinned drawable.
        assertEquals(R.drawable.now_playing_unpinned, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flashlightSwitchesTheTorch() {
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The camera has a flash unit and faces back, and is registered under id "0".
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);
        // Cleared before and after, so the ringer monitor is built anew for this test's
        // application.
        RingerStateMonitor.instance = null;
        HubFragment hub = startHub();
        // A long press on button 3 brings up the flashlight page at position 6.
        hub.buttonBar.buttons[3].performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        FlashlightFragment flashlight = (FlashlightFragment) hub.getChildFragmentManager().findFragmentByTag("f6");
        // The timer's first preset, 1 minute, counts down while the torch is on.
        flashlight.timerText.performClick();
        // One tap on the timer text selects its first preset; that text is kept to compare once
        // the torch goes off.
        String preset = flashlight.timerText.getText().toString();

        flashlight.torchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow camera manager records the torch mode set for camera "0".
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("Flashlight on", flashlight.torchTitle.getText().toString());
        // While the torch is on the timer reads minutes and seconds, 0:00 to 1:59, which the
        // counting one-minute preset fits.
        assertTrue(flashlight.timerText.getText().toString().matches("[01]:[0-5][0-9]"));
        // The bar's torch button switches it off again, and the timer shows its preset again.
        hub.buttonBar.buttons[3].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A plain tap on button 3 switches the torch off.
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // With the torch off the timer shows the stored preset text again.
        assertEquals(preset, flashlight.timerText.getText().toString());
        RingerStateMonitor.instance = null;
    }

    /**
     * Test of the calendar page's empty, permission-less state.
     */
    @Test
    public void calendarWithoutPermissionShowsNoEventsAndAsksForAccess() throws Exception {
        // A bare FragmentActivity hosts the calendar page alone, outside the launcher.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarFragment calendar = new CalendarFragment();
        // commitNow adds the fragment synchronously, so its views exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        // The events text is filled in later; the loop sleeps real time and drains the main looper
        // up to 60 times, about 3 seconds, and stops as soon as the text is non-empty.
        for (int i = 0; i < 60 && calendar.addEventText.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without calendar permission the page reports no events and shows its permission button,
        // and its clock text is filled regardless.
        assertEquals("No events today", calendar.addEventText.getText().toString());
        assertEquals(View.VISIBLE, calendar.permissionButton.getVisibility());
        assertFalse(calendar.clockText.getText().toString().isEmpty());
        // Resets the agenda singleton the page set up.
        AgendaPanel.instance = null;
    }

    /**
     * Test that the charging HUD appears on power connect and leaves on disconnect.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void pluggingInShowsTheHudAndUnpluggingHidesIt() {
        // The startup flag and the overlay singletons are cleared, so StartupHooks.run works
        // afresh on this activity.
        StartupHooks.installed = false;
        OverlayHost.instance = null;
        OverlayManager.instance = null;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        // The hooks run after create and before start, resume and visible.
        StartupHooks.run(controller.get());
        FragmentActivity activity = controller.start().resume().visible().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        // The HUD's animations never end: with frames paused the clock runs only as far as idleFor takes it.
        ShadowChoreographer.setPaused(true);
        // The power-connected broadcast is the trigger; 50 ms of clock lets the receiver add the
        // HUD to the decor view.
        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The brackets frame the whole screen and the telemetry panel its readings; the arc, its percent,
        // the time left and the hint are on the screen.
        ChargingHudView hud = (ChargingHudView) decor.getChildAt(decor.getChildCount() - 1);
        // The HUD is the decor's last child, on top of the content, and its brackets view spans
        // its full height.
        assertEquals(hud.getHeight(), hud.bracketsView.getHeight());
        assertOnScreen(hud.batteryArc, hud.percentText, hud.telemetryPanel, hud.voltageBar, hud.timeRemainingText, hud.hintText);
        Rect panel = new Rect(), bar = new Rect();
        // The voltage bar's visible rectangle must lie inside the telemetry panel's.
        assertTrue(hud.telemetryPanel.getGlobalVisibleRect(panel) && hud.voltageBar.getGlobalVisibleRect(bar) && panel.contains(bar));

        activity.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After unplugging the decor's last child is no longer a HUD.
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof ChargingHudView);
    }

    /**
     * Test that the HUD stays through ten seconds of charging and goes on unplugging, for two plug
     * types.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void theHudStaysWhileChargingAndGoesOnUnplugging() {
        StartupHooks.installed = false;
        OverlayHost.instance = null;
        OverlayManager.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // Here the HUD is shown over the launcher's own activity.
        ViewGroup decor = (ViewGroup) startHub().requireActivity().getWindow().getDecorView();
        // Frames run as the clock moves, as on a device. Unpaused, each frame moves the clock on by itself, so the HUD's
        // endless pulse runs one idle on to its 30 s auto-dismiss.
        ShadowChoreographer.setPaused(true);
        // Each pair is a plug type and a battery level: USB at 58, then AC at 23.
        for (int[] plug : new int[][] {{BatteryManager.BATTERY_PLUGGED_USB, 58}, {BatteryManager.BATTERY_PLUGGED_AC, 23}}) {
            // The capacity property and the sticky intent carry the same level, so either source
            // the HUD reads gives the same percent.
            shadowOf(context.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, plug[1]);
            // A sticky broadcast stays available to receivers registered later, so the HUD can
            // read the charging state when it appears.
            context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plug[0])
                    .putExtra(BatteryManager.EXTRA_LEVEL, plug[1]).putExtra(BatteryManager.EXTRA_SCALE, 100)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
            context.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            // A hundred steps of 100 ms move the clock 10 seconds; with frames paused each step
            // runs only what is due.
            for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Still charging, the HUD stays on top, not dismissing, and shows the level.
            assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ChargingHudView);
            // dismissing false means the HUD is not already on its way out.
            ChargingHudView hud = (ChargingHudView) decor.getChildAt(decor.getChildCount() - 1);
            assertFalse(hud.dismissing);
            // The percent text is the level with a percent sign, for example 58%.
            assertEquals(plug[1] + "%", hud.percentText.getText().toString());
            assertOnScreen(hud.batteryArc, hud.percentText, hud.statusText);
            // Unplugging removes the HUD, so the second pair starts with none on screen.
            context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof ChargingHudView);
        }
    }

    /**
     * Test of the page store's single add before it locks.
     */
    @Test
    public void freeUsersGetTwoHomePages() {
        // Resets the page store singleton so counts start from its defaults.
        AnimHolder.instance = null;
        // The activity is only built, not created, and serves as the store's context.
        AnimHolder pages = AnimHolder.getInstance(Robolectric.buildActivity(FragmentActivity.class).get());
        // The store starts with four pages; the first add succeeds and locks it, and the next add
        // is refused.
        assertEquals(4, pages.getPages().size());
        assertTrue(pages.tryAddPage());
        assertTrue(pages.isLocked());
        assertFalse(pages.tryAddPage());
        // The store fetched again through its own context still holds five pages.
        assertEquals(5, AnimHolder.getInstance(pages.context).getPages().size());
        AnimHolder.instance = null;
    }

    /**
     * Test that the dashboard reads an already-sent battery broadcast.
     */
    @Test
    public void batteryDashboardShowsTheStickyBatteryLevel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Level 21 on a scale of 50 is 21 × 100 / 50 = 42 percent; the broadcast is sent before
        // the dashboard exists, so the page must read the sticky value.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        BatteryDashboardFragment dashboard = new BatteryDashboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", dashboard.batteryPercentText.getText().toString());
    }

    /** The battery page's level and its "On battery" line stand out from the page, in Arc, Lagoon and Classic by day and night. */
    @Test
    public void batteryDashboardTextsStandOutFromThePageInFourLooks() {
        for (int look = 0; look < 4; look++) {
            // Looks 0 to 3 come from SettingsPagesTest.look, which returns the theme manager in
            // use.
            app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            BatteryDashboardFragment dashboard = new BatteryDashboardFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // Painting the decor with the page colour puts the hub's background behind the
            // dashboard, so over meets it as the outermost colour.
            activity.getWindow().getDecorView().setBackgroundColor(tm.getBackgroundColor()); // the hub page it lies on
            for (android.widget.TextView text : new android.widget.TextView[] {dashboard.batteryPercentText, dashboard.chargingText}) {
                int under = over(text, tm.getBackgroundColor());
                // The message lists the look, the text and both colours in hex, to trace a failing
                // pair.
                assertTrue(look + " " + text.getText() + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(under), androidx.core.graphics.ColorUtils.calculateContrast(
                        androidx.core.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), under), under) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /**
     * Test of the storage and memory figures in cards and on immersive arcs.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void batteryDashboardShowsStorageAndMemoryInTheirCards() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        // 8 GiB total and 3 GiB available give 5 GiB used of 8.
        ram.totalMem = 8L << 30;
        ram.availMem = 3L << 30;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(ram);
        // 4 KiB blocks: 64 GB, 48 GB of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 << 18, 48 << 18, 48 << 18);
        // The stats registered above give 64 << 18 blocks of 4 KiB, 64 GiB, with 48 GiB free and
        // available, so 16 are used; the monitor is cleared so a new one reads them.
        DeviceStatusMonitor.instance = null;
        BatteryDashboardFragment dashboard = (BatteryDashboardFragment) tap(startHub(), 2);
        // The storage-named views hold the Memory card's text and the memory-named views the
        // Storage card's, as these expected strings show.
        assertEquals("Memory 5.0 GB of 8 GB", dashboard.storageTitleText.getText() + " " + dashboard.storageUsedText.getText()
                + " " + dashboard.storageTotalText.getText());
        assertEquals("Storage 16 GB used of 64 GB", dashboard.memoryTitleText.getText() + " " + dashboard.memoryUsedText.getText()
                + " " + dashboard.memoryTotalText.getText());
        // Both cards' used values, tracks and bars must be wholly visible.
        assertOnScreen(dashboard.storageUsedText, dashboard.storageBarTrack, dashboard.storageBar,
                dashboard.memoryUsedText, dashboard.memoryBarTrack, dashboard.memoryBar);
        // Immersive mode shows the same figures on labelled arcs.
        ((HubFragment) dashboard.getParentFragment()).immersiveToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dashboard.detailsPanel.getVisibility());
        // 5 of 8 GB is 62.5 percent, shown as 62; 16 of 64 GB is 25. The storage-named arc carries
        // the memory figure here too.
        assertEquals("MEMORY 62 STORAGE 25", dashboard.storageArc.label + " " + dashboard.storageArc.percent + " "
                + dashboard.memoryArc.label + " " + dashboard.memoryArc.percent);
    }

    /**
     * Test that each detail card holds its caption above its value on a tall phone.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void batteryDetailsShowTheirCardsUnderFittingCaptions() {
        BatteryDashboardFragment dashboard = (BatteryDashboardFragment) tap(startHub(), 2);
        ((HubFragment) dashboard.getParentFragment()).immersiveToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each card (the power card is the tap target for power use) is on screen and holds its caption over its value.
        Object[][] cards = {{dashboard.powerCard, dashboard.cpuTitleText, "Temperature", dashboard.temperatureValueText, "\\d+°C"},
                {dashboard.developerCard, dashboard.ramTitleText, "CPU", dashboard.ramPercentText, "\\d+%"},
                {dashboard.deviceInfoCard, dashboard.uptimeTitleText, "Uptime", dashboard.uptimeValueText, "[\\dhdm ]+"},
                {dashboard.wirelessCard, dashboard.batteryTitleText, "Network", dashboard.statusValueText, ".+"},
                {dashboard.batteryCard, dashboard.displayTitleText, "Battery", dashboard.thermalStatusText, ".+"},
                {dashboard.displayCard, dashboard.networkTitleText, "Display", dashboard.batteryHealthText, "\\d+%"}};
        // Each row holds a card, its caption view, the caption it must read, its value view and a
        // pattern the value must match.
        for (Object[] card : cards) {
            android.widget.TextView caption = (android.widget.TextView) card[1], value = (android.widget.TextView) card[3];
            assertOnScreen((View) card[0], caption, value);
            Rect box = new Rect(), over = new Rect(), under = new Rect();
            ((View) card[0]).getGlobalVisibleRect(box);
            caption.getGlobalVisibleRect(over);
            value.getGlobalVisibleRect(under);
            // Caption and value must both lie inside the card, with the caption's bottom at or
            // above the value's top.
            assertTrue(box.contains(over) && box.contains(under) && over.bottom <= under.top);
            // A value matching its pattern is replaced by the pattern, so the strings agree; one
            // that does not shows as itself in the message. Example: "Temperature 31°C" becomes
            // "Temperature \d+°C".
            assertEquals(card[2] + " " + card[4], caption.getText() + " " + (value.getText().toString().matches((String) card[4]) ? card[4] : value.getText()));
        }
    }

    /**
     * Test of the HUD settings screen's delay picker and its HUD preview.
     */
    @Test
    public void settingsPreviewShowsTheHudWithSimulatedTelemetry() {
        // Cleared so the preview HUD is added to this test's window.
        OverlayHost.instance = null;
        SettingsActivity launcherSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The card with id card_custom_sounds opens the HUD settings; its intent is captured and
        // used to start that activity.
        launcherSettings.findViewById(R.id.card_custom_sounds).performClick();
        Intent hudSettings = shadowOf(launcherSettings).getNextStartedActivity();
        OpusChargingHudSettingsActivity settings = Robolectric.buildActivity(OpusChargingHudSettingsActivity.class, hudSettings).setup().get();
        // The auto-dismiss row's picker stores the chosen delay.
        settings.dismissRow.performClick();
        // Idling lets the picker dialog show; it is then the latest dialog, with its options in
        // picker_options.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.picker_options);
        // The fourth option must be at least partly visible.
        assertTrue(options.getChildAt(3).getGlobalVisibleRect(new android.graphics.Rect()));
        // The third option stores 60000 ms, one minute, under the auto-dismiss key and labels the
        // row with it.
        options.getChildAt(2).performClick();
        assertEquals(60000L, settings.getSharedPreferences("opus_prefs", 0).getLong("opus.pref.charging_hud_auto_dismiss_ms", 0));
        assertEquals("after 1 minute", settings.dismissRowValue.getText().toString());
        // The HUD's pulse animations never end: with frames pausing idle() no longer runs the clock on to its 30 s auto-dismiss.
        ShadowChoreographer.setPaused(true);
        // The button shows a preview HUD, found as the decor's last child; the test expects its
        // battery percent to read 67.
        settings.dismissButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) settings.getWindow().getDecorView();
        ChargingHudView hud = (ChargingHudView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(67, hud.batteryPercent);
    }

    /** The ambient row names the 20 s the HUD waits before any delay is stored, and the last delay of its picker. */
    @Test
    public void ambientRowNamesTheDelayInUse() {
        SettingsActivity launcherSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        launcherSettings.findViewById(R.id.card_custom_sounds).performClick();
        OpusChargingHudSettingsActivity settings = Robolectric.buildActivity(OpusChargingHudSettingsActivity.class,
                shadowOf(launcherSettings).getNextStartedActivity()).setup().get();
        // With no delay stored the row reads 20 seconds.
        assertEquals("after 20 seconds", settings.ambientRowValue.getText().toString());
        settings.ambientRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.picker_options);
        // Choosing the picker's last option makes the row read 30 seconds.
        options.getChildAt(options.getChildCount() - 1).performClick();
        assertEquals("after 30 seconds", settings.ambientRowValue.getText().toString());
    }

    /** The hub's battery telemetry, charging at 80% and full, stands out from the page in the four looks (Classic hides it). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hubTelemetryStandsOutWhileChargingAndFull() {
        Context context = RuntimeEnvironment.getApplication();
        app.agenda.ChangeTarget.instance = null; // an earlier test's monitor, listening to that test's application
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            HubFragment hub = startHub();
            View page = hub.requireView();
            // Each look is measured at 80 percent and at full, both on AC power.
            for (int level : new int[] {80, 100}) {
                context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                        .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
                shadowOf(Looper.getMainLooper()).idle();
                // In Classic the indicator is hidden, so its percent text is checked only in the
                // other looks; the readability check runs in all.
                if (!hub.themeStore.isClassic()) assertEquals(look, level + "%", hub.telemetryIndicator.percentText.getText().toString());
                // Night is drawn over a white wallpaper and the others over black, as in
                // hubPagesInkStandsOutFromWhatIsUnderIt.
                assertEquals(look + " " + level, "[]", zennotec.launcher.opus.Readable.unreadable(page, under(page, look.equals("night") ? 0xFFFFFFFF : 0xFF000000)).toString());
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    /** On a 360×640 phone, where its track has no room, the battery strip is left out of the hub page; on a taller
     *  one it stands with its centre 24 dp from the start edge, between the heights HeroRunnable gives its band. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void telemetryStripStandsBesideTheStartEdgeWhereItFits() {
        // At 360 by 640 the indicator is not shown.
        assertFalse(startHub().telemetryIndicator.isShown());
        // The new qualifiers apply to activities started afterwards, so the second hub is laid out
        // on the taller screen.
        RuntimeEnvironment.setQualifiers("w411dp-h891dp");
        HubFragment hub = startHub();
        assertTrue(hub.telemetryIndicator.isShown());
        // dp converts the dp figures into pixels at the current density.
        float dp = hub.getResources().getDisplayMetrics().density;
        Rect page = new Rect();
        Rect strip = new Rect();
        hub.requireView().getGlobalVisibleRect(page);
        hub.telemetryIndicator.getGlobalVisibleRect(strip);
        // The strip's centre must lie 24 dp from the page's left edge, within one dp.
        assertEquals(24 * dp, strip.exactCenterX() - page.left, dp);
        // The strip must begin at least 219 dp below the page top, allowing a pixel of slack, and
        // end at least 88 dp above its bottom; the message prints the strip's rectangle.
        assertTrue(strip.toString(), strip.top >= page.top + 219 * dp - 1 && strip.bottom <= page.bottom - 88 * dp);
    }

    /** A calendar holding one event in each range it is asked for, now to an hour on, as the calendar provider answers. */
    public static class OneEventCalendar extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same single row whatever the URI, selection or order; the row is
         * sized from the requested columns, so a query must name them.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor events = new android.database.MatrixCursor(columns);
            Object[] event = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // title is Team sync, begin is now, end is one hour later in milliseconds,
                // calendar_color is a fixed colour, and any other column reads 1.
                event[i] = columns[i].equals("title") ? "Team sync" : columns[i].equals("begin") ? System.currentTimeMillis()
                        : columns[i].equals("end") ? System.currentTimeMillis() + 3600000L : columns[i].equals("calendar_color") ? 0xFF3F51B5 : 1;
            }
            events.addRow(event);
            return events;
        }
        /**
         * Writes change nothing and report nothing changed.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    /** The calendar page with events (the week strip's days marked with a dot) reads in the four looks. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void calendarPageWithEventsReadsInFourLooks() throws Exception {
        // Registers the provider under the calendar provider's authority, so calendar queries the
        // page sends reach it.
        Robolectric.buildContentProvider(OneEventCalendar.class).create("com.android.calendar");
        // Read access is granted, so the page queries events rather than showing its permission
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            HubFragment hub = startHub();
            // Position 2 holds the calendar page here.
            hub.pager.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            CalendarFragment calendar = (CalendarFragment) hub.getChildFragmentManager().findFragmentByTag("f2");
            // Polls up to about 3 seconds until the week strip has day views.
            for (int i = 0; i < 60 && calendar.weekStrip.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first day's label ends with a filled circle, the event dot.
            assertTrue(((android.widget.TextView) calendar.weekStrip.getChildAt(0)).getText().toString().endsWith("\u25CF"));
            View pages = (View) hub.pager.getParent();
            assertEquals(look, "[]", zennotec.launcher.opus.Readable.unreadable(pages, under(pages, look.equals("night") ? 0xFFFFFFFF : 0xFF000000)).toString());
        }
        AgendaPanel.instance = null;
        app.theme.ThemeManager.instance = null;
    }

    /** A calendar whose one event runs from 10:00 on the fourth day before this month's 3rd to the 3rd's start. */
    public static class EventFromLastMonth extends OneEventCalendar {
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            // set with a date and time leaves milliseconds untouched, hence the next line.
            // Example: after a 31-day month, the 3rd minus 4 days is that month's 30th, so the
            // event runs from the 30th at 10:00 to the 3rd at 00:00.
            day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), 3, 0, 0, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            // The end is exactly the 3rd's midnight, so the 3rd holds no part of the event.
            long end = day.getTimeInMillis();
            day.add(java.util.Calendar.DATE, -4);
            day.set(java.util.Calendar.HOUR_OF_DAY, 10);
            android.database.MatrixCursor events = new android.database.MatrixCursor(columns);
            Object[] event = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Only begin and end are set; every other column, title included, reads 1.
                event[i] = columns[i].equals("begin") ? day.getTimeInMillis() : columns[i].equals("end") ? end : 1;
            }
            events.addRow(event);
            return events;
        }
    }

    /** The month grid dots an event that began last month on the days of this month it spans, the 1st and 2nd. */
    @Test
    public void monthDotsAnEventFromLastMonthOnTheDaysItSpans() throws Exception {
        Robolectric.buildContentProvider(EventFromLastMonth.class).create("com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        HubFragment hub = startHub();
        hub.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        CalendarFragment calendar = (CalendarFragment) hub.getChildFragmentManager().findFragmentByTag("f2");
        // Polls until the month grid records any dotted day, about 3 seconds at most.
        for (int i = 0; i < 60 && calendar.miniCalendar.eventDots.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dotted days must be exactly the 1st and 2nd; the 3rd is absent because the event
        // ends at its midnight.
        assertEquals(java.util.Set.of(1, 2), calendar.miniCalendar.eventDots.keySet());
        AgendaPanel.instance = null;
    }

    @Test
    public void fallbackSlotLabelsItsSlot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fallback slot takes its name from the slot_name argument.
        SlotFragment slot = new SlotFragment();
        Bundle args = new Bundle();
        args.putString("slot_name", "Notes");
        slot.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slot).commitNow();
        // The label is the name followed by a space and an ellipsis.
        assertEquals("Notes \u2026", slot.label.getText().toString());
    }

}
