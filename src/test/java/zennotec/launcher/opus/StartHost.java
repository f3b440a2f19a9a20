/*
 * Robolectric drives the app as a device would: start points each network client's base-URL
 * property at a local StubServer, installs the fake apps and hands a HOME intent to show. show
 * recurses through each activity started in turn, and writePng and printTexts record every screen.
 * APPS and installApps are also used by ManifestTest, which relies on this list for its icon
 * count. Screen numbers are passed down and returned back up through show, so files are numbered
 * in the order their screens are written.
 */
package zennotec.launcher.opus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the device's part under Robolectric. It installs a few apps of its own,
 * starts the activity named by -Dactivity (MainActivity, the HOME activity, by default), follows each activity it
 * starts (the splash on a first start) back to it, writes a PNG of each screen to target/screens/ and prints the texts
 * shown. Run: mvn -B test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /**
     * Pairs of package name (index 0) and label (index 1); installApps registers one launcher
     * activity for each.
     */
    static final String[][] APPS = {
            {"org.example.mail", "Mail"}, {"org.example.camera", "Camera"}, {"org.example.music", "Music"},
            {"org.example.maps", "Maps"}, {"org.example.notes", "Notes"}, {"org.example.clock", "Clock"},
            {"org.example.phone", "Phone"}, {"org.example.messages", "Messages"}};

    /**
     * The system properties start sets to the stub server's base URL, one per network client.
     */
    static final String[] BASE_URL_SETTINGS = {"opus.weather.base_url", "opus.news.base_url",
            "opus.news.rss_base_url", "opus.wallpaper.api.base_url", "opus.icons.base_url"};

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        for (String setting : BASE_URL_SETTINGS) System.setProperty(setting, server.baseUrl());
        installApps();
        // The device opens the HOME activity; on a first start MainActivity opens the splash over itself.
        String name = System.getProperty("activity", MainActivity.class.getName());
        Class<? extends Activity> type;
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity; only a
            // missing class becomes the AssertionError below.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet");
        }
        // The explicit class gives the intent a component, which show needs; without one it only
        // logs the intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), type);
        // A relative path, so the folder is created under the working directory the test runs in.
        File screens = new File("target/screens");
        screens.mkdirs();
        show(intent, screens, 1);
    }

    /**
     * Starts the activity, runs it until it starts another or finishes, and writes its screen. A started activity is
     * followed in turn; when it finishes, this one comes back to the front and its screen is written again.
     */
    static int show(Intent intent, File screens, int screen) throws Exception {
        ComponentName component = intent.getComponent();
        // Intents with no component (implicit ones) are only logged. The cap of 6 stops two
        // activities that keep starting each other from recursing without end, and returning the
        // number unchanged keeps the numbering going.
        if (component == null || screen > 6) {
            System.out.println("== started " + intent);
            return screen;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Up to 40 steps of 250 ms, about 10 s of main-looper time, waiting for the activity to
        // start another one or to finish.
        for (int step = 0; step < 40 && next == null && !activity.isFinishing(); step++) {
            ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The starter is paused while the started activity is shown, then resumed and idled for 1
        // s so it redraws. This means a started screen is numbered first: if MainActivity starts
        // the splash, the splash is written as 1-… and MainActivity as 2-MainActivity.png.
        if (next != null) {
            controller.pause();
            screen = show(next, screens, screen);
            controller.resume();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        String file = screen + "-" + type.getSimpleName() + ".png";
        // Written after any started activity has returned, so the picture shows the screen as it
        // is once it is back at the front.
        writePng(activity.getWindow().getDecorView(), new File(screens, file));
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " finishing" : "") + " (" + file + ")");
        printTexts(activity.getWindow().getDecorView());
        // The next free number, which the caller uses for its own screen.
        return screen + 1;
    }

    /**
     * For each entry it adds a package, a MAIN/LAUNCHER activity and a matching LauncherApps
     * entry, so the app list agrees whether it is read through the PackageManager or through
     * LauncherApps.
     */
    public static void installApps() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ShadowLauncherApps launcherApps = shadowOf(context.getSystemService(LauncherApps.class));
        for (String[] app : APPS) {
            // For example, org.example.mail gets the activity org.example.mail.MainActivity.
            ComponentName component = new ComponentName(app[0], app[0] + ".MainActivity");
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            info.applicationInfo.enabled = true;
            pm.installPackage(info);
            // The label and exported flag are set on this returned ActivityInfo, the same object
            // passed to LauncherActivityInfoInternal below.
            ActivityInfo activity = pm.addActivityIfNotPresent(component);
            activity.nonLocalizedLabel = app[1];
            activity.exported = true;
            // The MAIN/LAUNCHER filter makes PackageManager queries for launchable activities
            // match this activity.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
            // The launcher lists and checks apps through LauncherApps.
            LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                    new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
            // LauncherActivityInfo has no public constructor, so it is built by reflection from
            // the context and the internal info.
            launcherApps.addActivity(Process.myUserHandle(), ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
            // Also marks the package as enabled for this user, so LauncherApps reports it as
            // enabled when the app checks.
            launcherApps.addEnabledPackage(Process.myUserHandle(), app[0]);
        }
    }

    static void writePng(View root, File file) throws Exception {
        // Bitmap.createBitmap throws on a zero size, so a view that was never laid out still gives
        // a 1×1 image.
        int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // Subtrees that are INVISIBLE or GONE are skipped, including their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("   " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
