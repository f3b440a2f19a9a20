package zennotec.launcher.opus.drawer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import icons.DimensionHelper;
import icons.IconPackManager;
import icons.IconSize;
import icons.PreferenceStore;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A27/J26/J27 icon packs: the screen lists the built-in packs; a missing pack falls back to Opus. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    @Test
    public void screenListsBuiltInPacksAndCloses() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.packRowsByName.containsKey("opus"));
        assertTrue(activity.packRowsByName.containsKey("system_default"));
        activity.findViewById(R.id.ipk_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPackRevertsToOpus() {
        Context context = RuntimeEnvironment.getApplication();
        IconPackManager.instance = null;
        IconPackManager manager = IconPackManager.getInstance(context);
        assertEquals("opus", manager.getAvailablePacks().get(0).packageName);
        assertEquals("system_default", manager.getAvailablePacks().get(1).packageName);
        manager.setActivePack("org.example.not.installed");
        assertEquals("opus", manager.activePack);
        assertEquals("opus", context.getSharedPreferences("opus_icon_pack", 0).getString("active_icon_pack", null));
    }

    @Test
    public void sizePresetScalesIconsOnce() {
        Context context = RuntimeEnvironment.getApplication();
        DimensionHelper dims = DimensionHelper.getInstance(context);
        dims.size = IconSize.LARGE;
        android.widget.ImageView icon = new android.widget.ImageView(context);
        icon.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 100));
        dims.applyIconSize(icon, 4);
        dims.applyIconSize(icon, 4);
        assertEquals(115, icon.getLayoutParams().width);
        PreferenceStore.getInstance(context).prefs.edit().putString("org.example.maps", "system_default").commit();
        assertEquals(1, PreferenceStore.getInstance(context).prefs.getAll().size());
    }

    /** J29: the manage-icons sheet's reset clears every per-app icon choice after confirmation. */
    @Test
    public void clearAllCustomIcons() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();
        PreferenceStore.getInstance(activity).prefs.edit().putString("org.example.maps", "system_default").commit();
        activity.findViewById(R.id.ipk_clear_button).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("manage_icon_sources");
        sheet.getView().findViewById(R.id.reminder_create_button).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceStore.getInstance(activity).prefs.getAll().isEmpty());
    }
}
