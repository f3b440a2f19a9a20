/*
 * Acts as a single dialog click handler for several screens, where type chooses the action and the
 * class that target must have. Type 0 expects a PageManagerActivity and resets its pages. Type 1
 * expects a SearchSettingsFragment and clears the cache. Type 3 expects a SettingsActivity and
 * completes the update. Type 2 and all other types expect LiveBackgroundActivity or
 * WallpaperVideoPreviewActivity and open the wallpaper app's store page. A target of any other
 * class makes the cast throw ClassCastException.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.agenda.AnimHolder;
import app.agenda.CacheManager;
import zennotec.launcher.opus.LiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.videopreview.OverlayMode;

import java.util.ArrayList;

public final class PageManagerDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public PageManagerDialogListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface i, int which) {
        switch (this.type) {
            case 0: {
                // Ripristina le pagine predefinite
                PageManagerActivity pageManagerActivity = (PageManagerActivity) this.target;
                int flags = PageManagerActivity.DEFAULT_FLAGS;
                // The dialog is dismissed before any page work starts.
                i.dismiss();
                AnimHolder animHolder = pageManagerActivity.pageStore;
                // The list is emptied and refilled in place, so the holder keeps the same list
                // object it already holds.
                ArrayList pageList = (ArrayList) animHolder.sections;
                pageList.clear();
                pageList.addAll(AnimHolder.getDefaultPages());
                // The pages are saved before observers are notified, so observers react to a state
                // that has already been stored.
                animHolder.save();
                animHolder.notifyChanged();
                return;
            }
            case 1: {
                androidx.fragment.app.y_2 fragment = (SearchSettingsFragment) this.target;
                // A failure while clearing is logged, and the toast is shown only on success.
                try {
                    CacheManager.getInstance(fragment.f0()).clear();
                    Toast.makeText(fragment.f0(), fragment.D(2131953093), 0).show();
                } catch (Throwable t) {
                    Log.e("PageManagerDialogListener", "Cache clear failed", t);
                }
                return;
            }
            case 2: {
                Context context = (LiveBackgroundActivity) this.target;
                int[] presets = LiveBackgroundActivity.tabOrder;
                context.getClass();
                try {
                    // The market scheme is tried first. If starting that activity throws, the
                    // https store page is opened instead.
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.google.android.apps.wallpaper")));
                } catch (Exception e) {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.wallpaper")));
                }
                return;
            }
            case 3: {
                // Completa l'aggiornamento scaricato
                // Through the update manager, which reports an error when it has no connection to
                // the store.
                ((SettingsActivity) this.target).updateManager.completeUpdate();
                return;
            }
            default: {
                Context context = (WallpaperVideoPreviewActivity) this.target;
                OverlayMode[] overlayModes = WallpaperVideoPreviewActivity.FILTERS;
                context.getClass();
                // This does the same as type 2, with the preview activity as the context.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.google.android.apps.wallpaper")));
                } catch (Exception e) {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.wallpaper")));
                }
                return;
            }
        }
    }
}
