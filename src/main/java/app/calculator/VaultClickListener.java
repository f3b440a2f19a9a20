/*
 * One click listener type for two unrelated jobs, and the constructor used sets mode. In mode 0 a
 * click flips a checklist row's done flag and restyles that row's icon, text and second image from
 * the theme and fonts. In mode 1 a click builds a BackgroundTask for an app search result. If
 * VaultManager reports the first string as locked, the task is handed to a VaultFragment
 * authentication dialog; otherwise it runs at once. The argument fields are untyped slots, so each
 * constructor and its onClick branch must agree on which slot holds what.
 */
package app.calculator;

import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.countrypicker.VaultAuthListener;
import app.agenda.AgendaEntry;
import app.folder.BackgroundTask;
import app.launcher2.ChecklistItem;
import app.launcher2.VaultManager;
import app.pin.ui.VaultFragment;
import app.search.AppSearchFragment;
import app.theme.FontManager;
import app.theme.ThemeManager;

import java.lang.ref.WeakReference;

public final class VaultClickListener implements View.OnClickListener {
    /**
     * 0 for the checklist-row constructor, 1 for the app-search one; onClick treats every value
     * other than 0 as mode 1.
     */
    public final int mode;
    public final Object data;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    public VaultClickListener(final ItemEditorSheet itemEditorSheet, final ChecklistItem checklistItem, final ImageView imageView, final EditText editText, final ImageView imageView2, final ThemeManager themeManager, final FontManager fontManager) {
        this.mode = 0;
        this.data = checklistItem;
        this.firstArg = imageView;
        this.secondArg = editText;
        this.thirdArg = imageView2;
        this.fourthArg = themeManager;
        this.fifthArg = fontManager;
    }

    public VaultClickListener(final AppSearchFragment appSearchFragment, final String s, final String s2, final UserHandle userHandle, final String s3, final AgendaEntry appLauncher) {
        this.mode = 1;
        this.data = appSearchFragment;
        this.firstArg = s;
        // s2 goes into thirdArg and userHandle into secondArg; onClick reads them from the same
        // slots, so both sides must change together.
        this.thirdArg = s2;
        this.secondArg = userHandle;
        this.fourthArg = s3;
        this.fifthArg = appLauncher;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                final ChecklistItem checklistItem = (ChecklistItem)this.data;
                // XOR with true flips the flag, and the row is restyled from the new value.
                checklistItem.done ^= true;
                ItemEditorSheet.applyRowStyle((ImageView)this.firstArg, (EditText)this.secondArg, (ImageView)this.thirdArg, (ThemeManager)this.fourthArg, (FontManager)this.fifthArg, checklistItem.done);
                return;
            }
            default: {
                final AppSearchFragment appSearchFragment = (AppSearchFragment)this.data;
                final String s = (String)this.firstArg;
                final String s2 = (String)this.thirdArg;
                final UserHandle userHandle = (UserHandle)this.secondArg;
                final String s3 = (String)this.fourthArg;
                final AgendaEntry appLauncher = (AgendaEntry)this.fifthArg;
                // A weak reference lets the view be collected if it goes away before the task
                // runs, for example while the vault dialog is open.
                final WeakReference<View> weakReference = new WeakReference<>(view);
                // The task is built before the lock check, so the same task either runs now or is
                // handed to the authentication listener.
                final BackgroundTask r = new BackgroundTask(appSearchFragment, s, s2, userHandle, weakReference, s3, appLauncher, 4);
                if (VaultManager.getInstance(view.getContext()).isLocked(s)) {
                    final VaultFragment vaultFragment = new VaultFragment();
                    final Bundle bundle = new Bundle();
                    // Mode 0 is passed in the arguments bundle before the dialog is shown with the
                    // "vault_auth" tag.
                    bundle.putInt("vault_mode", 0);
                    vaultFragment.setArguments(bundle);
                    vaultFragment.listener = new VaultAuthListener(r);
                    vaultFragment.s0(appSearchFragment.y(), "vault_auth");
                }
                else {
                    // Not locked: the task runs at once on the click thread.
                    r.run();
                }
            }
        }
    }
}
