package zennotec.launcher.opus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.search.HomeFragment2;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    @Test
    public void homePageHoldsTheHubAndItsAppGrid() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 page = home.homePageFragment();
        assertNotNull(page);
        // The dock and unlock returns look for the hub's app grid here.
        Fragment grid = page.getChildFragmentManager().findFragmentById(R.id.slot_container);
        assertTrue(grid instanceof app.folder.HubFragment);
    }
}
