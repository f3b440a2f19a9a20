/*
 * Binds a private copy of a LauncherItem list into ItemViewHolder cells, choosing in i one of
 * three layouts per position: an empty slot, a folder, or an app or shortcut. Folder cells draw a
 * 2x2 preview of up to four sorted, filtered children, or an empty-folder icon, plus a badge total
 * over all children. App and shortcut cells tag the icon view with a key built from the item and
 * load the icon asynchronously, non-web shortcuts through a shared two-thread pool. Every bind
 * first resizes the cell through bindSizes from sizeLimit.
 */
package app.folder;

import C1.M_2;
import C1.n0_2;

import app.badges.BadgeStore;
import app.drawer.ImageLoadCallback;
import app.feedback.PressTouchListener;
import app.icon.load.IconDispatcher;
import app.icon.load.NamedDaemonThreadFactory;
import app.launcher.ui2.ItemFilter;
import app.launcher2.VaultManager;
import opus.category.OpusCategories;
import app.sorting.ArticleComparator;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.zones.GradientStrokeDrawable;

import icons.DimensionHelper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.UserHandle;
import android.support.v4.media.session.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import l.O0_2;

public final class FolderAdapter extends M_2 {
    /**
     * The adapter's own copy of the items; positions given to i, the listeners and replaceItem all
     * index into it.
     */
    public final ArrayList items;
    public final HubFragment owner;
    /**
     * Read only when binding empty slots; setSelectionMode keeps it and those slots in step.
     */
    public boolean selectionMode = false;
    public boolean showLabels = false;
    /**
     * Upper bound in pixels on the cell's icon frame; the Integer.MAX_VALUE default leaves the
     * 50dp size in place, and bindSizes ignores values of zero or less.
     */
    public int sizeLimit = Integer.MAX_VALUE;
    /**
     * Static, so this pool of two threads is shared by every adapter instance; non-web shortcut
     * icons are loaded on it.
     */
    public static final ExecutorService imageExecutor = Executors.newFixedThreadPool(2, new NamedDaemonThreadFactory(1));

    public FolderAdapter(ArrayList arrayList, HubFragment hubFragment) {

        // Later changes to the caller's list do not show here; the copy is shallow, so the
        // LauncherItem objects themselves are shared.
        this.items = new ArrayList(arrayList);
        this.owner = hubFragment;
    }

    /**
     * bl is whether the item is a shortcut and bl2 whether it is a web app, as i passes them.
     * Non-shortcuts lose the icon plate, padding and corner badge. Shortcuts get the badge, plus a
     * plate with 8dp of padding unless they are web apps or the theme is classic.
     */
    public static void styleIcon(ItemViewHolder itemViewHolder, boolean bl, boolean bl2) {
        if (!bl) {
            itemViewHolder.iconView.setBackground(null);
            itemViewHolder.iconView.setPadding(0, 0, 0, 0);
            itemViewHolder.badgeView.setVisibility(8);
            return;
        }
        View view = itemViewHolder.a;
        ImageView imageView = itemViewHolder.badgeView;
        View view2 = itemViewHolder.iconView;
        Context context = view.getContext();
        ThemeManager themeManager = ThemeManager.getInstance(context);
        float f = context.getResources().getDisplayMetrics().density;
        int n = themeManager.getBackgroundColor();
        if (bl2) {
            view2.setBackground(null);
            view2.setPadding(0, 0, 0, 0);
        } else if (themeManager.isClassic()) {
            view2.setBackground(null);
            view2.setPadding(0, 0, 0, 0);
        } else {
            view2.setBackground(FolderAdapter.createIconBackground(themeManager, f));
            int padding = (int)(8.0f * f);
            view2.setPadding(padding, padding, padding, padding);
        }
        GradientDrawable drawable = T_2.l(1, n);
        // The cast truncates, so at density 0.75 the stroke would be 0 px; Math.max keeps at least
        // 1 px.
        drawable.setStroke(Math.max(1, (int)(1.0f * f)), themeManager.getTextColor());
        imageView.setBackground(drawable);
        // The badge image differs for web apps and other shortcuts, and both are tinted with the
        // theme text colour.
        imageView.setImageResource(bl2 ? 2131231217 : 2131231181);
        imageView.setColorFilter(themeManager.getTextColor(), PorterDuff.Mode.SRC_IN);
        imageView.setVisibility(0);
    }

    /**
     * Mirrors the vertical layout bindSizes produces: a 6dp top margin, the frame capped by n
     * (50dp when n is zero or less), a round(4 * density) gap and round(34 * density) for the
     * label. At density 2 the two rounded terms add 8 + 68 = 76 px.
     */
    public static int computeItemHeight(Context context, int n) {
        float f = context.getResources().getDisplayMetrics().density;
        int n2 = DimensionHelper.getInstance(context).dpToPx(6.0f);
        int n3 = DimensionHelper.getInstance(context).dpToPx(50.0f);
        int n4 = n > 0 ? Math.min(n3, n) : n3;
        n = Math.round(4.0f * f);
        return n2 + n4 + n + Math.round(34.0f * f);
    }

    /**
     * Removes the preview grid and empty-folder icon that a folder bind adds to the icon's parent,
     * and the plate set there, so a reused holder shows no leftovers.
     */
    public static void clearMiniIcons(ItemViewHolder itemViewHolder) {
        ViewGroup viewGroup = (ViewGroup)itemViewHolder.iconView.getParent();
        if (viewGroup == null) return;
        // Walking from the last child down keeps the indices of children not yet visited stable as
        // views are removed.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            Object tag = viewGroup.getChildAt(i).getTag();
            if ("folder_mini_grid".equals(tag) || "folder_empty_icon".equals(tag)) {
                viewGroup.removeViewAt(i);
            }
        }
        viewGroup.setBackground(null);
    }

    /**
     * Classic themes get a flat rounded rectangle with a 13 * density radius filled with the
     * tinted overlay. Other themes get a GradientStrokeDrawable from the two wallpaper colours
     * with a 7 * density radius and a stroke of at least 1 px.
     */
    public static Drawable createIconBackground(ThemeManager themeManager, float f) {
        if (themeManager.isClassic()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(13.0f * f);
            drawable.setColor(themeManager.getTintedOverlay(217));
            return drawable;
        }
        int n = themeManager.getWallpaperFilterColor(128);
        int n2 = themeManager.getWallpaperSecondaryColor(128);
        float f2 = Math.max(1.0f, 1.0f * f);
        return new GradientStrokeDrawable(n, n2, f2, 7.0f * f, themeManager.getSheetColor(), 2);
    }

    /**
     * Items without a package name load nothing and leave the view as it was.
     */
    public static void loadAppIcon(ImageView imageView, LauncherItem launcherItem, Context context) {
        String string2 = launcherItem.packageName;
        if (string2 == null) {
            return;
        }
        // The key pairs package and user serial, such as "pkg@10"; it is stored on the view under
        // the tag id the item cells use and handed to the callback too.
        String string4 = string2 + "@" + launcherItem.userSerial;
        imageView.setTag(2131363481, string4);
        IconDispatcher.getInstance(context).loadIcon(string2, launcherItem.activityName, launcherItem.userHandle, new ImageLoadCallback(string4, imageView, 2));
    }

    @Override
    public final int c() {
        return this.items.size();
    }

    @Override
    public final void i(n0_2 itemView, int n) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)itemView;
        View view = itemViewHolder.a;
        ImageView imageView = itemViewHolder.lockView;
        TextView textView = itemViewHolder.labelView;
        ImageView imageView2 = itemViewHolder.iconView;
        View view2 = itemViewHolder.selectionView;
        // A reused item view can carry alpha, scale or translation from earlier use, so these are
        // reset before any branch binds it.
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        LauncherItem launcherItem = (LauncherItem)this.items.get(n);
        if (launcherItem.isEmpty()) {
            this.bindSizes(itemViewHolder);
            FolderAdapter.clearMiniIcons(itemViewHolder);
            imageView2.setVisibility(8);
            itemViewHolder.badgeView.setVisibility(8);
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            textView.setVisibility(8);
            ViewGroup parent = (ViewGroup)imageView2.getParent();
            if (parent instanceof FrameLayout) {
                b_2.w((FrameLayout)parent);
            }
            if (this.selectionMode) {
                // The 150 ms fade starts only when the overlay is not yet visible, so rebinding a
                // slot already in selection mode does not restart it.
                if (view2.getVisibility() != 0) {
                    view2.setAlpha(0.0f);
                    view2.setVisibility(0);
                    view2.animate().alpha(1.0f).setDuration(150L).start();
                }
            } else {
                view2.setVisibility(8);
            }
            // Empty slots take no click; a long press opens the hub menu at the slot's centre.
            // Returning here means the press touch listener at the end is never set on empty
            // slots.
            view.setOnClickListener(null);
            view.setOnLongClickListener(new ActionLongClickListener(0, this));
            return;
        }
        if (launcherItem.isFolder()) {
            this.bindSizes(itemViewHolder);
            view2.setVisibility(8);
            if (imageView != null) {
                imageView.setVisibility(8);
            }
            FolderAdapter.styleIcon(itemViewHolder, false, false);
            imageView2.setImageDrawable(null);
            // Invisible rather than gone, so the icon view keeps its space in the layout while the
            // preview is added over it.
            imageView2.setVisibility(4);
            ViewGroup parent = (ViewGroup)imageView2.getParent();
            if (parent != null) {
                // Same removal as clearMiniIcons, except the parent then gets a fresh plate
                // instead of a cleared background.
                for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                    Object tag = parent.getChildAt(i).getTag();
                    if ("folder_mini_grid".equals(tag) || "folder_empty_icon".equals(tag)) {
                        parent.removeViewAt(i);
                    }
                }
            }
            Context context = view.getContext();
            ThemeManager themeManager = ThemeManager.getInstance(context);
            float f = context.getResources().getDisplayMetrics().density;
            int color = themeManager.getBackgroundColor();
            if (parent != null) {
                parent.setBackground(FolderAdapter.createIconBackground(themeManager, f));
            }
            ArrayList folderItems = (ArrayList)launcherItem.getFolderItems();
            // Emptiness is tested before filtering, so a folder whose children are all filtered
            // out still gets the grid with four blank cells, not this icon.
            if (folderItems.isEmpty()) {
                ImageView emptyIcon = new ImageView(context);
                emptyIcon.setTag("folder_empty_icon");
                emptyIcon.setImageResource(2131231140);
                emptyIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                emptyIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int padding = (int)(10.0f * f);
                emptyIcon.setPadding(padding, padding, padding, padding);
                if (parent != null) {
                    parent.addView(emptyIcon, new FrameLayout.LayoutParams(-1, -1));
                }
            } else {
                // Sorting and filtering work on a copy, leaving the folder's own child list in its
                // order.
                ArrayList sortedItems = new ArrayList(folderItems);
                sortedItems.sort(new ArticleComparator(20));
                VaultManager vaultManager = VaultManager.getInstance(context);
                sortedItems.removeIf(new ItemFilter(vaultManager, 2));
                // 2x2 preview grid of the first folder items
                LinearLayout grid = new LinearLayout(context);
                grid.setOrientation(1);
                grid.setTag("folder_mini_grid");
                // n2 is 4 * density padding here and is then reused as the 3 * density gap between
                // rows and between columns.
                int n2 = (int)(4.0f * f);
                grid.setPadding(n2, n2, n2, n2);
                n2 = (int)(3.0f * f);
                for (int row = 0; row < 2; ++row) {
                    LinearLayout linearLayout = O0_2.c(context, 0);
                    // Height 0 with weight 1 lets the two rows split the grid height evenly; the
                    // cells below do the same with width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                    if (row == 1) {
                        layoutParams.topMargin = n2;
                    }
                    linearLayout.setLayoutParams(layoutParams);
                    for (int col = 0; col < 2; ++col) {
                        ImageView imageView3 = new ImageView(context);
                        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
                        if (col == 1) {
                            cellParams.leftMargin = n2;
                        }
                        imageView3.setLayoutParams(cellParams);
                        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Cells fill row by row: 0 top-left, 1 top-right, 2 bottom-left, 3
                        // bottom-right. With three children, index 3 finds no item and stays blank
                        // but is still added, so the layout keeps its 2x2 shape.
                        int index = row * 2 + col;
                        if (index < sortedItems.size()) {
                            LauncherItem child = (LauncherItem)sortedItems.get(index);
                            String string2;
                            // Shortcuts with an icon id get the key "sc:" + id + "@" + serial; web
                            // apps load through OpusCategories and the rest on imageExecutor.
                            // Everything else, including shortcuts without an icon id, goes
                            // through loadAppIcon.
                            if (child.isShortcut() && (string2 = child.iconId) != null) {
                                String string3 = "sc:" + string2 + "@" + child.userSerial;
                                Context applicationContext = context.getApplicationContext();
                                imageView3.setTag(2131363481, string3);
                                imageView3.setImageDrawable(null);
                                if (child.webApp) {
                                    OpusCategories.loadShortcutIcon(context, imageView3, string2, child.label, child.webUrl, string3);
                                } else {
                                    imageExecutor.execute(new BackgroundTask(this, applicationContext, string2, imageView3, string3, child, context));
                                }
                            } else {
                                FolderAdapter.loadAppIcon(imageView3, child, context);
                            }
                        }
                        linearLayout.addView(imageView3);
                    }
                    grid.addView(linearLayout);
                }
                if (parent != null) {
                    parent.addView(grid, new FrameLayout.LayoutParams(-1, -1));
                }
            }
            if (this.showLabels) {
                String folderName = launcherItem.folderName;
                textView.setText(folderName == null ? "Folder" : folderName);
                ThemeManager theme = ThemeManager.getInstance(view.getContext());
                // Classic's plain wallpaper is drawn in the text colour, so its labels take the other tone (body text).
                int textColor = theme.isClassic() ? theme.getBodyTextColor() : theme.getTextColor();
                // 204 of 255 keeps the text colour at about 80% opacity.
                textView.setTextColor(Color.argb(204, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
                textView.setTypeface(FontManager.getInstance(view.getContext()).getBoldFont());
                textView.setVisibility(0);
            } else {
                textView.setVisibility(8);
            }
            if (parent instanceof FrameLayout) {
                Context badgeContext = view.getContext();
                // The total covers every child, not just the filtered preview list; children
                // without a package name or with isNotificationBadgeBlocked true are skipped, and
                // a missing user handle counts as hash 0.
                ArrayList children = (ArrayList)launcherItem.getFolderItems();
                int size = children.size();
                int total = 0;
                for (int i = 0; i < size; i++) {
                    LauncherItem child = (LauncherItem)children.get(i);
                    String packageName = child.packageName;
                    if (packageName == null || AppUtils.isNotificationBadgeBlocked(badgeContext, packageName)) continue;
                    UserHandle userHandle = child.userHandle;
                    int userHash = userHandle != null ? userHandle.hashCode() : 0;
                    total += BadgeStore.instance.getBadgeCount(packageName, userHash);
                }
                b_2.c(total, (FrameLayout)parent);
            }
            view.setOnClickListener(new ItemClickListener(this, itemViewHolder, 1));
            view.setOnLongClickListener(new ItemLongClickListener(this, itemViewHolder, 1));
        } else {
            this.bindSizes(itemViewHolder);
            FolderAdapter.clearMiniIcons(itemViewHolder);
            view2.setVisibility(8);
            FolderAdapter.styleIcon(itemViewHolder, launcherItem.isShortcut(), launcherItem.webApp);
            String packageName = launcherItem.packageName;
            String activityName = launcherItem.activityName;
            // Example key: package p, activity A, another user with serial 10, a shortcut gives
            // "p/A_u10_sc"; a null package starts from an empty string and an empty activity adds
            // no slash.
            StringBuilder builder = new StringBuilder(packageName == null ? "" : packageName);
            if (activityName != null && !activityName.isEmpty()) {
                builder.append('/');
                builder.append(activityName);
            }
            if (launcherItem.isOtherUser) {
                builder.append("_u");
                builder.append(launcherItem.userSerial);
            }
            if (launcherItem.isShortcut()) {
                builder.append("_sc");
            }
            String key = builder.toString();
            imageView2.setTag(2131363481, key);
            // The old image is cleared before loading starts, so a reused view shows nothing until
            // the new icon arrives.
            imageView2.setImageDrawable(null);
            imageView2.setVisibility(0);
            String iconId;
            // Shortcuts with an icon id load through OpusCategories for web apps and on
            // imageExecutor otherwise; other items load through IconDispatcher only when they have
            // a package name, or stay blank.
            if (launcherItem.isShortcut() && (iconId = launcherItem.iconId) != null) {
                Context applicationContext = view.getContext().getApplicationContext();
                if (launcherItem.webApp) {
                    OpusCategories.loadShortcutIcon(applicationContext, itemViewHolder.iconView, iconId, launcherItem.label, launcherItem.webUrl, key);
                } else {
                    imageExecutor.execute(new BackgroundTask(applicationContext, iconId, itemViewHolder, key, packageName, activityName, launcherItem));
                }
            } else if (packageName != null) {
                IconDispatcher.getInstance(view.getContext()).loadIcon(packageName, activityName, launcherItem.userHandle, new IconTarget(itemViewHolder, key, 1));
            }
            if (imageView != null && packageName != null) {
                // n, the bound position, is no longer needed and becomes a visibility value: 0
                // shows the lock when the vault reports the package locked, 8 hides it.
                n = VaultManager.getInstance(view.getContext()).isLocked(packageName) ? 0 : 8;
                imageView.setVisibility(n);
            }
            ViewGroup parent = (ViewGroup)imageView2.getParent();
            if (parent instanceof FrameLayout) {
                UserHandle userHandle = launcherItem.userHandle;
                n = userHandle != null ? userHandle.hashCode() : 0;
                b_2.b((FrameLayout)parent, packageName, n);
            }
            if (this.showLabels) {
                textView.setText(launcherItem.label);
                ThemeManager theme = ThemeManager.getInstance(view.getContext());
                n = theme.isClassic() ? theme.getBodyTextColor() : theme.getTextColor();
                textView.setTextColor(Color.argb(204, Color.red(n), Color.green(n), Color.blue(n)));
                textView.setTypeface(FontManager.getInstance(view.getContext()).getBoldFont());
                textView.setVisibility(0);
            } else {
                textView.setVisibility(8);
            }
            view.setOnClickListener(new ItemClickListener(this, itemViewHolder, 0));
            view.setOnLongClickListener(new ItemLongClickListener(this, itemViewHolder, 0));
        }
        // Reached only by folder and app cells, since the empty-slot branch returns earlier.
        view.setOnTouchListener(new PressTouchListener(0));
    }

    @Override
    public final n0_2 j(ViewGroup viewGroup, int n) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558545, viewGroup, false));
    }

    /**
     * The frame becomes a min(50dp, sizeLimit) square, and the icon, badge and lock shrink by the
     * same ratio. Example: if dpToPx(50) is 150 and sizeLimit is 75, the ratio is 0.5, so a 42 px
     * badge becomes 21 px.
     */
    public final void bindSizes(ItemViewHolder itemViewHolder) {
        View view = itemViewHolder.a;
        TextView textView = itemViewHolder.labelView;
        Context context = view.getContext();
        DimensionHelper dimensionHelper = DimensionHelper.getInstance(context);
        float f = context.getResources().getDisplayMetrics().density;
        View frameLayout = view.findViewById(2131362570);
        int n = DimensionHelper.getInstance(context).dpToPx(50.0f);
        if (this.sizeLimit > 0) {
            n = Math.min(n, this.sizeLimit);
        }
        int n2 = dimensionHelper.dpToPx(6.0f);
        // Scale factor of the limited icon size against the default one
        float f2 = (float)n / Math.max(1, dimensionHelper.dpToPx(50.0f));
        if (frameLayout != null) {
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                // Params are written only when they differ, since each setLayoutParams requests a
                // new layout pass; height is not compared because it is always set together with
                // width.
                if (params.width != n || params.topMargin != n2) {
                    params.width = n;
                    params.height = n;
                    params.topMargin = n2;
                    frameLayout.setLayoutParams(params);
                }
            }
        }
        View view2 = itemViewHolder.iconView;
        int iconSize = Math.round(dimensionHelper.dpToPx(48.0f) * f2);
        if (view2 != null) {
            ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
            if (layoutParams != null && (layoutParams.width != iconSize || layoutParams.height != iconSize)) {
                layoutParams.width = iconSize;
                layoutParams.height = iconSize;
                view2.setLayoutParams(layoutParams);
            }
        }
        int badgeSize = Math.round(dimensionHelper.dpToPx(14.0f) * f2);
        ImageView[] viewArray = new ImageView[]{itemViewHolder.badgeView, itemViewHolder.lockView};
        for (ImageView imageView : viewArray) {
            if (imageView == null) continue;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null && (layoutParams.width != badgeSize || layoutParams.height != badgeSize)) {
                layoutParams.width = badgeSize;
                layoutParams.height = badgeSize;
                imageView.setLayoutParams(layoutParams);
            }
        }
        // The label sits just below the frame at margin plus frame size plus round(4 * density),
        // the same gap computeItemHeight counts.
        int labelTop = Math.round(f * 4.0f) + (n2 + n);
        if (textView != null) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
                if (params.topMargin != labelTop) {
                    params.topMargin = labelTop;
                    textView.setLayoutParams(layoutParams);
                }
            }
        }
        int height = FolderAdapter.computeItemHeight(context, this.sizeLimit);
        if (view.getMinimumHeight() != height) {
            view.setMinimumHeight(height);
        }
    }

    public final ArrayList getItems() {
        // Returns a copy, so callers cannot change the adapter's list through it.
        return new ArrayList(this.items);
    }

    public final void setSelectionMode(boolean bl) {
        // Nothing happens when the mode is unchanged; otherwise only empty-slot positions go to g,
        // since only they read the flag when bound.
        if (this.selectionMode == bl) {
            return;
        }
        this.selectionMode = bl;
        for (int i = 0; i < this.items.size(); ++i) {
            if (!((LauncherItem)this.items.get(i)).isEmpty()) continue;
            this.g(i);
        }
    }

    public final void replaceItem(int n, LauncherItem launcherItem) {
        // Positions outside the list are ignored without error, and no refresh call is made here.
        if (n >= 0 && n < this.items.size()) {
            this.items.set(n, launcherItem);
        }
    }

}
