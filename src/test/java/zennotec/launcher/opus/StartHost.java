package zennotec.launcher.opus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the device's part under Robolectric. It installs a few apps of its own,
 * starts the activity named by -Dactivity (SplashActivity by default), follows each activity it starts, writes a
 * PNG of each screen to target/screens/ and prints the texts shown. Run: mvn -B test -Dtest=StartHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StartHost {

    static final String[][] APPS = {
            {"org.example.mail", "Mail"}, {"org.example.camera", "Camera"}, {"org.example.music", "Music"},
            {"org.example.maps", "Maps"}, {"org.example.notes", "Notes"}, {"org.example.clock", "Clock"}};

    static final String[] BASE_URL_SETTINGS = {"opus.weather.base_url", "opus.news.base_url",
            "opus.news.rss_base_url", "opus.wallpaper.api.base_url", "opus.icons.base_url"};

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        for (String setting : BASE_URL_SETTINGS) System.setProperty(setting, server.baseUrl());
        installApps();
        String name = System.getProperty("activity", "zennotec.launcher.opus.ui.splash.SplashActivity");
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            for (int step = 0; step < 20 && next == null; step++) {
                ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS);
                next = shadowOf(activity).getNextStartedActivity();
            }
            String file = screen + "-" + type.getSimpleName() + ".png";
            writePng(activity.getWindow().getDecorView(), new File(screens, file));
            System.out.println("== " + type.getName() + " (" + file + ")");
            printTexts(activity.getWindow().getDecorView());
            intent = next;
            if (next != null) {
                ComponentName component = next.getComponent();
                if (component == null) {
                    System.out.println("== started " + next);
                    break;
                }
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            }
        }
    }

    static void installApps() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            ComponentName component = new ComponentName(app[0], app[0] + ".MainActivity");
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            info.applicationInfo.enabled = true;
            pm.installPackage(info);
            ActivityInfo activity = pm.addActivityIfNotPresent(component);
            activity.nonLocalizedLabel = app[1];
            activity.exported = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    static void writePng(View root, File file) throws Exception {
        int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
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
