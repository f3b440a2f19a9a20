/*
 * The methods never read kind; each casts target to the type it needs, so an instance may only
 * receive the calls meant for its target, or the cast throws ClassCastException. Suggestion rows
 * are rebuilt from scratch on each result, and each row hands its own LocationResult to an
 * ItemClickListener.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.agenda.LocationResult;
import app.pin.ui.PinSheetListener;
import app.search.SearchDialogFragment;
import app.theme.ThemeManager;
import app.wallpaper.ui.ItemClickListener;
import zennotec.launcher.opus.ui.vault.HiddenVaultActivity;

/**
 * Kind 20: puts the city suggestions into the SearchDialogFragment target, one row each; a row
 * tap picks that city. No suggestions clears and hides the list. Kind 15: the PIN sheet result
 * for the HiddenVaultActivity target: confirmed shows the hidden apps, cancelled leaves.
 */
public final class SuggestionCallback implements PinSheetListener {
    public final int kind;
    public final Object target;

    public SuggestionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Typed entry that forwards to onResult, so both paths share one body.
     */
    public void onResults(List<LocationResult> results) {
        onResult(results);
    }

    public void onResult(List results) {
        SearchDialogFragment fragment = (SearchDialogFragment) target;
        // Results are dropped when H() is false or the container is unset.
        if (!fragment.H() || fragment.suggestionsContainer == null) {
            return;
        }
        // Old rows are removed before the empty check, so an empty result also clears them.
        fragment.suggestionsContainer.removeAllViews();
        if (results.isEmpty()) {
            fragment.suggestionsContainer.setVisibility(View.GONE);
            return;
        }
        Context context = fragment.f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Object item : results) {
            LocationResult location = (LocationResult) item;
            TextView row = new TextView(context);
            row.setText(location.displayName());
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 13 sp.
            row.setTextSize(2, 13.0f);
            row.setTextColor(theme.getBodyTextColor());
            // 12 dp sideways and 10 dp vertically; at density 3.0 that is 36 and 30 px, with (int)
            // dropping any fraction.
            row.setPadding((int) (12 * density), (int) (10 * density), (int) (12 * density), (int) (10 * density));
            row.setOnClickListener(new ItemClickListener(fragment, 7, location));
            fragment.suggestionsContainer.addView(row);
        }
        // Runs after all rows are added, just before the list is shown.
        fragment.updateSuggestionsBackground();
        fragment.suggestionsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirmed() {
        ((HiddenVaultActivity) target).loadApps();
    }

    @Override
    public void onCancelled() {
        ((HiddenVaultActivity) target).finish();
    }
}
