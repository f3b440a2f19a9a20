/*
 * Robolectric tests of the PIN flows for the hidden and locked vaults and for locked apps picked
 * from home search. Each test types digits by clicking pad keys, then idles the main looper so
 * that work posted by the pad runs. It then asserts on the sheet, on VaultManager state and on
 * view visibility. VaultManager's static instance is cleared before every test. The look tests
 * clear ThemeManager's instance when they end. tapFound drives home's search overlay through a
 * query to a tapped result and hands back the PIN sheet that result opens.
 */
package zennotec.launcher.opus.ui.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.launcher2.VaultManager;
import app.pin.ui.BiometricPinSheet;
import app.pin.ui.SetPinDialogFragment;
import app.pin.ui.VaultFragment;
import app.pin.ui.VaultItemViewHolder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.opus.R;

/** The hidden-apps vault asks for the PIN: a wrong PIN is refused, five of them lock the pad out. The locked-apps
 *  vault without a PIN offers to set one: entered and confirmed, it is stored and the vault opens. */
@RunWith(RobolectricTestRunner.class)
public class VaultPinTest {

    /**
     * Indexed by digit value, so KEYS[d] is the pad key for digit d.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    @Before
    public void reset() {
        // Clearing the singleton makes getInstance build a new VaultManager in each test instead
        // of reusing one from an earlier test.
        VaultManager.instance = null;
    }

    private static void type(OpusPinPad pad, String pin) {
        // digit - '0' turns '0'..'9' into indices 0..9; for example, "2580" clicks KEYS[2],
        // KEYS[5], KEYS[8] and KEYS[0]. Any other character would index outside KEYS.
        for (char digit : pin.toCharArray()) pad.findViewById(KEYS[digit - '0']).performClick();
        // 500 ms of looper time lets whatever the pad posts after the last digit, such as the PIN
        // check, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static HiddenVaultActivity openVault() {
        HiddenVaultActivity activity = Robolectric.buildActivity(HiddenVaultActivity.class).setup().get();
        // Idling runs the fragment transactions posted during setup, so the unlock sheet is
        // attached when sheetOf looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BiometricPinSheet sheetOf(HiddenVaultActivity activity) {
        // Returns null if no fragment is tagged "vault_unlock".
        return (BiometricPinSheet) activity.getSupportFragmentManager().findFragmentByTag("vault_unlock");
    }

    /** The right PIN opens the vault, also when it is kept as a bare SHA-256, which it then keeps salted instead. */
    @Test
    public void rightPinOpensTheVault() {
        VaultManager vault = VaultManager.getInstance(RuntimeEnvironment.getApplication());
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) vault.prefs;
        // Writes the PIN's bare SHA-256 hex under "pin_hash", the unsalted form the test expects
        // to be upgraded.
        prefs.edit().putString("pin_hash", VaultManager.sha256Hex("2580")).commit();
        HiddenVaultActivity activity = openVault();
        BiometricPinSheet sheet = sheetOf(activity);
        // Until the PIN is entered, the vault's empty layout stays hidden.
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        type(sheet.pinPad, "2580");
        assertFalse(sheet.isAdded());
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        // After the unlock, the stored hash no longer equals the bare hash, yet checkPin below
        // still accepts "2580".
        assertFalse(VaultManager.sha256Hex("2580").equals(prefs.getString("pin_hash", null)));
        assertTrue(vault.checkPin("2580"));
    }

    @Test
    public void wrongPinIsRefusedAndFiveLockThePadOut() {
        VaultManager vault = VaultManager.getInstance(RuntimeEnvironment.getApplication());
        vault.setPin("2580");
        BiometricPinSheet sheet = sheetOf(openVault());

        // A single wrong PIN keeps the sheet open, shows a message and does not yet count as a
        // lockout.
        type(sheet.pinPad, "1111");
        assertTrue(sheet.isAdded());
        assertEquals(View.VISIBLE, sheet.pinPad.messageView.getVisibility());
        assertFalse(vault.isLockedOut());

        // Four more wrong PINs make five in total, which lock out both the vault and the pad.
        for (int i = 0; i < 4; i++) type(sheet.pinPad, "1111");
        assertTrue(vault.isLockedOut());
        assertTrue(sheet.pinPad.locked);

        // While the pad is locked out, the right PIN leaves the sheet open.
        type(sheet.pinPad, "2580");
        assertTrue(sheet.isAdded());
    }

    @Test
    public void lockedVaultSetsAPinAndOpens() {
        LockedVaultActivity activity = Robolectric.buildActivity(LockedVaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no PIN stored, the locked vault shows its unlocked layout, which holds the setup
        // button.
        assertEquals(View.VISIBLE, activity.unlockedLayout.getVisibility());

        activity.findViewById(R.id.btnLockedVaultSetup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SetPinDialogFragment sheet = (SetPinDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("set_pin");
        // The first entry chooses the PIN and the second confirms it; the sheet closes only once
        // both match.
        type(sheet.pinPad, "2580");
        type(sheet.pinPad, "2580");

        assertFalse(sheet.isAdded());
        assertTrue(VaultManager.getInstance(activity).checkPin("2580"));
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
    }

    /** The PIN sheet a locked app's search result opens shows its title, prompt (after a wrong PIN too) and keys
     *  on its surface, in Arc, Lagoon and Classic by day and night. */
    @Test
    public void pinSheetTextsStandOutFromTheSheet() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Installs the example packages that the search results point to.
        zennotec.launcher.opus.StartHost.installApps();
        VaultManager.getInstance(context).lockPackage("org.example.mail");
        VaultManager.getInstance(context).setPin("2580");
        // BackgroundPickerTest.LOOKS supplies the looks, and each one is applied before a fresh
        // home is built.
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            zennotec.launcher.opus.MainActivity home = Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup().get();
            app.search.AppSearchFragment search = home.globalSearch;
            VaultFragment sheet = tapFound(search, "org.example.mail", "org.example.mail.Main", "Mail", "mai");
            // Four presses of btn1 enter "1111", a wrong PIN, so the status shows its wrong-PIN
            // prompt while contrast is measured.
            for (int i = 0; i < 4; i++) sheet.requireView().findViewById(R.id.btn1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The sheet's background must be a ColorDrawable, or this cast throws.
            int surface = ((android.graphics.drawable.ColorDrawable) sheet.requireView().getBackground()).getColor();
            for (android.widget.TextView text : new android.widget.TextView[] {sheet.titleView, sheet.statusView, sheet.requireView().findViewById(R.id.btn5)}) {
                // The surface colour may be translucent, so it is composited over black and over
                // white, and the text needs a contrast ratio of at least 3 against both. An opaque
                // surface gives the same colour either way.
                for (int backdrop : new int[] {0xFF000000, 0xFFFFFFFF}) {
                    assertTrue(look + " " + text.getText(), androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(),
                            androidx.core.graphics.ColorUtils.compositeColors(surface, backdrop)) >= 3);
                }
            }
        }
        // Clears the theme singleton so the last look does not leak into later tests.
        app.theme.ThemeManager.instance = null;
    }

    /** In Arc, Lagoon and Classic by day and night: every text of the vault's PIN sheet reads after a wrong PIN,
     *  and of the set-PIN sheet after a PIN that does not match. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pinSheetErrorsReadInFourLooks() {
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            // A new VaultManager with cleared prefs means each look starts with no PIN, which is
            // what brings up the set-PIN flow.
            VaultManager.instance = null;
            ((android.content.SharedPreferences) VaultManager.getInstance(RuntimeEnvironment.getApplication()).prefs).edit().clear().commit();
            LockedVaultActivity locked = Robolectric.buildActivity(LockedVaultActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            locked.findViewById(R.id.btnLockedVaultSetup).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SetPinDialogFragment set = (SetPinDialogFragment) locked.getSupportFragmentManager().findFragmentByTag("set_pin");
            // "2580" and then "1111" make the confirmation fail, so the mismatch message shows
            // while readability is checked.
            type(set.pinPad, "2580");
            type(set.pinPad, "1111");
            assertEquals(look + "", "pins don't match · try again", set.pinPad.messageView.getText().toString());
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(set.getDialog().getWindow().getDecorView()).toString());

            // A PIN is stored next so that the hidden vault asks for it and the wrong "1111" below
            // brings up "Wrong PIN".
            VaultManager.getInstance(RuntimeEnvironment.getApplication()).setPin("2580");
            BiometricPinSheet unlock = sheetOf(openVault());
            type(unlock.pinPad, "1111");
            assertEquals(look + "", "Wrong PIN", unlock.pinPad.messageView.getText().toString());
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(unlock.getDialog().getWindow().getDecorView()).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** A locked app picked from home search says "Wrong PIN" on a wrong PIN and opens on the right one, until five
     *  wrong PINs in a row lock it out. */
    @Test
    public void lockedSearchResultOpensOnItsPin() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        zennotec.launcher.opus.StartHost.installApps();
        VaultManager.getInstance(context).setPin("2580");
        // Clearing CacheManager's singleton gives a snapshot that reflects only launches made in
        // this test.
        app.agenda.CacheManager.instance = null;
        zennotec.launcher.opus.MainActivity home = Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup().get();
        app.search.AppSearchFragment search = home.globalSearch;
        // Each row holds the package, label, query and a wrong PIN typed before the right one,
        // "2580".
        String[][] apps = {{"org.example.mail", "Mail", "mai", "1111"}, {"org.example.maps", "Maps", "map", "0000"}};
        for (String[] entry : apps) {
            VaultManager.getInstance(context).lockPackage(entry[0]);
            VaultFragment sheet = tapFound(search, entry[0], entry[0] + ".MainActivity", entry[1], entry[2]);
            for (String pin : new String[] {entry[3], "2580"}) {
                for (char digit : pin.toCharArray()) sheet.requireView().findViewById(new int[] {R.id.btn0, R.id.btn1,
                        R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9}[digit - '0']).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // The app counts as opened when the cache snapshot holds an entry for its package.
                boolean opened = app.agenda.CacheManager.getInstance(context).snapshot().stream().anyMatch(e -> entry[0].equals(e.packageName));
                if (pin.equals("2580")) {
                    assertTrue(opened);
                    assertFalse(sheet.isAdded());
                } else {
                    assertFalse(opened);
                    assertEquals("Wrong PIN, try again", sheet.statusView.getText().toString());
                }
            }
        }
        // Five wrong PINs in a row lock the pad out: the right PIN then leaves the sheet open.
        VaultFragment sheet = tapFound(search, "org.example.mail", "org.example.mail.MainActivity", "Mail", "mai");
        // Five wrong entries of "1111" and then the right PIN are typed on one sheet.
        for (String pin : new String[] {"1111", "1111", "1111", "1111", "1111", "2580"}) {
            for (char digit : pin.toCharArray()) sheet.requireView().findViewById(new int[] {R.id.btn0, R.id.btn1,
                    R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9}[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(VaultManager.getInstance(context).isLockedOut());
        assertTrue(sheet.isAdded());
    }

    /** With biometrics on, a locked app picked from home search asks for them and stays shut until they answer. */
    @Test
    public void lockedSearchResultWaitsForBiometrics() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        zennotec.launcher.opus.StartHost.installApps();
        VaultManager vault = VaultManager.getInstance(context);
        vault.setPin("2580");
        vault.lockPackage("org.example.mail");
        ((android.content.SharedPreferences) vault.prefs).edit().putBoolean("biometric_enabled", true).commit();
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                context.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        // Cleared so that the snapshot check below sees only launches made in this test.
        app.agenda.CacheManager.instance = null;
        zennotec.launcher.opus.MainActivity home = Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup().get();
        VaultFragment sheet = tapFound(home.globalSearch, "org.example.mail", "org.example.mail.MainActivity", "Mail", "mai");
        // A second passes with no biometric result, so no launch is recorded and the sheet stays
        // attached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(app.agenda.CacheManager.getInstance(context).snapshot().stream().anyMatch(e -> "org.example.mail".equals(e.packageName)));
        assertTrue(sheet.isAdded());
    }

    /** The vault lists' row buttons say what they do: Open starts the app, Unhide shows it again, Unlock unlocks it. */
    @Test
    public void vaultRowButtonsSayWhatTheyDo() {
        VaultManager vault = VaultManager.getInstance(RuntimeEnvironment.getApplication());
        vault.setPin("2580");
        zennotec.launcher.opus.StartHost.installApps();
        String app = "org.example.mail";
        // Gives the package an icon in the shadow package manager before it is hidden and listed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(app, new android.graphics.drawable.ColorDrawable());
        vault.hidePackage(app);
        HiddenVaultActivity hidden = openVault();
        type(sheetOf(hidden).pinPad, "2580");
        // Position 0 is the only app in the list. findViewHolderForAdapterPosition returns null if
        // that row is not laid out.
        VaultItemViewHolder row = (VaultItemViewHolder) hidden.appRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Open Unhide", row.primaryAction.getText() + " " + row.secondaryAction.getText());
        // Open starts the app, which is checked through the next started activity's package.
        row.primaryAction.performClick();
        assertEquals(app, shadowOf(hidden).getNextStartedActivity().getComponent().getPackageName());
        row.secondaryAction.performClick();
        assertFalse(vault.isHidden(app));

        // The app is now locked, so it appears in the locked vault, which needs the PIN before its
        // list shows.
        vault.lockPackage(app);
        LockedVaultActivity locked = Robolectric.buildActivity(LockedVaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(((BiometricPinSheet) locked.getSupportFragmentManager().findFragmentByTag("vault_unlock")).pinPad, "2580");
        row = (VaultItemViewHolder) locked.appRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Unlock", row.secondaryAction.getText().toString());
        // Unlock opens a second PIN sheet tagged "unlock_for_remove", and the right PIN there
        // removes the lock.
        row.secondaryAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(((BiometricPinSheet) locked.getSupportFragmentManager().findFragmentByTag("unlock_for_remove")).pinPad, "2580");
        assertFalse(vault.isLocked(app));
    }

    /** Searches home's overlay for the app by the query and taps its result; returns the PIN sheet a locked app opens. */
    static VaultFragment tapFound(app.search.AppSearchFragment search, String pkg, String activity, String label, String query) throws Exception {
        // Replaces the overlay's app cache with a single LaunchableActivity, so the query can
        // match only this app.
        search.cachedApps = new java.util.ArrayList<>(java.util.List.of(new app.agenda.LaunchableActivity(
                pkg, activity, label, android.os.Process.myUserHandle(), 0, false)));
        search.searchInput.setText(query);
        // Each round waits up to 5 s for a no-op task on searchExecutor, then idles the main
        // looper for 300 ms so that results posted back are shown. The get throws TimeoutException
        // if the task does not finish in time.
        for (int i = 0; i < 3; i++) {
            search.searchExecutor.submit(() -> { }).get(5, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Taps the first result row, which for a locked app opens the PIN sheet.
        search.resultsContainer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if no fragment is tagged "vault_auth", as when the tapped app is not
        // locked.
        return (VaultFragment) search.getChildFragmentManager().findFragmentByTag("vault_auth");
    }
}
