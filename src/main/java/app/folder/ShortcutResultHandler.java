/*
 * Consumer in which the meaning of target, context and the accepted value depends on kind. Kind 0
 * takes the result intent and a Context and stores the icon under the accepted item id. It prefers
 * a bitmap extra and otherwise resolves an icon resource from its source package. Any other kind
 * takes a BackupFragment and a backup URI and accepts a BackupManifest. It builds a restore
 * confirmation message whose confirm action is a DispatchRunnable carrying the URI.
 */
package app.folder;

import android.content.Context;

import app.backup.BackupFragment;
import app.launcher2.AppUtils;
import app.pin.ui.DispatchRunnable;

import java.util.concurrent.ExecutorService;

/** Consumers: icon storage for a newly added shortcut, or the restore confirmation for a backup manifest. */
public final class ShortcutResultHandler implements java.util.function.Consumer {
    @Override
    public void accept(Object itemId) {
        switch (kind) {
            case 0: {
                android.content.Intent data = (android.content.Intent) target;
                Context ctx = (Context) context;
                String iid = (String) itemId;
                ExecutorService worker = HubFragment.worker;
                android.graphics.Bitmap icon = data.getParcelableExtra(android.content.Intent.EXTRA_SHORTCUT_ICON);
                // A bitmap extra wins and ends the call; the resource lookup runs only when there
                // is none.
                if (icon != null) { AppUtils.saveIcon(ctx, iid, icon); return; }
                android.content.Intent.ShortcutIconResource res = data.getParcelableExtra(android.content.Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (res != null) {
                    try {
                        android.content.res.Resources r = ctx.getPackageManager().getResourcesForApplication(res.packageName);
                        // getIdentifier with null type and package expects a fully qualified name
                        // such as pkg:drawable/name, and returns 0 when nothing matches, in which
                        // case nothing is saved. Lookup failures such as a missing package are
                        // ignored, which leaves the shortcut with no stored icon.
                        int id = r.getIdentifier(res.resourceName, null, null);
                        if (id != 0) AppUtils.saveDrawableIcon(ctx, iid, r.getDrawable(id, null));
                    } catch (Exception ignored) {}
                }
                break;
            }
            default: {
                BackupFragment host = (BackupFragment) target;
                android.net.Uri uril = (android.net.Uri) context;
                // A createdAt of 0 or less counts as no timestamp, so a placeholder string
                // replaces the formatted date.
                String when = (((app.backup.BackupManifest) itemId).createdAt > 0)
                    ? java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT)
                        .format(new java.util.Date(((app.backup.BackupManifest) itemId).createdAt))
                    : host.getString(2131951710);
                StringBuilder msg = new StringBuilder(host.getString(2131951698, when)).append("\n\n").append(host.getString(2131951706));
                // This extra paragraph is added only when the manifest includes vault data and the
                // vault switch is off.
                if (((app.backup.BackupManifest) itemId).includesVault && !host.vaultSwitch.isChecked()) msg.append("\n\n").append(host.getString(2131951711));
                msg.append("\n\n").append(host.getString(2131951712));
                host.showConfirmDialog(host.getString(2131951704), msg.toString(), host.getString(2131951705), new DispatchRunnable(host, 15, uril));
                break;
            }
        }
    }
    public final Object target;
    public final Object context;
    public final int kind;
    public ShortcutResultHandler(Object target, int kind, Object context) { this.kind = kind; this.target = target; this.context = context; }
}
