/*
 * Single click listener shared by many screens. kind selects one of fifteen branches, and the
 * three Object slots hold that branch's collaborators, which onClick casts back to concrete types.
 * Branches launch apps, toggle picker selections, forward trimmed dialog text to callbacks, remove
 * chips or icon packs, change the app language, promote or confirm deletion of agenda sections,
 * and close an animated dialog. Most branches give view feedback first and dismiss any dialog
 * last, after the callback has run.
 */
package app.launcher.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;

import com.google.android.gms.internal.measurement.H1_2;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.agenda.SectionType;
import app.calendar.GalleryWidgetFragment;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerSettingsFragment;
import app.drawer.sheet.AppListAdapter;
import app.drawer.sheet.DrawerSheetFragment;
import app.folder.FolderPopup;
import app.folder.LauncherItem;
import app.folder.TextCallback;
import app.folder.TooltipHost;
import app.iconpack.DismissListener;
import app.iconpack.PackEntry;
import app.iconpack.IconPackSheet;
import app.launcher2.AssetChangeHelper;
import app.onboarding.DispatchRunnable;
import app.opus.launcher.AppSetupCallback;
import app.pin.ui.HiddenVaultCallbacks;
import app.pin.ui.VaultItemViewHolder;
import app.pool.SubmitListener;
import app.search.DeferredAction;
import app.search.HomeFragment;
import app.settings.DialogClickListener;
import app.settings.LanguageSheetFragment;
import app.settings.LayoutStyleSheet;
import app.settings.PageCardFragment;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;
import broadcast.BroadcastHelper;
import feedback.ViewFeedback;
import icons.PreferenceStore;
import app.launcher.util.LauncherUtils;
import opus.category.AppEntry;
import opus.category.CategoryInfo;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class ClickHandler implements View.OnClickListener {

    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Stores the slots untouched. The caller must put objects in the order and types that the
     * chosen kind's branch casts to, or onClick throws ClassCastException.
     */
    public ClickHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Reorders its arguments: the app goes into second and the icon holder into third, matching
     * what kind 2 reads.
     */
    public ClickHandler(AppShortcutAdapter callbacks, IconViewHolder iconHolder, AppEntry app) {
        this(callbacks, app, iconHolder, 2);
    }

    /**
     * category is accepted but not stored. Only the adapter, app and icon view reach kind 0.
     */
    public ClickHandler(MenuAdapter viewHolder, CategoryInfo category, AppEntry app, ImageView iconView) {
        this(viewHolder, app, iconView, 0);
    }

    /**
     * Only page, cb and preferencesHelper are kept, as kind 11. vm and activity are not stored.
     */
    public ClickHandler(PageCardFragment page, NewsSection cb, AnimHolder preferencesHelper, ThemeManager vm, FontManager activity) {
        this(page, cb, preferencesHelper, 11);
    }

    @Override
    public final void onClick(View v) {
        // Any kind not listed, including negative values, falls through to the default branch.
        switch (kind) {
            case 0: {
                MenuAdapter viewHolder = (MenuAdapter) first;
                AppEntry app = (AppEntry) second;
                ImageView iconView = (ImageView) third;
                ((AppCategoryFragment) viewHolder.fragment).launchApp(app, iconView);
                // Kind 0 launches the app through the adapter's fragment, passing the icon view so
                // the launch can start from it.
                return;
            }
            case 1: {
                AppPickerAdapter adapter = (AppPickerAdapter) first;
                DelayedAction action = (DelayedAction) second;
                AppViewHolder cb = (AppViewHolder) third;
                // Toggle with veto: the listener is asked first with the new state. Example: a
                // package not yet selected gives prev false, and the listener receives true. Only
                // if it returns true is the package added and the row refreshed; otherwise nothing
                // changes.
                boolean prev = adapter.selectedPackages.contains(action.packageName);
                if (adapter.selectionListener.onSelectionChanged(action.packageName, !prev)) {
                    if (!prev) {
                        adapter.selectedPackages.add(action.packageName);
                    } else {
                        adapter.selectedPackages.remove(action.packageName);
                    }
                    // Only the clicked row is rebound, so its checked state matches
                    // selectedPackages.
                    adapter.notifyItemChanged(cb.getAdapterPosition());
                }
                return;
            }
            case 2: {
                AppShortcutAdapter callbacks = (AppShortcutAdapter) first;
                IconViewHolder iconHolder = (IconViewHolder) third;
                AppEntry app = (AppEntry) second;
                ViewFeedback.click(iconHolder.icon);
                H1_2 cb = callbacks.callbacks;
                ImageView iconView = iconHolder.icon;
                // The callbacks object's field is cast to CategoryViewHolder to reach the
                // MenuAdapter that owns the nested row. The launch then runs exactly as in kind 0.
                MenuAdapter owner = ((CategoryViewHolder)cb.x).owner;
                ((AppCategoryFragment)owner.fragment).launchApp(app, iconView);
                return;
            }
            case 3: {
                EditText input = (EditText) first;
                SubmitListener handler = (SubmitListener) second;
                Dialog dialog = (Dialog) third;
                ViewFeedback.click(v);
                // Null editor text becomes an empty string, and surrounding whitespace is trimmed.
                // The dialog closes only after the handler returns.
                handler.accept(input.getText() != null ? input.getText().toString().trim() : "");
                dialog.dismiss();
                return;
            }
            case 4: {
                DrawerSheetFragment page = (DrawerSheetFragment) first;
                app.drawer.sheet.AppEntry app = (app.drawer.sheet.AppEntry) second;
                View chipView = (View) third;
                // Removing a chip clears its visible flag, drops the chip view and its map entry
                // by key, and removes the entry from the adapter list only if present, since
                // indexOf gives -1 otherwise.
                app.chipVisible = false;
                page.chipContainer.removeView(chipView);
                page.chipViews.remove(DrawerSheetFragment.chipKey(app));
                int idx = page.adapter.items.indexOf(app);
                if (idx >= 0) {
                    page.adapter.items.remove(idx);
                    page.adapter.notifyItemRemoved(idx);
                }
                page.updateActionText();
                // A maxSelection of zero or less means no limit, so the check is skipped. Example:
                // with max 3 and two items still selected, limitReached becomes false. The adapter
                // is notified only if the flag actually flipped from true.
                int max = page.config.maxSelection;
                if (max > 0) {
                    AppListAdapter adapter = page.adapter;
                    boolean limitReached = page.getSelectedItems().size() >= max;
                    if (adapter.limitReached != limitReached) {
                        adapter.limitReached = limitReached;
                        adapter.f();
                    }
                }
                return;
            }
            case 5: {
                DrawerSettingsFragment fragment = (DrawerSettingsFragment) first;
                TextView styleLabel = (TextView) second;
                Context ctx = (Context) third;
                com.bumptech.glide.d.v(v, 1);
                ViewFeedback.click(v);
                LayoutStyleSheet sheet = new LayoutStyleSheet();
                // The picker's callback receives the fragment, label and context, so the chosen
                // style can update the label. The sheet is shown under the tag
                // drawer_layout_picker.
                sheet.styleListener = new AppSetupCallback(fragment, styleLabel, ctx);
                sheet.show(fragment.getParentFragmentManager(), "drawer_layout_picker");
                return;
            }
            case 6: {
                EditText input = (EditText) first;
                TextCallback callback = (TextCallback) second;
                Dialog dialog = (Dialog) third;
                ViewFeedback.click(v);
                // Same flow as kind 3, but the trimmed text goes to a TextCallback.
                callback.onTextReady(input.getText() != null ? input.getText().toString().trim() : "");
                dialog.dismiss();
                return;
            }
            case 7: {
                FolderPopup popup = (FolderPopup) first;
                LauncherItem item = (LauncherItem) second;
                Dialog dialog = (Dialog) third;
                TooltipHost tabBar = popup.host;
                ViewFeedback.click(v);
                // Shortcut items are reported as shown, and every other item as hidden. In both
                // cases the clicked view is passed along and the dialog is dismissed afterwards.
                if (item.isShortcut()) {
                    tabBar.onItemShown(item, v);
                } else {
                    tabBar.onItemHidden(item, v);
                }
                dialog.dismiss();
                return;
            }
            case 8: {
                IconPackSheet sheet = (IconPackSheet) first;
                PackEntry pack = (PackEntry) second;
                View card = (LinearLayout) third;
                ViewFeedback.click(v);
                Context ctx = sheet.f0();
                PreferenceStore prefs = PreferenceStore.getInstance(ctx);
                ((SharedPreferences)prefs.prefs).edit().remove(pack.packageName).apply();
                AssetChangeHelper.notifyAssetsChanged((Context)prefs.context);
                DispatchRunnable task = new DispatchRunnable(sheet, 14, card);
                // When SharedState's active flag is clear, the card fades and slides 24dp
                // (converted to pixels) over 160ms, and the removal task runs at the end. When the
                // flag is set, the removal runs immediately with no animation.
                if (!SharedState.getInstance(ctx).active) {
                    card.animate().alpha(0f).translationX(IconPackSheet.dpToPx(24f, ctx)).setDuration(160L).withEndAction(task).start();
                } else {
                    task.run();
                }
                return;
            }
            case 9: {
                LanguageSheetFragment fragment = (LanguageSheetFragment) first;
                Dialog dialog = (Dialog) second;
                String code = (String) third;
                ViewFeedback.click(v);
                com.bumptech.glide.d.v(v, 1);
                dialog.dismiss();
                Context ctx = fragment.f0();
                // The application context is preferred for storing the preference, and the
                // fragment's context is used if it is null.
                Context appCtx = ctx.getApplicationContext();
                if (appCtx == null) {
                    appCtx = ctx;
                }
                // commit writes synchronously, so the new language is stored before the activity
                // is recreated below.
                appCtx.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .edit().putString("opus.pref.language", code).commit();
                // On API 33 and later the locale is set through AppCompatDelegate, where an empty
                // list means follow the system. Older versions change the JVM default locale and
                // this context's resource configuration directly.
                if (Build.VERSION.SDK_INT >= 33) {
                    if ("system".equals(code)) {
                        androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList());
                    } else {
                        androidx.appcompat.app.AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.forLanguageTags(code));
                    }
                } else {
                    Locale locale;
                    if ("system".equals(code)) {
                        // "system" takes the first locale of the device configuration.
                        locale = Resources.getSystem().getConfiguration().getLocales().get(0);
                    } else {
                        // Any code other than system is passed as the language argument of the
                        // Locale constructor.
                        locale = new Locale(code);
                    }
                    Locale.setDefault(locale);
                    Resources res = ctx.getResources();
                    Configuration config = new Configuration(res.getConfiguration());
                    config.setLocale(locale);
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
                // After the locale switch, a language-changed broadcast goes out, a toast is shown
                // and the sheet is dismissed. The activity is recreated only while the fragment is
                // still attached to one.
                BroadcastHelper.getInstance(ctx).sendBroadcast(new Intent("opus.ACTION_LANGUAGE_CHANGED"));
                Toast.makeText(ctx, fragment.D(2131953081), Toast.LENGTH_SHORT).show();
                fragment.dismiss();
                if (fragment.getActivity() != null) {
                    fragment.getActivity().recreate();
                }
                return;
            }
            case 10: {
                PageCardFragment fragment = (PageCardFragment) first;
                AnimHolder preferencesHelper = (AnimHolder) second;
                String sectionId = (String) third;
                ViewFeedback.click(v);
                NewsSection target = preferencesHelper.findSection(sectionId);
                // Promotion happens only for an existing section of type HOME. The current HERO,
                // if any, is demoted to HOME first, so the swap never leaves two heroes. The
                // change is saved before it is refreshed.
                if (target != null && target.type == SectionType.HOME) {
                    NewsSection currentHero = preferencesHelper.findSectionByType(SectionType.HERO);
                    if (currentHero != null) {
                        currentHero.type = SectionType.HOME;
                    }
                    target.type = SectionType.HERO;
                    target.visible = true;
                    preferencesHelper.save();
                    preferencesHelper.refresh();
                }
                // Called whether or not a promotion took place.
                fragment.t0();
                return;
            }
            case 11: {
                PageCardFragment fragment = (PageCardFragment) first;
                NewsSection sec = (NewsSection) second;
                AnimHolder preferencesHelper = (AnimHolder) third;
                ViewFeedback.click(v);
                Context ctx = fragment.f0();
                // Asks for confirmation, with a message formatted from the section's display name.
                // The negative button uses DismissListener(1). The positive button hands the
                // fragment, context, section and helper to DialogClickListener, which acts on the
                // confirmation.
                new AlertDialog.Builder(ctx, 2132017496)
                        .setMessage(fragment.E(2131952676, sec.displayName))
                        .setNegativeButton(fragment.D(2131952673), new DismissListener(1))
                        .setPositiveButton(fragment.D(2131952675),
                                new DialogClickListener(fragment, ctx, sec, preferencesHelper))
                        .show();
                return;
            }
            case 12: {
                DrawerAdapter viewHolder = (DrawerAdapter) first;
                vault.AppEntry category = (vault.AppEntry) second;
                VaultItemViewHolder app = (VaultItemViewHolder) third;
                ViewFeedback.click(v);
                HiddenVaultCallbacks callbacks = (HiddenVaultCallbacks) viewHolder.callbacks;
                View card = app.itemRoot;
                HiddenVaultActivity activity = callbacks.activity;
                int addApp = HiddenVaultActivity.zero;
                // Launches the hidden app with the card as the animation source. The two
                // MainActivity statics are reset whether or not the launch succeeded. Only a
                // failed launch shows a toast formatted with the app's label.
                boolean ok = LauncherUtils.launchWithAnimation(
                        activity, category.packageName, null, null, card, null);
                MainActivity.returnedFromApp = false;
                MainActivity.returnIconRef = null;
                if (!ok) {
                    Toast.makeText(activity, activity.getString(2131952100, category.label), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 13: {
                HomeFragment fragment = (HomeFragment) first;
                EditText input = (EditText) second;
                Dialog dialog = (Dialog) third;
                ViewFeedback.click(v);
                // Unlike kinds 3 and 6, the text is passed untrimmed; only null becomes an empty
                // string.
                fragment.submitText(input.getText() != null ? input.getText().toString() : "");
                dialog.dismiss();
                return;
            }
            default: {
                GalleryWidgetFragment fragment = (GalleryWidgetFragment) first;
                View container = (FrameLayout) second;
                Dialog dialog = (Dialog) third;
                ExecutorService i = GalleryWidgetFragment.IO_EXECUTOR;
                // When SharedState's active flag is clear, the dialog's container shrinks to half
                // size and fades out over 180ms with acceleration, and DeferredAction closes the
                // dialog at the end. Otherwise the dialog is dismissed at once.
                if (!SharedState.getInstance(fragment.f0()).active) {
                    container.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(180L)
                            .setInterpolator(new AccelerateInterpolator())
                            .withEndAction(new DeferredAction(1, dialog)).start();
                } else {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
