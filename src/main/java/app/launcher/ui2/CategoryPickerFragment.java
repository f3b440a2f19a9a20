/*
 * Shows the built-in categories in a bottom sheet where the user picks which are enabled, using
 * CategoryAdapter in its picker mode. On view creation it themes the sheet, loads the built-in
 * categories with every count set to -1, and seeds the selected set from shared preferences. It
 * then fills app counts from a cached map in OpusCategories, or starts a background DeferredTask
 * thread when no usable cache exists. selectedKeys is the same set the adapter reads for checked
 * states, so changes to it show on the next bind. On dismiss the listener refreshes only when
 * changed is true.
 */
package app.launcher.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ClickDispatcher;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.version.ListenerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import tasks.DeferredTask;

public class CategoryPickerFragment extends BaseSheetFragment {
    /**
     * Built-in CategoryInfo list; adapter row i + 1 shows entry i.
     */
    public ArrayList categories;
    public CategoryAdapter adapter;
    /**
     * Shared by reference with the adapter, which tests category names against it.
     */
    public final HashSet selectedKeys = new HashSet<>();
    public MenuResultListener listener;
    /**
     * When true at dismiss, the listener is asked to refresh.
     */
    public boolean changed = false;

    public static int colorWithAlpha(int color, int alpha) {
        // Same bit operation as CategoryAdapter.setColorAlpha.
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(
                2131558654, container, false
        );
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog instanceof SheetDialog) {
            View sheet = ((SheetDialog) dialog)
                    .findViewById(2131362205);
            // Without the sheet container the sheet keeps its default sizing and behavior.
            if (sheet == null) return;

            int screenHeight = requireContext()
                    .getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams sp = sheet.getLayoutParams();
            // Height is fixed at 80% of the screen; a 2400 px screen gives 1920 px.
            sp.height = (int) (screenHeight * 0.80f);
            sheet.setLayoutParams(sp);

            BottomSheetBehavior<View> bh =
                    BottomSheetBehavior.from(sheet);
            // Opens fully expanded and skips the collapsed state when hiding.
            bh.setState(BottomSheetBehavior.STATE_EXPANDED);
            bh.setSkipCollapsed(true);
            // Transparent so the panel background set in onViewCreated shows with its own shape.
            sheet.setBackground(new ColorDrawable(0));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Context context = requireContext();
        ThemeManager tm = ThemeManager.getInstance(context);
        FontManager fm = FontManager.getInstance(context);

        view.setBackground(
                CollectionEditorSheet.panelBackground(context, tm)
        );

        View dragHandle = view.findViewById(2131364257);
        if (dragHandle != null) {
            GradientDrawable handle = T_2.k(
                    GradientDrawable.RECTANGLE);
            // Handle alpha is 77/255 (about 30%) of the body text color in the classic theme,
            // otherwise 89/255 (about 35%) of the background color.
            handle.setColor(tm.isClassic()
                    ? colorWithAlpha(tm.getBodyTextColor(), 77)
                    : colorWithAlpha(tm.getBackgroundColor(), 89));
            handle.setCornerRadius(Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    dragHandle.getContext()
                            .getResources().getDisplayMetrics())));
            dragHandle.setBackground(handle);
        }

        TextView title = view.findViewById(2131364141);
        title.setTypeface(fm.getBoldFont());
        title.setTextColor(tm.getBodyTextColor());

        TextView done = view.findViewById(2131362020);
        done.setTypeface(fm.getBoldFont());
        done.setTextColor(tm.getBackgroundColor());
        done.setOnClickListener(new ClickDispatcher(3, this));

        View dimDivider = view.findViewById(2131364261);
        // Divider alpha is 26 (about 10%) or 36 (about 14%).
        dimDivider.setBackgroundColor(tm.isClassic()
                ? colorWithAlpha(tm.getBodyTextColor(), 26)
                : colorWithAlpha(tm.getBackgroundColor(), 36));

        categories = OpusCategories.builtinCategories();
        // Every count starts at -1, which the adapter draws as a placeholder until a real count is
        // stored.
        for (Object object : categories) {
            ((CategoryInfo) object).appCount = -1;
        }

        selectedKeys.clear();
        selectedKeys.addAll(
                OpusCategories.getEnabledBuiltinCategories(
                        context.getSharedPreferences(
                                "opus_categories", 0)));

        // selectedKeys is passed by reference, so the adapter sees the same set.
        adapter = new CategoryAdapter(context, categories, selectedKeys,
                new ListenerAdapter(6, this)
        );

        RecyclerView rv = view.findViewById(2131363278);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // With no item animator, each notifyItemChanged as counts arrive redraws without a change
        // animation.
        rv.setItemAnimator(null);

        // appCount serves as the loop index over categories.
        int appCount = 0;
        if (categories != null && adapter != null) {
            HashMap cachedCounts = null;
            if (OpusCategories.cachedMap != null) {
                // cachedTime acts as an expiry: once the clock passes it, the shared cache is
                // discarded.
                if (System.currentTimeMillis() > OpusCategories.cachedTime) {
                    OpusCategories.cachedMap = null;
                    OpusCategories.cachedTime = 0L;
                } else {
                    // This code reads a copy, so changes to the shared map cannot affect the loop.
                    cachedCounts = new HashMap(
                            OpusCategories.cachedMap);
                }
            }

            // With no usable cache, counts are computed on a new thread from the application
            // context and the method returns early, leaving the placeholders.
            if (cachedCounts == null || cachedCounts.isEmpty()) {
                Thread thread = new Thread(
                        new DeferredTask(this, categories,
                                requireContext().getApplicationContext(), 2),
                        "opus-add-categories-counts");
                thread.start();
                return;
            }

            while (appCount < categories.size()) {
                CategoryInfo cat =
                        (CategoryInfo) categories.get(appCount);
                Integer count = (Integer) cachedCounts.get(cat.name);
                if (count != null) {
                    cat.appCount = count;
                    // +1 skips the header row, so category 0 is adapter position 1; categories
                    // missing from the cache keep -1.
                    adapter.notifyItemChanged(appCount + 1);
                }
                appCount++;
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        if (changed && listener != null) {
            listener.refresh();
        }
    }
}
