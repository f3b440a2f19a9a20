/*
 * Builds a launcher folder popup and its rename UIs on top of a host that supplies the Context,
 * the ThemeManager (getPositioner) and the FontManager (buildPopup). showFolderDialog assembles a
 * Dialog from a header (badge, title, count, close), a hairline separator and a fixed grid of 3
 * rows by 4 columns. Each filled cell gets click, long-press and touch listeners that receive this
 * instance, so they share the public drag fields below, and reset returns those fields to their
 * idle state. Renaming goes either inline, where showInlineRename swaps the header title for an
 * EditText committed by RenameLabelTask, or through showRenameDialog, which renameItem calls for a
 * folder name.
 */
package app.folder;

import app.layout.LayoutChangeListener;
import zennotec.launcher.opus.R;

import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.ActionLongClickListener;
import app.launcher.ui2.ClickHandler;
import app.launcher.ui2.ItemFilter;
import app.calculator.InputActionListener;
import app.dispatch.FocusChangeDispatcher;
import app.dispatch.KeyboardSheet;
import app.images.effects.WallpaperHelper;
import app.icon.load.IconDispatcher;
import app.agenda.LabelCache;
import app.countrypicker.DragTouchListener;
import app.drawer.ImageLoadCallback;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.launcher2.VaultManager;
import app.stopwatch.ui.HideViewAction;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;
import app.zones.DialogDismissListener;
import icons.DimensionHelper;
import opus.category.OpusCategories;
import app.sorting.ArticleComparator;
import drawable.OutlinedBackgroundDrawable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.media.session.b_2;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.layout.LayoutFactory;

/**
 * One instance serves one host, and its drag fields describe at most one popup at a time, because
 * every listener built in showFolderDialog receives this same object.
 */
public final class FolderPopup {
    /**
     * The dialog and content references are public so the listener classes can reach them; reset
     * only nulls them and never dismisses the dialog.
     */
    public Dialog folderDialog;

    public final TooltipHost host;
    public LinearLayout contentLayout;
    public View draggedView;
    /**
     * Touch coordinates for drag handling; reset leaves these four untouched, so they keep their
     * last values until the next gesture writes them.
     */
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public WallpaperHelper pendingIcon;
    /**
     * Gesture flags; reset sets all three back to false.
     */
    public boolean dragActive;
    public boolean dropPending;
    public boolean hovering;

    /**
     * Items involved in a drag; reset clears all three together with the views.
     */
    public LauncherItem pendingItem;
    public LauncherItem draggedItem;
    public LauncherItem targetItem;
    public View anchorView;
    /**
     * The host is stored, and each method asks it again for context, theme and fonts, so a theme
     * change between calls is picked up.
     */
    public FolderPopup(TooltipHost host) {
        this.host = host;
    }

    /**
     * Cancelling first stops an in-flight animation from continuing toward its old target; the new
     * 180 ms translation animator is then handed to T_2.u.
     */
    public static void animateTranslation(View v, float x, float y) {
        v.animate().cancel();
        T_2.u(v.animate()
                .translationX(x).translationY(y)
                .setDuration(180));
    }

    /**
     * Joins id, position and package with '#', using an empty string for a null part; id "a",
     * position 5 and package "com.x" give "a#5#com.x", and null id and package give "#5#". Items
     * that match in all three parts get the same key.
     */
    public static String buildItemKey(LauncherItem item) {
        return (item.id != null ? item.id : "") + "#" + item.position + "#" +
                (item.packageName != null ? item.packageName : "");
    }

    /**
     * Sorts the folder's own list in place, so getFolderItems must return an ArrayList or the
     * casts throw ClassCastException. Positions are then rewritten in sorted order. Since row * 4
     * + col equals i, each position ends up equal to its list index; i = 6 gives col 2 and row 1,
     * so 1 * 4 + 2 = 6.
     */
    public static void sortFolderItems(LauncherItem folder) {
        // A null folder or an empty list returns before any cast of a non-empty list or any sort
        // happens.
        if (folder == null || ((ArrayList<LauncherItem>) folder.getFolderItems()).isEmpty()) return;
        List<LauncherItem> items = folder.getFolderItems();
        ArticleComparator comparator = new ArticleComparator(22);
        // Sort items
        ((ArrayList<LauncherItem>) items).sort(comparator);
        // Reassign positions
        for (int i = 0; i < ((ArrayList<LauncherItem>) items).size(); i++) {
            int col = i % 4;
            int row = i / 4;
            ((ArrayList<LauncherItem>) items).get(i).position = row * 4 + col;
        }
    }

    /**
     * Builds a pill-shaped TextView button. In the classic theme, primary is solid background
     * color with text color, and secondary is body text at 8% alpha. Otherwise, primary is a fill
     * at 56/255 alpha with a full-color stroke, and secondary is transparent with a stroke at
     * 102/255 and text at 178/255. The LinearLayout.LayoutParams it sets are what showRenameDialog
     * later casts to add a margin.
     */
    public static TextView createFolderButton(Context context, String text, boolean primary, ThemeManager theme, FontManager fontManager, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTypeface(fontManager.getBoldFont());
        button.setTextSize(13f);
        button.setLetterSpacing(0.04f);
        button.setGravity(android.view.Gravity.CENTER);
        // The dp values become pixels by multiplying with density and truncating; at density 2.0
        // that is 32 px horizontal and 16 px vertical padding.
        int hPad = (int) (16 * density);
        int vPad = (int) (8 * density);
        button.setPadding(hPad, vPad, hPad, vPad);
        button.setClickable(true);
        button.setFocusable(true);
        GradientDrawable pill = new GradientDrawable();
        pill.setCornerRadius(20 * density);
        if (theme.isClassic()) {
            if (primary) {
                pill.setColor(theme.getBackgroundColor());
                button.setTextColor(theme.getTextColor());
            } else {
                pill.setColor(withAlpha(theme.getBodyTextColor(), 0.08f));
                button.setTextColor(theme.getBodyTextColor());
            }
        } else {
            if (primary) {
                pill.setColor(Color.argb(56, Color.red(theme.getBackgroundColor()), Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor())));
                // Math.max keeps the stroke at least 1 px on low-density screens; density 0.75
                // truncates to 0, which becomes 1.
                pill.setStroke(Math.max(1, (int) (1 * density)), theme.getBackgroundColor());
                button.setTextColor(theme.getBackgroundColor());
            } else {
                pill.setColor(Color.TRANSPARENT);
                pill.setStroke(Math.max(1, (int) (1 * density)), 
                    Color.argb(102, Color.red(theme.getBackgroundColor()), Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor())));
                button.setTextColor(Color.argb(178, Color.red(theme.getBodyTextColor()), Color.green(theme.getBodyTextColor()), Color.blue(theme.getBodyTextColor())));
            }
        }
        button.setBackground(pill);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte with alpha * 255, truncated and clamped to
     * 0..255. Color 0xFF112233 with 0.5 gives 127, so 0x7F112233; an alpha above 1 clamps to 255
     * and a negative one to 0.
     */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, (int) (alpha * 255))) << 24);
    }

    /** Apply a subtle theme-tinted backdrop frame to the icon. */
    public final void applyIconFrame(ImageView img, Context context) {
        ThemeManager theme = host.getPositioner();
        float d = context.getResources().getDisplayMetrics().density;
        int color = theme.getBackgroundColor();
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(7 * d);
        // Fill at 20/255 and stroke at 77/255 of the theme background color, with a stroke of at
        // least 1 px even when 0.5 dp rounds down to 0.
        frame.setColor(Color.argb(20, Color.red(color), Color.green(color), Color.blue(color)));
        frame.setStroke(Math.max(1, (int) (0.5f * d)), Color.argb(77, Color.red(color), Color.green(color), Color.blue(color)));
        img.setBackground(frame);
        // The 8 dp padding shrinks the drawn icon inside the frame; at density 3 that is 24 px per
        // side. Callers that want the icon edge to edge must clear the background and padding
        // afterwards, as the web-app branch below does.
        int pad = (int) (8 * d);
        img.setPadding(pad, pad, pad, pad);
    }

    /**
     * titleHolder is a one-element array, so RenameLabelTask gets the same mutable slot that
     * showFolderDialog created instead of a copy of the current title reference.
     */
    public final void showInlineRename(LauncherItem folder, TextView[] titleHolder, LinearLayout header,
                                  TextView countLabel, Dialog dialog) {
        Context context = host.getContext();
        ThemeManager theme = host.getPositioner();
        FontManager fontManager = host.buildPopup();

        final TextView oldTitle = titleHolder[0];
        // With no title held there is nothing to replace, so the call does nothing.
        if (oldTitle == null) return;

        // Find its index in the header (0=folder icon, 1=title, 2=count, 3=close)
        final int titleIndex = header.indexOfChild(oldTitle);
        // If the held title is no longer a child of the header, for instance because an editor
        // already took its place, indexOfChild gives -1 and the method returns without adding a
        // second editor.
        if (titleIndex < 0) return;

        EditText editor = new EditText(context);
        String currentName = folder.folderName != null ? folder.folderName : "";
        editor.setText(currentName);
        // setText must come before setSelection, or the end index would be out of range.
        // Select-all-on-focus then selects the whole name when requestFocus runs below.
        editor.setSelection(editor.getText().length());
        editor.setSelectAllOnFocus(true);
        editor.setTextSize(15f);
        editor.setTextColor(theme.getBodyTextColor());
        editor.setTypeface(fontManager.getBoldFont());
        editor.setLetterSpacing(0.04f);
        editor.setSingleLine(true);
        editor.setBackground(null);
        editor.setPadding(0, 0, 0, 0);
        // The 20-character limit is installed after setText, so it restricts typing but does not
        // cut a longer existing name.
        editor.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(20) });
        editor.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);

        // Match the exact same LinearLayout.LayoutParams used by the original TextView
        ViewGroup.LayoutParams titleLP = oldTitle.getLayoutParams();
        // Reusing the title's params object gives the editor the same slot; in the header built by
        // showFolderDialog that is width 0 with weight 1.
        editor.setLayoutParams(titleLP);

        // One task instance is shared by the IME action listener and the focus listener, so both
        // the Done key and loss of focus lead to the same commit logic. It also gets the header
        // and titleIndex to work on the same slot.
        RenameLabelTask commitTask = new RenameLabelTask(this, editor, folder, context, theme, fontManager, titleHolder, header, countLabel, dialog, titleIndex);

        editor.setOnEditorActionListener(new InputActionListener(1, commitTask));
        editor.setOnFocusChangeListener(new FocusChangeDispatcher(1, commitTask));

        // Removing the title first and then inserting at its old index puts the editor exactly
        // where the title was, between the badge and the count label.
        header.removeView(oldTitle);
        header.addView(editor, titleIndex);
        // The keyboard task is posted rather than run directly, so it runs on a later pass of the
        // UI thread after the editor has been attached and focused.
        editor.requestFocus();
        editor.post(new KeyboardShowTask(editor, context, 0));
    }

    /**
     * Returns the drag state to idle. Animations are cancelled before the transforms are reset, so
     * an animation still running cannot overwrite the restored translation, scale, alpha and
     * elevation afterwards.
     */
    public final void reset() {
        if (draggedView != null) {
            draggedView.animate().cancel();
            draggedView.setTranslationX(0f);
            draggedView.setTranslationY(0f);
            draggedView.setScaleX(1f);
            draggedView.setScaleY(1f);
            draggedView.setAlpha(1f);
            draggedView.setElevation(0f);
        }
        
        // Only translation is reset on the anchor view, because animateTranslation only changes
        // translation.
        if (anchorView != null) {
            anchorView.animate().cancel();
            anchorView.setTranslationX(0f);
            anchorView.setTranslationY(0f);
        }

        dragActive = false;
        dropPending = false;
        hovering = false;
        draggedItem = null;
        draggedView = null;
        targetItem = null;
        // Only the references are dropped here; any dialog still showing stays open.
        folderDialog = null;
        contentLayout = null;
        pendingIcon = null;
        anchorView = null;
        pendingItem = null;
    }

    /**
     * Creates a new Dialog on each call. Items are copied, sorted with comparator 23, filtered
     * through ItemFilter against VaultManager, and laid into a fixed 3-by-4 grid, so at most
     * twelve items get cells. The window is then sized and placed near the bottom of the screen
     * before show().
     */
    public final void showFolderDialog(LauncherItem folder) {
        Context context = host.getContext();
        ThemeManager theme = host.getPositioner();
        FontManager fontManager = host.buildPopup();
        float density = context.getResources().getDisplayMetrics().density;

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout container = LayoutFactory.createLinearLayout(context, LinearLayout.VERTICAL);

        // Classic uses a 24 dp rounded fill from getTintedOverlay(245); other themes use
        // OutlinedBackgroundDrawable with the subtext color and the background color at half alpha
        // as the stroke.
        if (theme.isClassic()) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(24 * density);
            bg.setColor(theme.getTintedOverlay(245));
            container.setBackground(bg);
        } else {
            int textColor = theme.getSubtextColor();
            int strokeColor = withAlpha(theme.getBackgroundColor(), 0.5f);
            container.setBackground(new OutlinedBackgroundDrawable(textColor, density, strokeColor));
        }

        // Header: label + item count + close
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        header.setPadding((int) (16 * density), 0, (int) (12 * density), 0);
        // A fixed 48 dp height; the minimum height at 519 counts this same 48 dp.
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // Folder icon badge
        ImageView folderBadge = new ImageView(context);
        folderBadge.setImageResource(R.drawable.ic_folder);
        folderBadge.setColorFilter(theme.isClassic() ? theme.getHintTextColor() : withAlpha(theme.getBackgroundColor(), 0.6f), PorterDuff.Mode.SRC_IN);
        int badgeSize = (int) (14 * density);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(badgeSize, badgeSize);
        badgeParams.rightMargin = (int) (8 * density);
        folderBadge.setLayoutParams(badgeParams);
        header.addView(folderBadge);

        // The holder lets the long-press handler and showInlineRename share one slot for the
        // current title view.
        TextView[] titleHolder = new TextView[1];
        TextView title = new TextView(context);
        titleHolder[0] = title;
        // A null name falls back to the untitled string. Non-classic themes lowercase it with
        // toLowerCase(), which uses the default locale.
        String name = folder.folderName != null ? folder.folderName : context.getString(R.string.folder_untitled);
        title.setText(theme.isClassic() ? name : name.toLowerCase());
        title.setTextSize(15);
        title.setTextColor(theme.getBodyTextColor());
        title.setTypeface(fontManager.getBoldFont());
        title.setLetterSpacing(theme.isClassic() ? 0.01f : 0.04f);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        title.setLayoutParams(titleParams);
        header.addView(title);

        // Count label
        TextView countLabel = new TextView(context);
        // This counts every folder item, before the vault filter removes any and before the
        // twelve-cell limit, so the label can differ from the number of cells shown.
        int count = ((ArrayList<LauncherItem>) folder.getFolderItems()).size();
        // Exactly 1 picks the singular resource; 0 and every count of 2 or more pick the plural
        // one.
        String countStr = context.getString(
                count == 1 ? R.string.folder_popup_item_count : R.string.folder_popup_items_count, count);
        countLabel.setText(theme.isClassic() ? countStr.toLowerCase(Locale.getDefault()) : countStr);
        countLabel.setTextSize(10f);
        countLabel.setTextColor(theme.isClassic() ? withAlpha(theme.getHintTextColor(), 0.8f) : withAlpha(theme.getBackgroundColor(), 0.55f));
        countLabel.setTypeface(fontManager.getMediumFont());
        countLabel.setLetterSpacing(theme.isClassic() ? 0f : 0.1f);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin reuses badgeSize, which is 14 dp.
        countParams.rightMargin = badgeSize;
        countLabel.setLayoutParams(countParams);
        header.addView(countLabel);

        // Close button
        ImageView closeBtn = new ImageView(context);
        closeBtn.setImageResource(R.drawable.ic_close);
        closeBtn.setColorFilter(withAlpha(theme.getHintTextColor(), 0.6f), PorterDuff.Mode.SRC_IN);
        closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless ripple. A resourceId of 0 means the attribute was not
        // resolved, and the button then keeps no background.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        if (outValue.resourceId != 0) closeBtn.setBackgroundResource(outValue.resourceId);
        int closePad = (int) (7 * density);
        closeBtn.setPadding(closePad, closePad, closePad, closePad);
        int closeSize = (int) (28 * density);
        closeBtn.setLayoutParams(new LinearLayout.LayoutParams(closeSize, closeSize));
        closeBtn.setOnClickListener(new ActionClickListener(this, 14, dialog));
        header.addView(closeBtn);

        // The long-press handler gets the same holder, header, count label and dialog that
        // showInlineRename takes as parameters.
        title.setOnLongClickListener(new LongClickHandler(this, folder, titleHolder, header, countLabel, dialog, 1));

        container.addView(header);

        // Hairline separator
        View separator = new View(context);
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (1 * density)));
        sepParams.leftMargin = (int) (16 * density);
        sepParams.rightMargin = (int) (16 * density);
        separator.setLayoutParams(sepParams);
        separator.setBackgroundColor(theme.isClassic()
                ? withAlpha(theme.getBodyTextColor(), 0.10f)
                : withAlpha(theme.getBackgroundColor(), 0.12f));
        container.addView(separator);

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        // Clipping is off on the grid, its rows and each cell wrapper, so a cell whose translation
        // or scale is changed can draw outside its parent bounds.
        grid.setClipChildren(false);
        grid.setClipToPadding(false);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical margins reuse badgeSize (14 dp), and the sides use 10 dp.
        gridParams.topMargin = badgeSize;
        gridParams.bottomMargin = badgeSize;
        gridParams.leftMargin = gridParams.rightMargin = (int) (10 * density);
        grid.setLayoutParams(gridParams);

        // Copying into a new ArrayList keeps the sort and the filter below from changing the
        // folder's own list; sortFolderItems, by contrast, sorts in place with comparator 22.
        List<LauncherItem> items = new ArrayList<>(folder.getFolderItems());
        items.sort(new ArticleComparator(23));
        VaultManager vm = VaultManager.getInstance(context);
        // Items matching the filter are removed; itemCount then counts only what remains.
        items.removeIf(new ItemFilter(vm, 3));
        int itemCount = items.size();
        float gap = 4 * density;

        // Cell height: at least 84dp, or the icon size plus room for the label
        float statusH = 84 * density;
        int maxCols = 4;

        DimensionHelper dim = DimensionHelper.getInstance(context);
        // The cell height is the larger of 84 dp and dpToPx(54) plus 32 dp. At density 2, if
        // dpToPx(54) is 108 px, then 108 + 64 = 172 beats 168.
        int minCellH = Math.max((int) statusH, dim.dpToPx(54) + (int) (32 * density));

        // All three rows and all twelve wrappers are always built. Empty wrappers keep each column
        // at a quarter of the weight, and rows with no items still take minCellH of height.
        for (int row = 0; row < 3; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setClipChildren(false);
            rowLayout.setClipToPadding(false);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    minCellH);
            if (row > 0) rowParams.topMargin = (int) gap;
            rowLayout.setLayoutParams(rowParams);

            for (int col = 0; col < maxCols; col++) {
                FrameLayout cellWrapper = new FrameLayout(context);
                cellWrapper.setClipChildren(false);
                cellWrapper.setClipToPadding(false);

                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                // The gap goes only before columns 1 to 3, so there are three gaps per row and
                // none at the outer edges.
                if (col > 0) cellParams.leftMargin = (int) gap;
                cellWrapper.setLayoutParams(cellParams);

                // Row-major index; row 1, col 2 maps to item 6, and any index at or above
                // itemCount leaves the wrapper empty.
                int index = row * 4 + col;
                if (index < itemCount) {
                    LauncherItem item = items.get(index);

                    TooltipHost ctx = host;
                    // Theme and fonts are fetched from the host again for each cell.
                    ThemeManager itemTheme = ctx.getPositioner();
                    FontManager itemFont = ctx.buildPopup();

                    // Inflating with a null root discards the layout root's XML params; the cell
                    // gets MATCH_PARENT params when it is added to its wrapper at 492.
                    View cell = LayoutInflater.from(context)
                            .inflate(R.layout.drawer_grid_vital, null, false);
                    
                    DimensionHelper.getInstance(context).limitSize(cell, Integer.MAX_VALUE);

                    // The cell is tagged with the key from buildItemKey.
                    cell.setTag(buildItemKey(item));

                    ImageView iconView = cell.findViewById(R.id.grid_img);
                    TextView nameView = cell.findViewById(R.id.grid_txt);
                    ImageView badge = cell.findViewById(R.id.grid_shortcut_badge);
                    // Labels use the body text color at 204/255 alpha.
                    nameView.setTextColor(Color.argb(204, Color.red(itemTheme.getBodyTextColor()),
                            Color.green(itemTheme.getBodyTextColor()), Color.blue(itemTheme.getBodyTextColor())));
                    nameView.setTypeface(itemFont.getBoldFont());

                    if (item.isShortcut()) {
                        // A shortcut with no label shows the generic shortcut string.
                        String label = item.label != null ? item.label : context.getString(R.string.shortcut);
                        nameView.setText(label);
                        applyIconFrame(iconView, context);

                        // Subtle shortcut indicator
                        ThemeManager sTheme = host.getPositioner();
                        float sDensity = context.getResources().getDisplayMetrics().density;
                        int sBg = sTheme.getBackgroundColor();
                        if (badge != null) {
                            GradientDrawable bg = T_2.l(1, sBg);
                            bg.setStroke(Math.max(1, (int) (1 * sDensity)), sTheme.getTextColor());
                            badge.setBackground(bg);
                            // The badge shows the language icon for web apps and the open-in-new
                            // icon for other shortcuts; nothing happens if the layout has no badge
                            // view.
                            badge.setImageResource(item.webApp ? R.drawable.ic_language : R.drawable.ic_open_in_new);
                            badge.setColorFilter(sTheme.getTextColor(), PorterDuff.Mode.SRC_IN);
                            badge.setVisibility(View.VISIBLE);
                        }

                        // applyIconFrame already ran at 416, so clearing the background and
                        // padding here undoes the frame for web-app icons. The load uses "sc:"
                        // plus the iconId as its extra key.
                        if (item.webApp && item.iconId != null) {
                            iconView.setBackground(null);
                            iconView.setPadding(0, 0, 0, 0);
                            OpusCategories.loadShortcutIcon(context, iconView, item.iconId, item.label, item.webUrl, "sc:" + item.iconId);
                        } else {
                            // Try direct file load via iconId path
                            BitmapDrawable iconDrawable = null;
                            // The icon file for iconId is tried first. Only if that yields nothing
                            // does the package icon load start, with a null activity name; with
                            // neither an iconId result nor a package, the view keeps whatever
                            // image the layout gives it.
                            if (item.iconId != null) {
                                iconDrawable = AppUtils.loadIcon(context, item.iconId);
                            }
                            if (iconDrawable != null) {
                                iconView.setImageDrawable(iconDrawable);
                            } else if (item.packageName != null) {
                                // The view is tagged with the package name, the same key passed to
                                // ImageLoadCallback.
                                iconView.setTag(R.id.item_touch_helper_previous_elevation, item.packageName);
                                IconDispatcher.getInstance(context)
                                        .loadIcon(item.packageName, null, item.userHandle,
                                                new ImageLoadCallback(item.packageName, iconView, 3));
                            }
                        }
                    } else {
                        {
                            String rawLabel = item.label;
                            String pkg = item.packageName;
                            // A label equal to the package name counts as no label. Label "com.x"
                            // with package "com.x" shows an empty name until LabelCache delivers
                            // one, which is requested only when the package is non-null.
                            boolean rawManualFlag = rawLabel != null && rawLabel.equals(pkg);
                            String displayLabel = rawLabel != null && !rawManualFlag ? rawLabel : "";
                            nameView.setText(displayLabel);

                            if (pkg != null) {
                                // The key joins package and user serial, for example "com.x@0";
                                // the same form is used for the icon tag at 467.
                                String key = pkg + "@" + item.userSerial;
                                nameView.setTag(R.id.item_touch_helper_previous_elevation, key);
                                LabelCache.getInstance(context).loadLabel(pkg, item.userSerial,
                                        new TagTextUpdater(key, nameView, 0));
                            }
                        }
                        applyIconFrame(iconView, context);
                        // App icons pass activityName to the loader, unlike the shortcut fallback
                        // above, which passes null.
                        if (item.packageName != null) {
                            String iconKey = item.packageName + "@" + item.userSerial;
                            iconView.setTag(R.id.item_touch_helper_previous_elevation, iconKey);
                            IconDispatcher.getInstance(context)
                                    .loadIcon(item.packageName, item.activityName, item.userHandle,
                                            new ImageLoadCallback(iconKey, iconView, 4));
                        }
                    }

                    // App icons get extra decoration on their parent frame
                    if (!item.isShortcut() && item.packageName != null) {
                        ViewParent parent = iconView.getParent();
                        if (parent instanceof FrameLayout) {
                            // A missing userHandle gives a hash of 0.
                            int userHash = (item.userHandle != null ? item.userHandle.hashCode() : 0);
                            b_2.b((FrameLayout) parent, item.packageName, userHash);
                        }
                    }

                    // Single tap
                    cell.setOnClickListener(new ClickHandler(this, item, dialog, 7));

                    // Long press
                    cell.setOnLongClickListener(new DeferredLongClickHandler(this, item, folder, dialog, grid, 0));

                    // Touch handling for dragging
                    cell.setOnTouchListener(new DragTouchListener(this, 3, context));
                    // The cell fills its wrapper, which takes its width from the row weight and
                    // its height from the row's minCellH.
                    cellWrapper.addView(cell, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // The wrapper is added even when it holds no cell.
                rowLayout.addView(cellWrapper);
            }

            grid.addView(rowLayout);
        }

        container.addView(grid);

        // A long press on the container itself goes to ActionLongClickListener.
        container.setOnLongClickListener(new ActionLongClickListener(this, folder, dialog, 1));

        dialog.setContentView(container);

        // Size the dialog
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width is the screen width minus 56 dp; 1080 px at density 2.75 gives 1080 - 154 = 926
        // px.
        int criterion = metrics.widthPixels - (int) (56 * density);
        // 70% of the screen height, truncated; 2400 px gives 1680 px, which is passed to the
        // layout listener at 523.
        int dialogHeight = (int) (metrics.heightPixels * 0.7f);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(criterion, ViewGroup.LayoutParams.WRAP_CONTENT);
            
            // Keep a minimum height when the folder holds few items
            int minGridH = (int) (24 * density + (48 * density + statusH));
            container.setMinimumHeight(minGridH);

            // Height limit: 70% of the screen height
            container.addOnLayoutChangeListener(new LayoutChangeListener(dialogHeight, 0));

            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchored bottom-center and lifted 96 dp from the bottom edge, with a 0.5 dim behind.
            lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            lp.x = 0;
            lp.y = (int) (96 * density);
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // A tap outside cancels the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Start hidden for expansion animation
        if (!SharedState.getInstance(context).active) {
            container.setAlpha(0f);
            container.setScaleX(0.4f);
            container.setScaleY(0.4f);
            container.post(new HideViewAction(container, 1));
        }

    }

    /**
     * initialText must not be null, because its length() is taken for the cursor position. The
     * dialog is created before the buttons so both click listeners can hold it.
     */
    public final void showRenameDialog(String title, String initialText, String positiveText,
                                    String negativeText, TextCallback callback) {
        TooltipHost ctx = host;
        Context context = ctx.getContext();
        ThemeManager theme = ctx.getPositioner();
        FontManager fontManager = ctx.buildPopup();
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout container = LayoutFactory.createLinearLayout(context, LinearLayout.VERTICAL);
        int p = (int) (20 * density);
        container.setPadding(p, p, p, p);

        // Container background
        GradientDrawable bg = new GradientDrawable();
        if (theme.isClassic()) {
            bg.setCornerRadius(20 * density);
            bg.setColor(theme.getTintedOverlay(247));
        } else {
            bg.setCornerRadius(14 * density);
            // The non-classic fill uses the theme's text color, with a thin stroke of the
            // background color at 89/255.
            bg.setColor(theme.getTextColor());
            bg.setStroke(Math.max(1, (int) (0.5f * density)),
                    Color.argb(89, Color.red(theme.getBackgroundColor()),
                            Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor())));
        }
        container.setBackground(bg);

        TextView label = new TextView(context);
        label.setText(title);
        label.setTextSize(15);
        label.setTextColor(theme.getBodyTextColor());
        label.setTypeface(fontManager.getBoldFont());
        label.setLetterSpacing(0.02f);
        container.addView(label);

        EditText input = new EditText(context);
        input.setHint(context.getString(R.string.hint_text));
        input.setText(initialText);
        // The cursor is placed after the initial text.
        input.setSelection(initialText.length());
        input.setTextColor(theme.getBodyTextColor());
        input.setHintTextColor(theme.getDimTextColor());
        input.setTypeface(fontManager.getBoldFont());
        input.setTextSize(14);
        input.setSingleLine(true);

        GradientDrawable inputBg = new GradientDrawable();
        if (theme.isClassic()) {
            inputBg.setCornerRadius(12 * density);
            inputBg.setColor(withAlpha(theme.getBodyTextColor(), 0.07f));
        } else {
            inputBg.setCornerRadius(10 * density);
            inputBg.setColor(Color.TRANSPARENT);
            inputBg.setStroke(Math.max(1, (int) (1 * density)),
                    Color.argb(77, Color.red(theme.getBackgroundColor()), Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor())));
        }
        input.setBackground(inputBg);
        int inPad = (int) (12 * density);
        input.setPadding(inPad, inPad, inPad, inPad);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = inPad;
        input.setLayoutParams(inputParams);
        container.addView(input);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(android.view.Gravity.END);
        LinearLayout.LayoutParams btnRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnRowParams.topMargin = (int) (16 * density);
        buttonRow.setLayoutParams(btnRowParams);

        // Create dialog early so buttons can dismiss it
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set before the button row is added; since it is the same container
        // object, the later addView still shows in the dialog.
        dialog.setContentView(container);

        TextView negBtn = createFolderButton(context, negativeText, false, theme, fontManager, density);
        negBtn.setOnClickListener(new FolderButtonClickListener(context, negativeText, callback, dialog, 0));

        TextView posBtn = createFolderButton(context, positiveText, true, theme, fontManager, density);
        // The cast relies on createFolderButton having set LinearLayout.LayoutParams; the null
        // check skips the 8 dp gap if none are set.
        LinearLayout.LayoutParams posParams = (LinearLayout.LayoutParams) posBtn.getLayoutParams();
        if (posParams != null) posParams.leftMargin = (int) (8 * density);
        // The positive listener gets the EditText so it can read what was typed; the negative
        // listener gets the negative label and the context instead.
        posBtn.setOnClickListener(new ClickHandler(input, callback, dialog, 6));

        buttonRow.addView(negBtn);
        buttonRow.addView(posBtn);
        container.addView(buttonRow);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int maxW = (int) (320 * density);
            int criterion = context.getResources().getDisplayMetrics().widthPixels - (int) (48 * density);
            // Width is the smaller of the screen width minus 48 dp and 320 dp; 1080 px at density
            // 3 gives min(936, 960) = 936 px.
            window.setLayout(Math.min(criterion, maxW), ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // This runs after show(), and the dismiss listener is installed only when a helper comes
        // back.
        KeyboardSheet helper = LauncherUtils.attachWindowInsets(dialog, input);
        if (helper != null) {
            dialog.setOnDismissListener(new DialogDismissListener(helper, 1));
        }
    }

    /**
     * Opens the shared text dialog with the item's folder name, or an empty string if that is
     * null, and passes AppUninstallAction, built with this popup, the item and onUpdated, as the
     * callback for the result.
     */
    public final void renameItem(LauncherItem item, Runnable onUpdated) {
        TooltipHost ctx = host;
        Context context = ctx.getContext();
        showRenameDialog(context.getString(R.string.rename_item),
                item.folderName != null ? item.folderName : "",
                context.getString(R.string.dialog_confirm),
                context.getString(R.string.dialog_cancel),
                new AppUninstallAction(this, item, context, onUpdated, 0));
    }

}
