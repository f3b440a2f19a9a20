package zennotec.launcher.opus.wallpaper;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.BackgroundSettings;
import app.prime.flow.AppSettings;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.ReactiveBackgroundActivity;

import static org.junit.Assert.assertEquals;

/** A24/E6 live backgrounds and A25/E7 reactive backgrounds: choosing and applying, and the Prime gate. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPickerTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applyingAFreeLiveBackgroundStoresIt() {
        LiveBackgroundActivity activity = Robolectric.buildActivity(LiveBackgroundActivity.class).setup().get();
        // Tab 2 is matrix rain (id 6), which needs no Prime.
        activity.tabContainers[2].performClick();
        activity.actionButton.performClick();

        BackgroundSettings settings = BackgroundSettings.getInstance(context);
        assertEquals(1, settings.getBackgroundKind());
        assertEquals(6, context.getSharedPreferences("opus_background", 0).getInt("bg_id", -1));
    }

    @Test
    public void aLiveTypeWithoutPrimeIsNotSelected() {
        LiveBackgroundActivity activity = Robolectric.buildActivity(LiveBackgroundActivity.class).setup().get();
        int before = activity.selectedBgId;
        // Tab 3 is constellation (id 2), a live type.
        activity.tabContainers[3].performClick();
        assertEquals(before, activity.selectedBgId);
    }

    @Test
    public void applyingAReactiveEffectStoresItAsKindTwo() {
        AppSettings.getInstance(context).setPremium("test", true);
        ReactiveBackgroundActivity activity = Robolectric.buildActivity(ReactiveBackgroundActivity.class).setup().get();
        int target = activity.appliedIndex == 3 ? 4 : 3;
        activity.cardLayouts[target - 1].performClick();
        activity.actionButton.performClick();

        assertEquals(2, BackgroundSettings.getInstance(context).getBackgroundKind());
        assertEquals(target, context.getSharedPreferences("opus_background", 0).getInt("bg_id", -1));
    }
}
