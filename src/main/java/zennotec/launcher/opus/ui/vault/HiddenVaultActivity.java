/*
 * Shows a themed screen that lists the packages in VaultManager's hiddenPackages, and puts a PIN
 * step in front of that list. onCreate binds the views, builds an empty DrawerAdapter and styles
 * everything through applyTheme. onStart then does one of two things: if no PIN exists it shows
 * the setup card, otherwise it opens a BiometricPinSheet tagged "vault_unlock". loadApps resolves
 * a label and icon for each package, sorts the entries, hands them to the adapter and lets
 * updateVisibility pick the empty or list panel. While resumed, the activity listens for theme
 * changes and for "opus.ACTION_VAULT_HIDDEN_CHANGED" broadcasts.
 */
package zennotec.launcher.opus.ui.vault;

import app.dispatch.DispatchReceiver;

import app.common.SuggestionCallback;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;
import app.theme.FontManager;

import app.sorting.ArticleComparator;

import colors.ColorTools;

import viewtree.InsetsCompat;

import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;

import app.drawer.DrawerAdapter;

import app.support.AppUtils;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.R;

import host.HostActivity;

import app.pin.ui.HiddenVaultCallbacks;
import vault.AppEntry;
import app.pin.ui.BiometricPinSheet;
import app.pin.ui.HiddenVaultClickListener;

import app.launcher2.VaultManager;

import app.opus.launcher.AppSetupCallback;

import broadcast.BroadcastHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class HiddenVaultActivity extends HostActivity implements ThemeSelectionListener {
    public View rootView;
    public View insetsView;
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public View dividerView;
    public TextView subtitleView;
    public LinearLayout unlockedLayout;
    public LinearLayout emptyLayout;
    public LinearLayout listLayout;
    public RecyclerView appRecyclerView;
    public TextView countText;
    public TextView actionButton;
    public DrawerAdapter appAdapter;

    /**
     * While true, onStart returns at once without checking for a PIN or touching the panels.
     * onStop clears it, so it lasts only until the activity next stops.
     */
    public boolean unlockPending = false;

    public static final int zero = 0;

    /**
     * Kept as a field so the same receiver instance goes to register in onResume and to unregister
     * in onPause.
     */
    public final DispatchReceiver vaultReceiver = new DispatchReceiver(10, this);

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // A theme change rebuilds every color, font and background from scratch, because
        // applyTheme creates fresh drawables instead of adjusting the old ones.
        applyTheme();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        setContentView(R.layout.activity_hidden_vault);

        rootView = findViewById(R.id.hidden_vault_root);
        insetsView = findViewById(R.id.hidden_vault_insets);
        titleView = findViewById(R.id.txtHiddenVaultTitle);
        leftIcon = findViewById(R.id.btnHiddenVaultLeft);
        rightIcon = findViewById(R.id.btnHiddenVaultRight);
        dividerView = findViewById(R.id.divHiddenVault);
        subtitleView = findViewById(R.id.txtHiddenVaultSubtitle);
        unlockedLayout = findViewById(R.id.hiddenVaultUnlocked);
        emptyLayout = findViewById(R.id.hiddenVaultEmpty);
        listLayout = findViewById(R.id.hiddenVaultList);
        appRecyclerView = findViewById(R.id.hiddenVaultAppGrid);
        countText = findViewById(R.id.txtHiddenVaultCount);
        actionButton = findViewById(R.id.btnHiddenVaultAction);

        InsetsCompat.setOnApplyWindowInsetsListener(insetsView,
                new HiddenVaultCallbacks(this));

        leftIcon.setOnClickListener(new HiddenVaultClickListener(this, 3));
        rightIcon.setOnClickListener(new HiddenVaultClickListener(this, 4));

        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and only gets entries when loadApps assigns
        // vaultItems.
        appAdapter = new DrawerAdapter(new ArrayList<>(), false,
                new HiddenVaultCallbacks(this),
                new HiddenVaultCallbacks(this));
        appRecyclerView.setAdapter(appAdapter);

        // Runs after appAdapter is assigned, so the null check at the end of applyTheme passes and
        // the adapter gets the current theme and fonts right away.
        applyTheme();
    }

    /**
     * Reads colors from ThemeManager and fonts from FontManager on every call, so it can safely
     * run again on each theme change. Each rounded background is a new GradientDrawable whose
     * radius goes through dpToPx. The method also reinstalls the click listeners of the
     * empty-state and action buttons, and its final null check lets it run before the adapter
     * exists.
     */
    public final void applyTheme() {
        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);

        rootView.setBackgroundColor(tm.getTextColor());
        dividerView.setBackgroundColor(ColorTools.withAlpha(tm.getBackgroundColor(), 51));

        leftIcon.setColorFilter(tm.getBodyTextColor());
        rightIcon.setColorFilter(tm.getBodyTextColor());

        titleView.setTypeface(fm.getRegularFont());
        titleView.setTextColor(tm.getBodyTextColor());
        subtitleView.setTypeface(fm.getMediumFont());
        subtitleView.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 140));

        // The list label, the empty-state views and the setup views are looked up inside their
        // parent layouts on each call rather than cached in fields.
        TextView listLabel = listLayout.findViewById(R.id.txtVaultListLabel);
        listLabel.setTypeface(fm.getMediumFont());
        listLabel.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 128));

        countText.setTypeface(fm.getMediumFont());
        countText.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 102));

        GradientDrawable recyclerBg = new GradientDrawable();
        recyclerBg.setColor(tm.getSubtextColor());
        recyclerBg.setCornerRadius(dpToPx(14));
        T_2.t(tm, 20, recyclerBg, dpToPx(1));
        appRecyclerView.setBackground(recyclerBg);

        actionButton.setTypeface(fm.getBoldFont());
        actionButton.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 217));
        GradientDrawable actionBg = new GradientDrawable();
        // A zero ARGB value gives the action button a fully transparent fill.
        actionBg.setColor(0x00000000);
        actionBg.setCornerRadius(dpToPx(14));
        T_2.t(tm, 102, actionBg, dpToPx(1));
        actionButton.setBackground(actionBg);

        ImageView emptyIcon = emptyLayout.findViewById(R.id.imgHiddenVaultEmptyIcon);
        emptyIcon.setColorFilter(ColorTools.withAlpha(tm.getBackgroundColor(), 102));
        TextView emptyTitle = emptyLayout.findViewById(R.id.txtHiddenVaultEmptyTitle);
        emptyTitle.setTypeface(fm.getBoldFont());
        emptyTitle.setTextColor(tm.getBodyTextColor());
        TextView emptyDesc = emptyLayout.findViewById(R.id.txtHiddenVaultEmptyDesc);
        emptyDesc.setTypeface(fm.getMediumFont());
        emptyDesc.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 140));

        TextView emptyBtn = emptyLayout.findViewById(R.id.btnHiddenVaultAddEmpty);
        emptyBtn.setTypeface(fm.getRegularFont());
        emptyBtn.setTextColor(tm.getBackgroundColor());
        GradientDrawable emptyBtnBg = new GradientDrawable();
        emptyBtnBg.setColor(ColorTools.withAlpha(tm.getBackgroundColor(), 38));
        emptyBtnBg.setCornerRadius(dpToPx(24));
        T_2.t(tm, 128, emptyBtnBg, dpToPx(1.5f));
        emptyBtn.setBackground(emptyBtnBg);
        // These two listeners are reset on every theme pass. The setup button's listener is
        // different: onStart sets it, and only when no PIN exists.
        emptyBtn.setOnClickListener(new HiddenVaultClickListener(this, 1));
        actionButton.setOnClickListener(new HiddenVaultClickListener(this, 2));

        GradientDrawable setupBg = new GradientDrawable();
        setupBg.setColor(ColorTools.withAlpha(tm.getBackgroundColor(), 20));
        setupBg.setCornerRadius(dpToPx(14));
        T_2.t(tm, 102, setupBg, dpToPx(1.5f));
        unlockedLayout.setBackground(setupBg);

        ImageView setupIcon = unlockedLayout.findViewById(R.id.imgVaultSetupIcon);
        setupIcon.setColorFilter(tm.getBackgroundColor());
        TextView setupTitle = unlockedLayout.findViewById(R.id.txtVaultSetupTitle);
        setupTitle.setTypeface(fm.getRegularFont());
        setupTitle.setTextColor(tm.getBodyTextColor());
        TextView setupDesc = unlockedLayout.findViewById(R.id.txtVaultSetupDesc);
        setupDesc.setTypeface(fm.getMediumFont());
        setupDesc.setTextColor(ColorTools.withAlpha(tm.getBackgroundColor(), 217));

        TextView setupBtn = unlockedLayout.findViewById(R.id.btnVaultSetup);
        setupBtn.setTypeface(fm.getRegularFont());
        setupBtn.setTextColor(tm.getTextColor());
        GradientDrawable setupBtnBg = new GradientDrawable();
        setupBtnBg.setColor(tm.getBackgroundColor());
        setupBtnBg.setCornerRadius(dpToPx(23));
        setupBtn.setBackground(setupBtnBg);

        if (appAdapter != null) {
            appAdapter.theme = tm;
            appAdapter.fonts = fm;
            appAdapter.refresh();
        }
    }

    /**
     * Scales by the display density and truncates toward zero. For example, 1.5 dp at density 2.75
     * gives 4.125 and returns 4, and a 14 dp radius at density 3 returns 42.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the whole list each call from hiddenPackages after stripPorts, never adding to the
     * previous one. Every package gets an entry even if it is no longer installed: the label falls
     * back to the raw package name, the icon stays null and launchable stays false.
     */
    public final void loadApps() {
        VaultManager vm = VaultManager.getInstance(this);
        Set<String> hidden = VaultManager.stripPorts((HashSet<String>) vm.hiddenPackages);
        PackageManager pm = getPackageManager();
        ArrayList<AppEntry> list = new ArrayList<>();

        for (String pkg : hidden) {
            String label;
            Drawable icon = null;
            boolean launchable = false;
            try {
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                label = pkg;
            }
            // Kept apart from the label lookup so a failure there does not skip the icon. If
            // getApplicationIcon throws, the launch check never runs and launchable remains false.
            try {
                icon = pm.getApplicationIcon(pkg);
                // True only when the package manager returns a launch intent. A package without
                // one is still listed.
                launchable = pm.getLaunchIntentForPackage(pkg) != null;
            } catch (PackageManager.NameNotFoundException ignored) {}
            list.add(new AppEntry(pkg, label, icon, launchable));
        }

        // Sorting before the hand-off means rows follow comparator order rather than the set's
        // unordered iteration order.
        list.sort(new ArticleComparator(29));
        appAdapter.vaultItems = list;
        appAdapter.refresh();

        int count = list.size();
        // The quantity string lets the count text follow the locale's plural rules, such as one
        // app versus several.
        countText.setText(getResources().getQuantityString(
                R.plurals.hidden_apps_count, count, count));
        // Must come after the vaultItems assignment, because updateVisibility chooses between the
        // empty and list panels from that list's size.
        updateVisibility();
    }

    /**
     * Copies the current hidden set into a new ArrayList for the picker config, so the config
     * keeps its own list. Choices made in the sheet go to an AppSetupCallback that holds the
     * VaultManager instance.
     */
    public final void showAppPicker() {
        VaultManager vm = VaultManager.getInstance(this);
        PickerConfig config = new PickerConfig();
        config.displayMode = 1;
        config.title = getString(R.string.hide_apps);
        ArrayList<String> excluded = new ArrayList<>(VaultManager.stripPorts((HashSet<String>) vm.hiddenPackages));
        config.excludedPackages = excluded;
        DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(config);
        sheet.itemCallback = new AppSetupCallback(this, 26, vm);
        sheet.s0(getSupportFragmentManager(), "app_picker");
    }

    /**
     * Always hides the setup card. With zero vault items it shows the empty panel, otherwise the
     * list, based on whatever list loadApps last assigned.
     */
    public final void updateVisibility() {
        unlockedLayout.setVisibility(View.GONE);
        if (appAdapter.vaultItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        // Undoes the two registrations from onResume before handing off to super.onPause.
        ThemeManager.getInstance(this).removeListener(this);
        BroadcastHelper.getInstance(this).unregister(vaultReceiver);
        super.onPause();
    }

    @Override
    public final void onResume() {
        // The theme listener and the receiver live only between onResume and onPause, so theme
        // events sent while paused are not delivered here.
        super.onResume();
        ThemeManager.getInstance(this).addListener(this);
        BroadcastHelper.getInstance(this).register(vaultReceiver,
                new IntentFilter("opus.ACTION_VAULT_HIDDEN_CHANGED"));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // With an unlock pending, the whole lock flow is skipped and the panels stay as they are.
        if (unlockPending) return;
        VaultManager vm = VaultManager.getInstance(this);
        if (!vm.hasPin()) {
            // No PIN set yet: show the setup card instead of asking to unlock
            unlockedLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            TextView setupBtn = unlockedLayout.findViewById(R.id.btnVaultSetup);
            setupBtn.setOnClickListener(new HiddenVaultClickListener(this, 0));
            return;
        }
        // Any earlier sheet under the same tag is dismissed first so two unlock sheets do not
        // stack. dismissAllowingStateLoss avoids the exception a plain dismiss can throw after the
        // activity state has been saved.
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag("vault_unlock");
        if (existing instanceof DialogFragment) {
            ((DialogFragment) existing).dismissAllowingStateLoss();
        }
        // The new sheet's listener is a SuggestionCallback bound to this activity, and its tag
        // matches the lookup above.
        BiometricPinSheet sheet = new BiometricPinSheet();
        sheet.listener = new SuggestionCallback(15, this);
        sheet.s0(fm, "vault_unlock");
    }

    @Override
    public final void onStop() {
        // Clearing the flag and hiding all three panels means the next onStart begins from a blank
        // screen and runs the PIN check again.
        unlockPending = false;
        unlockedLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        super.onStop();
    }
}
