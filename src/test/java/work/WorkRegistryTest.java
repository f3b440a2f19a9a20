/*
 * Runs the icon-set sync worker end to end against a local StubServer. The base URL is pointed at
 * the stub through a system property, one launchable activity is faked, the active network is
 * marked as having validated internet, and WorkManager is swapped for a test instance whose
 * executors run tasks on the calling thread. The test observes WorkRegistry's iconSyncInfo,
 * enqueues the sync and polls until SUCCEEDED appears, then checks the cached svg for that package
 * and the stored sync_status. The finally block removes the delegate, stops the server and resets
 * the property, so later tests get neither this WorkManager nor the stub's address.
 */
package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.File;
import java.util.ArrayList;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import zennotec.launcher.opus.workers.OpusIconSyncWorker;

/** Background work: the icon-set sync runs once the network is up, and its states reach the launcher's observer. */
@RunWith(RobolectricTestRunner.class)
public class WorkRegistryTest {

    @Test
    public void iconSyncRunsAndReportsItsStates() throws Exception {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        try {
            System.setProperty("opus.icons.base_url", server.baseUrl());
            ComponentName app = new ComponentName("com.whatsapp", "com.whatsapp.Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter makes the activity show up as a launchable app, which gives
            // the sync a package to fetch, and the expected svg file is named after it.
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, launcher);
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // The sync is expected to run once the network is up, so the active network is given
            // both the internet and validated capabilities before anything is enqueued.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
            // WorkManager as the app builds it, on the test's thread so the work runs in step.
            Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
            WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(context, config,
                    new WorkManagerTaskExecutor(config.getTaskExecutor())));

            ArrayList<WorkInfo.State> states = new ArrayList<>();
            WorkRegistry.get(context).iconSyncInfo().observeForever(infos -> {
                for (WorkInfo info : infos) states.add(info.getState());
            });
            OpusIconSyncWorker.enqueueSync(context);
            // At most 200 rounds of a 25 ms sleep and a main-looper drain bound the wait at about
            // 5 seconds; the drains deliver the observer updates that fill states.
            for (int i = 0; i < 200 && !states.contains(WorkInfo.State.SUCCEEDED); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(states.contains(WorkInfo.State.SUCCEEDED));
            assertTrue(new File(context.getCacheDir(), "opus_icons/com.whatsapp.svg").exists());
            // The preference is read with a default of 0, so a missing key fails the check rather
            // than matching.
            assertEquals(2, context.getSharedPreferences("opus_icon_sync", 0).getInt("sync_status", 0));
        } finally {
            WorkManagerImpl.setDelegate(null);
            server.stop();
            System.setProperty("opus.icons.base_url", "http://127.0.0.1:9/");
        }
    }
}
