/*
 * One listener type serves several hub callbacks: picking a shortcut config activity, naming a new
 * folder, receiving a shortcut config result and choosing a hub menu entry. From the hub menu, the
 * shortcut picker and the folder-name dialog each get a fresh ShortcutActions as their callback. A
 * shortcut result goes into the folder held in the fragment's dragItem when one is set, otherwise
 * into the first empty hub slot. Its icon is stored under a generated id before the item is
 * created, so the item refers to that id.
 */
package app.folder;

import android.content.Context;

import androidx.activity.result.a_2;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.IntentSenderRequest;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.SettingsActivity;

import app.launcher.picker.ShortcutSelectListener;
import app.menu.DialogResultListener;

import java.util.concurrent.ExecutorService;

/** Result and menu listeners for adding apps, shortcuts and folders to the hub. */
public final class ShortcutActions implements DialogResultListener, ShortcutSelectListener, TextCallback, ActivityResultCallback {
    public final HubFragment host;
    public ShortcutActions(HubFragment host) { this.host = host; }

    @Override
    public void onShortcutSelected(android.content.pm.LauncherActivityInfo shortcut) {
        ExecutorService worker = HubFragment.worker;
        HubFragment host = this.host;
        // A result may arrive after the fragment is detached. requireContext would then throw, so
        // the call returns early.
        if (!host.isAdded()) return;
        // Any failure while resolving or launching the config activity is shown as a short toast
        // instead of being thrown.
        try {
            android.content.pm.LauncherApps la = (android.content.pm.LauncherApps) host.requireContext().getSystemService(android.content.Context.LAUNCHER_APPS_SERVICE);
            if (la != null) {
                android.content.IntentSender sender = la.getShortcutConfigActivityIntent(shortcut);
                if (sender != null) {
                    host.pickerLauncher.launch(new IntentSenderRequest(sender, null, 0, 0), null);
                }
            }
        } catch (Exception ignored) {
            android.widget.Toast.makeText(host.requireContext(), host.getString(2131952143), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTextReady(String name) {
        ExecutorService worker = HubFragment.worker;
        HubFragment host = this.host;
        int target = host.firstEmptyIndex();
        // When there is no free slot, the named folder is dropped without any message, unlike the
        // shortcut result path, which shows a toast.
        if (target == -1) return;
        LauncherItem folder = LauncherItem.createFolder(name, target);
        host.adapter.replaceItem(target, folder);
        host.hubModel.saveSlot(folder);
        host.adapter.notifyItemChanged(target);
    }

    @Override
    public void onActivityResult(Object result) {
        a_2 r = (a_2) result;
        ExecutorService worker = HubFragment.worker;
        // The call returns unless the result's w field equals RESULT_OK and its x intent is
        // present, so a cancelled config activity adds nothing.
        if (r.w != android.app.Activity.RESULT_OK || r.x == null) return;
        HubFragment host = this.host;
        if (!host.isAdded()) return;
        Context ctx = host.requireContext();
        LauncherItem dropTarget = host.dragItem;
        // dragItem is taken and cleared together, so a later result cannot reuse the same folder
        // as its target.
        host.dragItem = null;
        android.content.Intent data = r.x;

        String label = data.getStringExtra(android.content.Intent.EXTRA_SHORTCUT_NAME);
        android.content.Intent target = data.getParcelableExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT);
        // A missing shortcut intent aborts with a toast, while a missing or empty name only falls
        // back to a default label.
        if (target == null) { android.widget.Toast.makeText(ctx, host.getString(2131952145), android.widget.Toast.LENGTH_SHORT).show(); return; }
        if (label == null || label.isEmpty()) label = host.getString(2131952144);

        String pkg = target.getComponent() != null ? target.getComponent().getPackageName() : null;
        String act = target.getComponent() != null ? target.getComponent().getClassName() : null;
        // The whole target intent is kept as a URI string beside its component's package and
        // class. Those two are null when the intent names no explicit component.
        String uri = target.toUri(0);

        ShortcutResultHandler writeIcon = new ShortcutResultHandler(data, 0, ctx);

        if (dropTarget != null) {
            // A full folder is rejected before the icon is stored, so no icon is saved for a
            // shortcut that is never added.
            if (dropTarget.isFolderFull()) {
                android.widget.Toast.makeText(ctx, host.getString(2131953078), android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            int[] slot = dropTarget.findEmptyCell();
            // If no cell is free even though the folder is not reported full, the result is
            // dropped without a message.
            if (slot != null) {
                String iid = "hub_sc_f_" + dropTarget.id + "_" + System.currentTimeMillis();
                writeIcon.accept(iid);
                // The child's position is slot[1]*4+slot[0]. For example, a slot of {2, 1} gives
                // 1*4+2 = 6.
                LauncherItem si = LauncherItem.createShortcut(slot[1]*4+slot[0], pkg, act, label, uri, iid);
                dropTarget.getFolderItems().add(si);
                // The changed folder is reported to the touch callback rather than saved through
                // hubModel, then its dialog is reopened.
                host.touchCallback.onItemDismissed(dropTarget);
                host.gestureAdapter.showFolderDialog(dropTarget);
            }
            return;
        }

        int target2 = host.firstEmptyIndex();
        if (target2 == -1) { android.widget.Toast.makeText(ctx, host.getString(2131952137), android.widget.Toast.LENGTH_SHORT).show(); return; }
        // The icon id combines the slot index with the current millis, for example hub_sc_3_
        // followed by the time for slot 3. This keeps a reused slot from sharing an earlier
        // shortcut's icon id.
        String iid = "hub_sc_"+target2+"_"+System.currentTimeMillis();
        writeIcon.accept(iid);
        LauncherItem sc = LauncherItem.createShortcut(target2, pkg, act, label, uri, iid);
        host.adapter.replaceItem(target2, sc);
        host.hubModel.saveSlot(sc);
        host.adapter.notifyItemChanged(target2);
    }

    @Override
    public void h(int action) {
        HubFragment host = this.host;
        // heroPopup is cleared for every action, including unknown ones.
        host.heroPopup = null;
        switch (action) {
            case 1:
                // The three add actions, 1 to 3, each do nothing when the hub has no free slot.
                if (!host.hasFreeSlot()) return;
                host.showAppPicker(null);
                break;
            case 2:
                if (!host.hasFreeSlot()) return;
                // The hub menu adds to the hub, so a folder left from an earlier, cancelled pick
                // is no longer the target.
                host.dragItem = null;
                app.launcher.picker.ShortcutPickerSheet picker = new app.launcher.picker.ShortcutPickerSheet();
                picker.callback = new ShortcutActions(host);
                picker.show(host.getParentFragmentManager(), "shortcut_picker");
                break;
            case 3:
                if (!host.hasFreeSlot()) return;
                FolderPopup popup = host.gestureAdapter;
                ShortcutActions listener = new ShortcutActions(host);
                Context popupContext = popup.host.getContext();
                popup.showRenameDialog(popupContext.getString(2131952162), "", popupContext.getString(2131952151), popupContext.getString(2131952153), listener);
                break;
            case 4:
                // Outside MainActivity, the page manager opens as its own activity. Settings
                // (action 5) has no such fallback, and the theme picker (action 6) falls back to a
                // plain start without the custom transition.
                if (host.getActivity() instanceof MainActivity) ((MainActivity) host.getActivity()).openPageManager();
                else host.startActivity(new android.content.Intent(host.requireContext(),
                        zennotec.launcher.opus.ui.settings.PageManagerActivity.class));
                break;
            case 5:
                if (host.getActivity() instanceof MainActivity) ((MainActivity) host.getActivity()).openSettings();
                break;
            case 6:
                if (host.getActivity() instanceof MainActivity) {
                    MainActivity main = (MainActivity) host.getActivity();
                    android.content.Intent ti = new android.content.Intent(main, SettingsActivity.class);
                    ti.putExtra("open_theme_picker", true);
                    main.startActivity(ti);
                    main.overridePendingTransition(2130772020, 2130772003);
                } else {
                    android.content.Intent ti = new android.content.Intent(host.requireContext(), SettingsActivity.class);
                    ti.putExtra("open_theme_picker", true);
                    host.startActivity(ti);
                }
                break;
            default: break;
        }
    }
}
