/*
 * Handles two unrelated switches, told apart by index: 0 is the Home page's immersive switch, and
 * any other value is a category visibility switch in the page manager list. owner and subject are
 * untyped and cast per case, so the caller must pass the matching pair: a HomeSettingsFragment and
 * SharedPreferences for 0, otherwise a CategoryAdapter and a PageViewHolder. The immersive case
 * saves and broadcasts the value unless a purchase is needed. The list case restyles the row and
 * persists the category section's visibility.
 */
package app.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.agenda.SectionType;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.launcher.ui2.CategoryAdapter;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

import java.util.ArrayList;

/** Checked-change handler for the immersive switch (0) and the page manager's visibility switches. */
public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Object owner;
    public final Object subject;
    public final int index;

    public ToggleCheckedListener(Object owner, int index, Object subject) {
        this.index = index;
        this.owner = owner;
        this.subject = subject;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (index) {
            case 0: {
                HomeSettingsFragment a = (HomeSettingsFragment) owner;
                SharedPreferences p = (SharedPreferences) subject;
                // When checkAndLaunchPurchase returns true nothing is saved. updateImmersiveRow
                // then resets the switch without re-entering this listener, because it detaches
                // the listener first.
                if (a.checkAndLaunchPurchase()) {
                    // Locked: restore the switch state.
                    a.updateImmersiveRow();
                } else {
                    // The value is stored before the broadcast, so the receiver can also read it
                    // from preferences as well as from the extra.
                    p.edit().putBoolean("immersive_mode", isChecked).apply();
                    // Tell the launcher to apply the new mode.
                    Intent imm = new Intent("zennotec.launcher.opus.ACTION_IMMERSIVE_CHANGED");
                    imm.putExtra("immersive", isChecked);
                    broadcast.BroadcastHelper.getInstance(a.f0()).sendBroadcast(imm);
                }
                break;
            }
            default: {
                CategoryAdapter category = (CategoryAdapter) owner;
                PageViewHolder h = (PageViewHolder) subject;
                int pos = h.c();
                // Returning on NO_POSITION avoids indexing the source list with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                ThemeManager tm = ThemeManager.getInstance(buttonView.getContext());
                NewsSection item = (NewsSection) ((ArrayList) category.source).get(pos);
                float finalAlpha = isChecked ? 1f : 0.4f;
                long duration = 200;
                // While SharedState reports active, the alpha is set at once; otherwise it fades
                // over 200 ms. Example: unchecking gives alpha 0.4, and checking restores 1.
                if (!SharedState.getInstance(buttonView.getContext()).active)
                    h.itemView.animate().alpha(finalAlpha).setDuration(duration).start();
                else
                    h.itemView.setAlpha(finalAlpha);
                // Unchecked rows get a struck-through title and the dim text color on the icon;
                // checked rows get the background color blended at 0.85.
                CategoryAdapter.setStrikethrough(h.title, !isChecked);
                h.actionIcon.setColorFilter(isChecked
                        ? CategoryAdapter.blendAlpha(tm.getBackgroundColor(), 0.85f)
                        : tm.getDimTextColor());
                PageManagerActivity activity = (PageManagerActivity) category.names;
                // With no owning activity only the row's look changes, and nothing is saved or
                // re-rendered.
                if (activity != null) {
                    // Persist the category section's visibility and refresh the previews.
                    AnimHolder store = activity.pageStore;
                    NewsSection cat = store.findSection(SectionType.CATEGORY);
                    // If the store has no CATEGORY section nothing is saved, but the previews
                    // below are still rendered from the visible pages.
                    if (cat != null) {
                        cat.visible = isChecked;
                        store.save();
                        store.updateViews();
                        store.updateBadges();
                    }
                    activity.renderPreviews(activity.pageStore.getVisiblePages());
                }
            }
        }
    }
}
