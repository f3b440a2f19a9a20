/*
 * Checks that ContextHolder reports, as its active effect, the reactive effect id that
 * BackgroundSettings stores, and that the engine it returns for that id is a SunArcView. Both
 * singletons are nulled first, so each test reads only the settings it has just written.
 */
package app.context;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import animation.SunArcView;
import app.core.BackgroundSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A25/A40: the applied reactive effect is what the wallpaper engine draws. */
@RunWith(RobolectricTestRunner.class)
public class ContextHolderTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theAppliedReactiveEffectIsReadBackAndDrawn() {
        BackgroundSettings.instance = null;
        ContextHolder.instance = null;
        // Background 2 with effect 4 is expected to report 4 as the active effect.
        BackgroundSettings.getInstance(context).setBackground(2, 4);

        ContextHolder holder = ContextHolder.getInstance(context);
        assertEquals(4, holder.getActiveEffectId());
        assertTrue(holder.getEngine(context, holder.getActiveEffectId()) instanceof SunArcView);
    }

    @Test
    public void aLiveBackgroundLeavesNoReactiveEffectApplied() {
        BackgroundSettings.instance = null;
        ContextHolder.instance = null;
        // With background 1 the stored effect 6 is not reported; the active id reads 0.
        BackgroundSettings.getInstance(context).setBackground(1, 6);

        assertEquals(0, ContextHolder.getInstance(context).getActiveEffectId());
    }
}
