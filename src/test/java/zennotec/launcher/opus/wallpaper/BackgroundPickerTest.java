package zennotec.launcher.opus.wallpaper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.graphics.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import animated.LiveBackgroundManager;
import app.core.BackgroundSettings;
import app.prime.flow.AppSettings;
import app.settings.MatrixRainSheet;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.Readable;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.opus.settings.SettingsPagesTest.under;

/** A24/E6 live backgrounds, E8 matrix rain and A25/E7 reactive backgrounds: choosing, applying, the Prime gates. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPickerTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void framesWaitForTheClock() {
        // The previews redraw on every frame as long as they show; with frames run at once,
        // idling the main looper would never end.
        ShadowChoreographer.setPaused(true);
        // The stores keep the first test's application; each test has its own.
        AppSettings.instance = null;
        BackgroundSettings.instance = null;
        app.context.ContextHolder.instance = null;
        LiveBackgroundManager.instance = null;
    }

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

    /** A24: under the header the cards, the matrix-rain bar and Apply are on the screen. */
    @Test
    public void liveBackgroundCardsAndApplyFitTheScreen() {
        LiveBackgroundActivity activity = Robolectric.buildActivity(LiveBackgroundActivity.class).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(activity.scrollView.getHeight() > 0);
        assertTrue(activity.actionButton.getGlobalVisibleRect(shown) && shown.height() == activity.actionButton.getHeight());
        activity.scrollView.scrollTo(0, activity.tabContainers[2].getTop());
        assertTrue(activity.bottomBarLayout.getGlobalVisibleRect(shown));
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

        // When Prime ends, the reactive background goes back to the first live one.
        AppSettings.getInstance(context).setPremium("test", false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, BackgroundSettings.getInstance(context).getBackgroundKind());
        assertEquals(1, context.getSharedPreferences("opus_background", 0).getInt("bg_id", -1));
    }

    /** A25: the reactive Apply is drawn before a choice, and after one its word stands out from its lit pill. */
    @Test
    public void reactiveApplyShowsBeforeAndAfterAChoice() {
        AppSettings.getInstance(context).setPremium("test", true);
        ReactiveBackgroundActivity activity = Robolectric.buildActivity(ReactiveBackgroundActivity.class).setup().get();
        assertTrue(activity.actionButton.getBackground() instanceof GradientDrawable);
        activity.cardLayouts[activity.appliedIndex == 3 ? 3 : 2].performClick();
        int pill = ((GradientDrawable) activity.actionButton.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(activity.actionButton.getCurrentTextColor(), pill) >= 3);
    }

    /** A25 from Settings before any reactive choice: the screen names the effect as the Settings row does. */
    @Test
    public void noReactiveChoiceReadsAsInSettings() {
        // First as installed, then with the matrix-rain live background applied.
        for (int liveId : new int[] {0, 6}) {
            if (liveId != 0) BackgroundSettings.getInstance(context).setBackground(1, liveId);
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.row_pdf_books).performClick();
            ReactiveBackgroundActivity activity = Robolectric.buildActivity(ReactiveBackgroundActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            assertEquals(activity.getString(R.string.parallax_card_count, settings.secondaryValue.getText()),
                    activity.subtitleView.getText().toString());
        }
    }

    static void theme(int mode, String sciFi) {
        app.theme.ThemeManager.instance = null;
        if (mode == 0) app.theme.ThemeManager.getInstance(RuntimeEnvironment.getApplication()).setTheme(sciFi);
        else app.theme.ThemeManager.getInstance(RuntimeEnvironment.getApplication()).setChromeMode("test", 1);
    }

    /** The four looks: Arc, Lagoon, Classic by day and by night. */
    public static final String[] LOOKS = {"arc", "lagoon", "day", "night"};

    public static void look(String look) {
        RuntimeEnvironment.setQualifiers(look.equals("night") ? "+night" : "+notnight");
        boolean classic = look.equals("day") || look.equals("night");
        if (!classic) app.theme.ThemeManager.getInstance(RuntimeEnvironment.getApplication()).setChromeMode("test", 0);
        theme(classic ? 1 : 0, look);
    }

    /**
     * Every text of the live backgrounds page stands out from what is under it in the four looks.
     * Excepted, the first commit's own pairs as written: the free badge's fixed green on its green tint, and in Classic,
     * whose page is its accent, the accent on its own tints (the saved card's 'Active' badge, the CUSTOMISE bar) and the
     * saved background's name in the accent at 60%.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h2000dp-xhdpi")
    public void liveBackgroundPageTextsStandOut() {
        for (String look : LOOKS) {
            look(look);
            LiveBackgroundActivity activity = Robolectric.buildActivity(LiveBackgroundActivity.class).setup().visible().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String saved = activity.getString(R.string.livebg_status_solid_text, LiveBackgroundManager.getInstance(context).getModeName(activity.savedBgId));
            String[] except = look.equals("day") || look.equals("night") ? new String[] {"Active", "CUSTOMISE", "FREE", saved} : new String[] {"FREE"};
            assertEquals(look, "[]", Readable.unreadable(activity.getWindow().getDecorView(), except).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** The reactive page's sensitivity label and lens-flare switch stand out from the page in the four looks. */
    @Test
    public void reactivePageTextsStandOut() {
        for (String look : LOOKS) {
            look(look);
            ReactiveBackgroundActivity activity = Robolectric.buildActivity(ReactiveBackgroundActivity.class).setup().get();
            for (android.widget.TextView text : new android.widget.TextView[] {activity.footerText, activity.lensFlareSwitch}) {
                assertTrue(look + " " + text.getText(), ColorUtils.calculateContrast(text.getCurrentTextColor(), under(text)) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    @Test
    public void matrixRainIsCustomisedWithPrimeOnly() {
        LiveBackgroundActivity activity = Robolectric.buildActivity(LiveBackgroundActivity.class).setup().get();
        activity.bottomBarLayout.performClick();
        assertEquals(PrimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppSettings.getInstance(context).setPremium("test", true);
        activity.bottomBarLayout.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        MatrixRainSheet sheet = (MatrixRainSheet) activity.getSupportFragmentManager()
                .findFragmentByTag("matrix_rain_customize_sheet");
        sheet.textInput.setText("  follow the white rabbit, neo  ");
        sheet.doneButton.performClick();

        // Trimmed and cut to 24 characters.
        assertEquals("follow the white rabbit,",
                context.getSharedPreferences("opus_prefs", 0).getString("matrix_rain_text", null));
    }
}
