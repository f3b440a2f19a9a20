/*
 * Handles a click in one of two ways chosen by kind, casting the four untyped slots to whatever
 * that branch needs. Kind 0 opens a rename dialog for a section of a PageCardFragment. The dialog
 * is prefilled with the section's current name and styled from the font and theme managers, and
 * saving is left to DialogClickListener. Every other kind builds an IconLoadTask for an
 * AppSearchFragment result. It runs that task at once, or, when the package is locked in the
 * vault, hands it to a VaultFragment shown with the tag "vault_auth".
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.iconpack.DismissListener;
import app.dispatch.KeyboardSheet;
import app.icon.load.IconLoadTask;
import app.launcher.util.LauncherUtils;
import app.launcher2.VaultManager;
import app.launcher2.WrappedTarget;
import app.pin.ui.VaultFragment;
import app.search.AppSearchFragment;
import app.search.ResultHolder;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.zones.DialogDismissListener;
import zennotec.launcher.opus.R;
import feedback.ViewFeedback;

import java.lang.ref.WeakReference;

public final class ActionClickListener implements View.OnClickListener {
    public final Fragment fragment;
    /**
     * Untyped slots whose meaning depends on kind; the casts in onClick throw ClassCastException
     * if the constructor was given objects of other types for that kind.
     */
    public final Object first, second, third, fourth;
    public final int kind;

    public ActionClickListener(Fragment fragment, Object first, Object second,
                               Object third, Object fourth, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                PageCardFragment page = (PageCardFragment) this.fragment;

                NewsSection entry = (NewsSection) this.first;

                AnimHolder category = (AnimHolder) this.second;

                FontManager fontManager = (FontManager) this.third;

                ThemeManager themeManager = (ThemeManager) this.fourth;

                ViewFeedback.perform(v);

                Context context = page.f0();

                EditText editText = new EditText(context);

                // The field is prefilled with the current name and then fully selected, so typing
                // replaces it; the length filter caps typed input at 18 characters.
                editText.setText(entry.displayName);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                editText.setTypeface(fontManager.getBoldFont());
                editText.setTextColor(themeManager.getBodyTextColor());
                editText.setHintTextColor(themeManager.getDimTextColor());
                editText.setHint(page.D(R.string.settings_block_name_hint));
                editText.setSingleLine(true);
                editText.selectAll();

                // 20 dp converted to pixels and rounded; at density 2.75 that is 55 px left and
                // right and 27 px top and bottom, because paddingPx / 2 uses integer division.
                int paddingPx = Math.round(20.0f * page.f0().getResources()
                        .getDisplayMetrics().density);
                editText.setPadding(paddingPx, paddingPx / 2,
                        paddingPx, paddingPx / 2);

                // The positive button passes the EditText, the section store and the entry to
                // DialogClickListener, which trims the text and renames the matching section by
                // id.
                AlertDialog dialog = new AlertDialog
                        .Builder(context, R.style.Theme_Opus_BottomSheet)
                        .setTitle(page.D(R.string.settings_rename_block_title))
                        .setView(editText)
                        .setNegativeButton(page.D(R.string.cancel), new DismissListener(2))
                        .setPositiveButton(page.D(R.string.settings_rename_block_save), new DialogClickListener(page,
                                editText, category, entry))

                        .create();

                dialog.show();

                // Runs after show(); the returned KeyboardSheet may be null, and only a non-null
                // one is tied to the dialog through a DialogDismissListener.
                KeyboardSheet keyboardSheet = LauncherUtils
                        .attachWindowInsets((Dialog) dialog, editText);

                if (keyboardSheet != null) {
                    dialog.setOnDismissListener(
                            new DialogDismissListener(keyboardSheet, 2));
                }

                return;
            default:
                AppSearchFragment appSearchFragment = (AppSearchFragment) fragment;

                String packageName = (String) first;

                String targetIdentifier = (String) second;

                UserHandle userHandle = (UserHandle) third;

                ResultHolder resultHolder = (ResultHolder) fourth;

                // The task gets the clicked view only through a WeakReference, so a pending task
                // does not keep that view reachable.
                WeakReference viewRef = new WeakReference(v);

                IconLoadTask loadTask = new IconLoadTask(appSearchFragment, packageName,
                        targetIdentifier, userHandle, viewRef, resultHolder);

                // A locked package is not opened on this click: the same task is wrapped in a
                // WrappedTarget and set as the listener of a VaultFragment in mode 0, while an
                // unlocked package runs the task synchronously here.
                VaultManager vaultManager = VaultManager.getInstance(v.getContext());
                if (vaultManager.isLocked(packageName)) {
                    VaultFragment vaultFragment =
                            new VaultFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("vault_mode", 0);
                    vaultFragment.setArguments(bundle);
                    vaultFragment.listener = new WrappedTarget(loadTask);
                    vaultFragment.s0(
                            appSearchFragment.y(), "vault_auth");
                } else {
                    loadTask.run();
                }
        }
    }
}
