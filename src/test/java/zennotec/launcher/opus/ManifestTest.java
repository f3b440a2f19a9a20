package zennotec.launcher.opus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.theme.ThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void homeIntentResolvesToMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        assertEquals("zennotec.launcher.opus.MainActivity", info.activityInfo.name);
        assertEquals("Opus", context.getString(R.string.app_name));
    }

    /** The declared icon test screen shows every app's rendered icon; its tiles apply a free theme and, without Prime, refuse a premium one. */
    @Test
    public void iconTestScreenRendersIconsAndLocksPremiumThemes() throws Exception {
        StartHost.installApps();
        Context context = RuntimeEnvironment.getApplication();
        Intent open = new Intent(context, IconTestActivity.class);
        assertNotNull(context.getPackageManager().resolveActivity(open, 0));
        IconTestActivity screen = Robolectric.buildActivity(IconTestActivity.class, open).setup().get();
        for (int i = 0; i < 100 && screen.icons == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ViewGroup icons = screen.findViewById(R.id.icon_test_icons);
        assertEquals(StartHost.APPS.length, icons.getChildCount());
        assertNotNull(((ImageView) icons.getChildAt(0)).getDrawable());

        ViewGroup tiles = screen.findViewById(R.id.icon_test_themes);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            String label = ((TextView) tiles.getChildAt(i)).getText().toString();
            if (label.equals("Lagoon") || label.equals("Orchard")) tiles.getChildAt(i).performClick();
        }
        assertEquals("lagoon", ThemeManager.getInstance(screen).getSelectedThemeId());
        assertEquals("Prime feature", ShadowToast.getTextOfLatestToast());
    }
}
