/*
 * Fakes three launcher activities in the shadow package manager, one of them under the test app's
 * own package, then calls SessionToken.rank and checks that its apps list holds only the other
 * two, in label order.
 */
package session;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** App setup offers the other launchable apps ranked by label, never the launcher itself. */
@RunWith(RobolectricTestRunner.class)
public class SessionTokenTest {

    /**
     * Fills in only what this query result needs: the activity's package and class name, the
     * application's package, and a fixed nonLocalizedLabel so the label is set without any
     * resources.
     */
    private static ResolveInfo app(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void ranksOtherAppsByLabel() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, app("com.b", "zeta"));
        // Registered under the test context's own package name, this entry stands for the launcher
        // and is expected to be left out, which leaves two apps.
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, app(context.getPackageName(), "Opus"));
        // The entries are added as com.b, own package, com.a, yet com.a is expected first, so the
        // result order comes from the labels and not from registration order.
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, app("com.a", "Alpha"));
        SessionToken token = SessionToken.rank(context);
        assertEquals(2, token.apps.size());
        assertEquals("com.a", token.apps.get(0).packageName);
        assertEquals("zeta", token.apps.get(1).label);
    }
}
