/*
 * Saves the weather city as "0,0" in preferences, adds one empty subscriber for the ASTRO kind,
 * runs update and then reads latestState directly to check its sunrise, sunset, dawn, dusk and
 * isDay fields.
 */
package astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sun times for the weather city: at 0°,0° the day lasts about 12 h from about 06:00 UTC. */
@RunWith(RobolectricTestRunner.class)
public class SunStateRegistryTest {

    @Test
    public void equatorDayIsTwelveHoursFromSixUtc() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_prefs", 0).edit().putString("weather_city", "0,0").commit();
        SunStateRegistry registry = SunStateRegistry.getInstance(context);
        registry.subscriptions.put(state -> { }, EnumSet.of(SunStateKind.ASTRO));
        registry.update();

        SunState state = registry.latestState;
        long hour = 3_600_000L;
        assertEquals(12 * hour, state.sunsetMs - state.sunriseMs, 0.5 * hour);
        // Epoch milliseconds count from midnight UTC, so sunriseMs modulo one day is the UTC time
        // of day: a 06:10 sunrise leaves 22,200,000, within 45 minutes of 21,600,000.
        assertEquals(6 * hour, state.sunriseMs % (24 * hour), 0.75 * hour);
        long now = System.currentTimeMillis();
        assertEquals(now > state.sunriseMs && now < state.sunsetMs, state.isDay);
        assertTrue(state.sunriseMs < state.duskMs && state.dawnMs < state.sunriseMs);
    }
}
