/*
 * Shows a filterable, checkable list of apps for picking the members of a category. The
 * constructor keeps a master copy of the rows and a set of checked package names. Setting
 * searchQuery or categoryFilter and then calling applyFilter rebuilds the visible list from the
 * master copy. Each bind paints the row's label and icon, starts an icon load, and draws a filled
 * check badge or an outlined ring from the checked set. It also dims unchecked rows while
 * limitReached is true and gives every row a click handler built from this adapter, the row and
 * its holder.
 */
package app.launcher.ui2;

import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import app.hub.CategoryIndex;
import app.icon.load.IconDispatcher;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;
import icons.DimensionHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public final class AppPickerAdapter extends RecyclerAdapter {
    public final Context appContext;
    /**
     * Rows on screen: the part of sourceItems that passes applyFilter. getItemCount and the bind
     * position both index into this list, not the master copy.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * Checked package names, held in the adapter's own set so that later changes to the caller's
     * set do not reach it. Bind reads it to pick the badge and decide on dimming.
     */
    public final HashSet selectedPackages = new HashSet();
    public final PackageSelectionListener selectionListener;
    /**
     * While true, rows not yet checked are drawn at 40% opacity, so only checked rows look active
     * once the selection is full.
     */
    public boolean limitReached = false;
    /**
     * Trimmed search text. An empty query lets every label through.
     */
    public String searchQuery = "";
    /**
     * Category a row's package must map to. Null turns category filtering off.
     */
    public String categoryFilter = null;
    public final ArrayList sourceItems;

    public AppPickerAdapter(Context context, ArrayList arrayList, HashSet hashSet, PackageSelectionListener packageSelectionListener) {
        this.appContext = context.getApplicationContext();
        // Master list that filtering always starts from, copied so that edits to the caller's list
        // do not change it.
        this.sourceItems = new ArrayList(arrayList);
        this.allItems.addAll(this.sourceItems);
        this.selectedPackages.addAll(hashSet);
        this.selectionListener = packageSelectionListener;
    }

    /**
     * Both filters must pass. For example, query "Ma" with categoryFilter "games" keeps a row
     * labelled "Maps" only if its package maps to "games" in CategoryIndex.packageCategories.
     */
    public final void applyFilter() {
        String lowerCase = this.searchQuery.toLowerCase(Locale.ROOT);
        this.allItems.clear();
        Iterator it = this.sourceItems.iterator();
        while (it.hasNext()) {
            DelayedAction delayedAction = (DelayedAction) it.next();
            // Matching is case-insensitive under Locale.ROOT. A row with a null label is dropped
            // whenever the query is non-empty.
            if (lowerCase.isEmpty() || (delayedAction.label != null && delayedAction.label.toLowerCase(Locale.ROOT).contains(lowerCase))) {
                // A package with no category entry looks up null, which never equals a non-null
                // filter, so it is hidden while any category is chosen.
                if (this.categoryFilter == null || this.categoryFilter.equals((String) CategoryIndex.packageCategories.get(delayedAction.packageName))) {
                    this.allItems.add(delayedAction);
                }
            }
        }
        // The whole list may have changed, so every row is rebound rather than changes being
        // reported item by item.
        notifyDataSetChanged();
    }

    @Override // itemtouch.RecyclerAdapter
    public final int getItemCount() {
        return this.allItems.size();
    }

    @Override // itemtouch.RecyclerAdapter
    public final ItemView onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_app_picker, viewGroup, false));
    }

    @Override // itemtouch.RecyclerAdapter
    public final void onBindViewHolder(ItemView itemView, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) itemView;
        int dpToPx;
        DimensionHelper dimensionHelper = DimensionHelper.getInstance(this.appContext);
        ImageView imageView = appViewHolder.iconView;
        dimensionHelper.applyIconSize(imageView, 8);
        dimensionHelper.applyPadding(appViewHolder.itemView, 11);
        DelayedAction delayedAction = (DelayedAction) this.allItems.get(i);
        ThemeManager themeManager = ThemeManager.getInstance(this.appContext);
        FontManager fontManager = FontManager.getInstance(this.appContext);
        appViewHolder.labelView.setText(delayedAction.label);
        appViewHolder.labelView.setTypeface(fontManager.getBoldFont());
        appViewHolder.labelView.setTextColor(themeManager.getBodyTextColor());
        // Recycled holders still show their previous icon, so it is cleared before the
        // asynchronous load fills it in.
        appViewHolder.iconView.setImageDrawable(null);
        IconDispatcher.getInstance(this.appContext).loadIcon(delayedAction.packageName, delayedAction.className, null, new InsetsListener(9, appViewHolder.iconView));
        boolean contains = this.selectedPackages.contains(delayedAction.packageName);
        Drawable drawable;
        // Selected: filled circle with a check mark; otherwise an outlined ring
        if (contains) {
            // The badge is 20dp square. At a density of 2.0 that is 40px, giving a circle of
            // radius 20 centred at (20,20).
            dpToPx = dpToPx(20.0f, this.appContext);
            Bitmap createBitmap = Bitmap.createBitmap(dpToPx, dpToPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(1);
            paint.setColor(themeManager.getBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            float f = dpToPx;
            canvas.drawCircle(f / 2.0f, f / 2.0f, f / 2.0f, paint);
            Paint paint2 = new Paint(1);
            paint2.setColor(-1);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(dpToPx(1.6f, this.appContext));
            paint2.setStrokeCap(Paint.Cap.ROUND);
            paint2.setStrokeJoin(Paint.Join.ROUND);
            Path path = new Path();
            // The check mark is scaled to the badge. For a 40px badge it runs from (10,20) down to
            // (17.2,30) and up to (30,10), stroked in white with round caps and joins.
            path.moveTo(f * 0.25f, f / 2.0f);
            path.lineTo(f * 0.43f, f - (f * 0.25f));
            path.lineTo(f - (0.25f * f), f * 0.25f);
            canvas.drawPath(path, paint2);
            Paint paint3 = new Paint(1);
            paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
            drawable = new BitmapDrawable(this.appContext.getResources(), createBitmap);
        } else {
            // Unchecked rows get a GradientDrawable with a thin outline of the same 20dp size
            // instead of a bitmap.
            GradientDrawable createShape = androidx.datastore.preferences.protobuf.T_2.l(1, 0);
            // Masking with 0xFFFFFF keeps the background colour's RGB, and OR-ing
            // Integer.MIN_VALUE sets alpha to 0x80, giving roughly half opacity.
            createShape.setStroke(dpToPx(1.0f, this.appContext), (themeManager.getBackgroundColor() & 16777215) | Integer.MIN_VALUE);
            dpToPx = dpToPx(20.0f, this.appContext);
            createShape.setSize(dpToPx, dpToPx);
            drawable = createShape;
        }
        appViewHolder.checkView.setBackground(drawable);
        // Only rows that would add to a full selection are dimmed. Checked rows keep full opacity
        // so they can still be unchecked.
        boolean z = this.limitReached && !contains;
        appViewHolder.rootView.setAlpha(z ? 0.4f : 1.0f);
        appViewHolder.rootView.setClickable(!z);
        appViewHolder.rootView.setOnClickListener(new ClickHandler(this, delayedAction, appViewHolder, 1));
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is rounded to the nearest pixel. For
     * example, 1.6dp at a density of 2.75 is 4.4, which rounds to 4.
     */
    public static int dpToPx(float f, Context context) {
        return Math.round(TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics()));
    }
}
