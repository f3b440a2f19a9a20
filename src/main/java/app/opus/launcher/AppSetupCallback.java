package app.opus.launcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import T.m0_2;
import T.p_2;
import app.agenda.CacheManager;
import app.calculator.NoteListFragment;
import app.dispatch2.ActionDispatcher;
import app.drawer.AppInfo;
import app.drawer.DrawerSettingsFragment;
import app.drawer.sheet.AppEntry;
import app.drawer.sheet.SelectionListener;
import app.feature.EventRecord;
import app.folder.HubFragment;
import app.folder.LauncherItem;
import app.icon.load.IconCallback;
import app.launcher.ui2.AppCategoryFragment;
import app.launcher2.NotesRepository;
import app.launcher2.TodoNote;
import app.launcher2.VaultManager;
import app.menu.DialogResultListener;
import app.onboarding.MainActivityTask;
import app.onboarding.OnboardingManager;
import app.prime.flow.AppSettings;
import app.settings.OnLayoutChangedListener;
import app.settings.OnToggleListener;
import app.setup.AppSetupDialogFragment;
import app.wallpaper.ui.PackageActionTask;
import eventstore.SerialExecutor;
import eventstore.StoreFunction;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

/**
 * One callback whose kind picks the job; target is the object it works on and argument the value
 * handed with it. 9: adds the picked apps to the category argument. 13: the note menu (pin, edit,
 * delete) for the note argument. 14, 15: the tour's hint menus run the task argument once.
 * 16, 17: only hold their two values. 18: puts the picked apps into the Hub, or into the folder
 * argument. 19: ends the Hub's exit animation. 23: loads the stored events of the record argument.
 * 24: shows the loaded icon of the entry argument. 25: switches the cache argument. 26, 27: hide or
 * lock the picked apps. 28: the drawer app menu for the app argument. 29: pads the argument view by
 * the navigation bar. 0: shows the drawer layout in the label target.
 */
public final class AppSetupCallback implements SelectionListener, DialogResultListener, OnLayoutChangedListener,
        StoreFunction, IconCallback, OnToggleListener, p_2, Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AppSetupCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** The drawer-layout row: the label shows the layout chosen in the style sheet. */
    public AppSetupCallback(DrawerSettingsFragment fragment, TextView label, Context context) {
        this(label, 0, context);
    }

    @Override
    public void onSelectionChanged(ArrayList<AppEntry> selectedItems) {
        switch (kind) {
            case 9: {
                AppCategoryFragment fragment = (AppCategoryFragment) target;
                CategoryInfo category = (CategoryInfo) argument;
                ArrayList<String> keys = new ArrayList<>();
                for (AppEntry entry : selectedItems) {
                    // Category keys are "package:serial" for other users' apps.
                    keys.add(entry.userSerial != 0 ? entry.packageName + ":" + entry.userSerial : entry.packageName);
                }
                ArticleAdapter result = OpusCategories.addPackagesToCategory(fragment.f0(), category.name, keys);
                // Picks beyond the 16-app cap are dropped; the user is told the limit.
                if (result.skipped > 0) {
                    Toast.makeText(fragment.f0(), fragment.E(zennotec.launcher.opus.R.string.opus_category_apps_limit_reached, 16),
                            Toast.LENGTH_LONG).show();
                }
                fragment.loadCategories();
                return;
            }
            case 18: {
                HubFragment hub = (HubFragment) target;
                LauncherItem folder = (LauncherItem) argument;
                ArrayList slots = hub.hubModel.loadSlots();
                for (AppEntry entry : selectedItems) {
                    LauncherItem app = new LauncherItem(0, entry.packageName, entry.activityName, entry.label,
                            entry.user, entry.userSerial, entry.userSerial != 0);
                    if (folder != null) {
                        int[] cell = folder.findEmptyCell();
                        if (cell == null) break;
                        app.position = cell[1] * 4 + cell[0];
                        ((ArrayList) folder.getFolderItems()).add(app);
                        continue;
                    }
                    // Without a folder each app takes the first empty Hub slot.
                    int free = -1;
                    for (int i = 0; i < slots.size() && free < 0; i++) {
                        if (((LauncherItem) slots.get(i)).isEmpty()) free = i;
                    }
                    if (free < 0) break;
                    app.position = free;
                    slots.set(free, app);
                }
                if (folder != null) hub.hubModel.saveSlot(folder);
                else hub.hubModel.saveSlots(slots);
                hub.reloadApps();
                return;
            }
            case 26: {
                HiddenVaultActivity activity = (HiddenVaultActivity) target;
                for (AppEntry entry : selectedItems) ((VaultManager) argument).hidePackageForUser(entry.packageName, entry.user);
                activity.loadApps();
                return;
            }
            default: {
                LockedVaultActivity activity = (LockedVaultActivity) target;
                for (AppEntry entry : selectedItems) ((VaultManager) argument).lockPackageForUser(entry.packageName, entry.user);
                activity.loadApps();
            }
        }
    }

    @Override
    public void h(int which) {
        switch (kind) {
            case 13: {
                NoteListFragment fragment = (NoteListFragment) target;
                TodoNote note = (TodoNote) argument;
                NotesRepository repository = NotesRepository.getInstance(fragment.f0());
                if (which == 2) {
                    fragment.onNoteEdited(note);
                    return;
                }
                if (which == 1) note.pinned = !note.pinned;
                else if (which == 3) ((ArrayList) repository.notes).remove(note);
                else return;
                repository.saveNotes();
                fragment.refresh();
                return;
            }
            case 14:
            case 15: {
                boolean[] handled = (boolean[]) target;
                // The menu, its dismissal and the time-out share the flag, so the task runs once.
                if (which != 1 || handled[0]) return;
                handled[0] = true;
                OnboardingManager.resolveHint(kind == 14 ? "settings_hub" : "widget_toggle", "tap");
                ((Runnable) argument).run();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                AppInfo app = (AppInfo) argument;
                String packageName = app.packageName;
                switch (which) {
                    case 200: activity.pinAppToHub(app); return;
                    case 201: activity.pinAppToDock(app); return;
                    case 202: activity.pinAppToHome(app); return;
                    case 203: new PackageActionTask(activity, packageName, 0).run(); return;
                    case 204:
                        // Hiding is a Prime feature; unhiding is not.
                        if (VaultManager.getInstance(activity).isHidden(packageName)) {
                            activity.requireVaultAuth(new PackageActionTask(activity, packageName, 1));
                        } else if (!AppSettings.get(activity).isPro()) {
                            AppSettings.showUpgrade(activity);
                        } else {
                            activity.requireVaultAuth(new PackageActionTask(activity, packageName, 2));
                        }
                        return;
                    case 205:
                        boolean locked = VaultManager.getInstance(activity).isLocked(packageName);
                        activity.requireVaultAuth(new PackageActionTask(activity, packageName, locked ? 3 : 4));
                        return;
                    case 206: activity.uninstallApp(app); return;
                    default:
                }
            }
        }
    }

    @Override
    public void onLayoutChanged() {
        ((TextView) target).setText(DrawerSettingsFragment.describeLayout((Context) argument));
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;
        SerialExecutor store = (SerialExecutor) target;
        EventRecord record = (EventRecord) argument;
        ArrayList list = new ArrayList();
        Long contextId = SerialExecutor.c(db, record);
        if (contextId == null) return list;
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms",
                        "payload_encoding", "payload", "code", "inline", "product_id", "pseudonymous_id",
                        "experiment_ids_clear_blob", "experiment_ids_encrypted_blob"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, null);
        try {
            new ActionDispatcher(store, list, record, 11).apply(cursor);
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void onIconReady(Drawable drawable) {
        AppSetupDialogFragment fragment = (AppSetupDialogFragment) target;
        AppEntry entry = (AppEntry) argument;
        entry.icon = drawable;
        int position = fragment.appAdapter.items.indexOf(entry);
        if (position >= 0) fragment.appAdapter.notifyItemChanged(position);
    }

    @Override
    public void onChanged(boolean on) {
        ((CacheManager) argument).setEnabled(on);
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        View actionRow = (View) argument;
        if (actionRow != null) {
            actionRow.setPadding(actionRow.getPaddingLeft(), actionRow.getPaddingTop(), actionRow.getPaddingRight(),
                    insets.a.f(2).d);
        }
        return insets;
    }

    @Override
    public void run() {
        HubFragment hub = (HubFragment) target;
        hub.exitTransition = null;
        // A cancelled exit resets the views itself and does not report completion.
        if (!hub.animationCancelled) ((Runnable) argument).run();
    }
}
