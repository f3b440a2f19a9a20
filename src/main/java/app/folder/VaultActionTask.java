/*
 * Runnable that changes the vault state of one package for one user. The mode selects unhide (0),
 * hide (1), unlock (2) or lock (any other value). Unhide and unlock edit the VaultManager's set
 * directly: they remove the user-suffixed key, save the set under its preference name and send a
 * change broadcast. Hide and lock go through VaultManager's per-user methods instead. Hide and
 * unhide refresh the dock on the UI thread when hosted by MainActivity, then reload the hub apps;
 * lock and unlock only rebind the adapter.
 */
package app.folder;

import zennotec.launcher.opus.MainActivity;

import android.os.UserHandle;

/** Vault unhide/hide and unlock/lock actions for one package. */
public final class VaultActionTask implements Runnable {
    public final int mode;
    public final HubFragment owner;
    public final String packageName;
    public final UserHandle userHandle;
    public VaultActionTask(HubFragment host, String pkg, UserHandle user, int mode) { this.mode = mode; this.owner = host; this.packageName = pkg; this.userHandle = user; }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                java.util.concurrent.ExecutorService worker = HubFragment.worker;
                app.launcher2.VaultManager vm = app.launcher2.VaultManager.getInstance(owner.requireContext());
                // The manager's own set is edited in place and then passed to savePackageSet under
                // hidden_pkgs.
                java.util.HashSet<String> set = (java.util.HashSet<String>) vm.hiddenPackages;
                // Entries are keyed per user, so the key is built the same way, from the package
                // and the user's serial number; a bare package name would not match.
                set.remove(app.launcher2.VaultManager.withUserSuffix(packageName, vm.getSerialNumber(userHandle)));
                vm.savePackageSet("hidden_pkgs", set);
                vm.sendBroadcast("opus.ACTION_VAULT_HIDDEN_CHANGED");
                if (owner.getActivity() instanceof MainActivity) owner.getActivity().runOnUiThread(((MainActivity) owner.getActivity())::refreshDock);
                owner.reloadApps();
                break;
            }
            case 1: {
                java.util.concurrent.ExecutorService worker = HubFragment.worker;
                app.launcher2.VaultManager.getInstance(owner.requireContext()).hidePackageForUser(packageName, userHandle);
                if (owner.getActivity() instanceof MainActivity) owner.getActivity().runOnUiThread(((MainActivity) owner.getActivity())::refreshDock);
                owner.reloadApps();
                break;
            }
            case 2: {
                java.util.concurrent.ExecutorService worker = HubFragment.worker;
                app.launcher2.VaultManager vm = app.launcher2.VaultManager.getInstance(owner.requireContext());
                java.util.HashSet<String> set = (java.util.HashSet<String>) vm.lockedPackages;
                set.remove(app.launcher2.VaultManager.withUserSuffix(packageName, vm.getSerialNumber(userHandle)));
                vm.savePackageSet("locked_pkgs", set);
                vm.sendBroadcast("opus.ACTION_VAULT_LOCKED_CHANGED");
                if (owner.adapter != null) owner.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                java.util.concurrent.ExecutorService worker = HubFragment.worker;
                app.launcher2.VaultManager.getInstance(owner.requireContext()).lockPackageForUser(packageName, userHandle);
                if (owner.adapter != null) owner.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
