/*
 * Passes package broadcasts straight to OpusPackageReceiver.onReceive and checks their effects on
 * stored usage counts, on SessionTracker's pending set and change count, and on the icon cache.
 * Removal and a replacing add run in sequence on one package. A fresh install runs against a local
 * stub icon server, whose base URL is passed through a system property.
 */
package zennotec.launcher.opus.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.agenda.SessionTracker;
import app.agenda.ViewSizeHelper;

import java.io.File;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uninstalled app loses its usage entries and waits for its icon; reinstalling it ends the wait. A freshly
 *  installed app gets its Opus icon from the icon server. */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

    private static Intent intent(String action, String pkg) {
        // Builds the broadcast the way the system sends it, with the package name carried in a
        // package: URI.
        return new Intent(action, Uri.parse("package:" + pkg));
    }

    @Test
    public void removalDropsThePackagesEntriesAndMarksItsIconPending() {
        ViewSizeHelper.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences usage = context.getSharedPreferences("opus_app_usage", Context.MODE_PRIVATE);
        // The keys are chosen so that only the exact key and the colon-suffixed key of
        // com.example.a are removed. com.example.ab shares the prefix but must survive.
        usage.edit().putInt("com.example.a", 3).putInt("com.example.a:0", 1).putInt("com.example.ab", 2).commit();
        // The change count is read before the removal, so the test can check that it rises by
        // exactly one.
        int changes = SessionTracker.getCount();

        OpusPackageReceiver receiver = new OpusPackageReceiver();
        receiver.onReceive(context, intent(Intent.ACTION_PACKAGE_REMOVED, "com.example.a"));

        assertFalse(usage.contains("com.example.a"));
        assertFalse(usage.contains("com.example.a:0"));
        assertTrue(usage.contains("com.example.ab"));
        assertTrue(SessionTracker.sessions.contains("com.example.a"));
        assertEquals(changes + 1, SessionTracker.getCount());

        // EXTRA_REPLACING marks the add as a reinstall, which must take the package out of the
        // pending set.
        receiver.onReceive(context, intent(Intent.ACTION_PACKAGE_ADDED, "com.example.a")
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertFalse(SessionTracker.sessions.contains("com.example.a"));
    }

    @Test
    public void freshInstallFetchesItsIcon() throws Exception {
        StubServer server = StubServer.start();
        try {
            // Points icon downloads at the stub server. The finally block resets the property to a
            // fixed local address once the server has stopped.
            System.setProperty("opus.icons.base_url", server.baseUrl());
            Context context = RuntimeEnvironment.getApplication();
            new OpusPackageReceiver().onReceive(context, intent(Intent.ACTION_PACKAGE_ADDED, "com.whatsapp"));

            File icon = new File(context.getCacheDir(), "opus_icons/com.whatsapp.svg");
            // The icon arrives in the background, so the test polls up to 200 times at 25 ms
            // intervals, about five seconds, for the file to appear.
            for (int i = 0; i < 200 && !icon.exists(); i++) Thread.sleep(25);
            assertTrue(icon.exists());
        } finally {
            server.stop();
            System.setProperty("opus.icons.base_url", "http://127.0.0.1:9/");
        }
    }
}
