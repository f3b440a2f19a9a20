/*
 * Handles taps on a theme card, chosen by kind. Kind 0 opens a ThemePreviewFragment for the card's
 * theme in fragment_container. Any other kind applies the theme as a trial and finishes the
 * hosting activity. Both branches look up the card's ItemViewHolder in fragment.cardsById by
 * item.id and give feedback on one of its views before acting.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import feedback.ViewFeedback;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.SettingsActivity;

import java.util.HashMap;

public final class ThemeItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ThemeChooserFragment fragment;
    public final ThemeEvent item;

    public ThemeItemClickListener(ThemeChooserFragment fragment, ThemeEvent item, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ThemeEvent item = this.item;
        ThemeChooserFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                HashMap cards = fragment.cardsById;
                String themeId = item.id;
                // Precondition: cardsById must hold an entry for item.id here. Unlike the default
                // branch, this branch does no null check.
                View v = ((ItemViewHolder) cards.get(themeId)).selectionView;
                ViewFeedback.check(v);
                com.bumptech.glide.d.v(((ItemViewHolder) cards.get(themeId)).selectionView, 1);
                androidx.fragment.app.FragmentManager host = fragment.B();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(host);
                androidx.fragment.app.y_2 settings = new ThemePreviewFragment();
                // The theme id is the only data passed to the preview, carried in the argument
                // bundle under "theme_id".
                Bundle bundle = new Bundle();
                bundle.putString("theme_id", themeId);
                settings.i0(bundle);
                transaction.i(R.id.fragment_container, settings, null, 1);
                transaction.c();
                transaction.f();
                break;
            }
            default: {
                HashMap cards = fragment.cardsById;
                String themeId = item.id;
                ItemViewHolder holder = (ItemViewHolder) cards.get(themeId);
                // A card missing from the map only skips the feedback; the trial theme is still
                // applied.
                if (holder != null) {
                    TextView statusLabel = holder.statusLabel;
                    View v = statusLabel;
                    ViewFeedback.check(v);
                    View view2 = statusLabel;
                    com.bumptech.glide.d.v(view2, 1);
                }
                ThemeManager themeManager = ThemeManager.getInstance(fragment.f0());
                String tryApply = item.id;
                int nextId = SettingsActivity.DEFAULT_MODE;
                // The trial is tagged "picker:" plus the id, so id "dark" gives "picker:dark".
                // finish() is called on the result of e0() only after the theme manager call
                // returns.
                themeManager.applyTrialTheme(tryApply, "picker:" + tryApply);
                fragment.e0().finish();
            }
        }
    }
}
