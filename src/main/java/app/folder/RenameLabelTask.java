/*
 * Runnable that commits the text of an inline folder-name editor and replaces the editor with a
 * fixed label. It trims the input and falls back to a string resource when the result is empty.
 * The name is stored on the item, and the item is reported through the popup host's
 * onItemDismissed. A new TextView, styled from the theme and font managers, takes the editor's
 * layout parameters and a LongClickHandler. The keyboard is then hidden, and the label is inserted
 * at the editor's index, with labelViews[0] updated to point at it.
 */
package app.folder;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.FontManager;
import app.theme.ThemeManager;

/** Commits a renamed folder label and swaps the inline editor for a label view. */
public final class RenameLabelTask implements Runnable {
    public final FolderPopup dialogHelper;
    public final EditText input;
    public final LauncherItem item;
    public final Context context;
    public final ThemeManager iconCache;
    public final FontManager typeface;
    public final TextView[] labelViews;
    public final LinearLayout container;
    public final TextView labelView;
    public final Dialog dialog;
    public final int index;
    public RenameLabelTask(FolderPopup popup, EditText input, LauncherItem item, Context c, ThemeManager cache, FontManager tf, TextView[] tv, LinearLayout ll, TextView dl, Dialog d, int i) {
        this.dialogHelper = popup; this.input = input; this.item = item; this.context = c; this.iconCache = cache; this.typeface = tf;
        this.labelViews = tv; this.container = ll; this.labelView = dl; this.dialog = d; this.index = i;
    }

    @Override
    public void run() {
        String text = input.getText() != null ? input.getText().toString().trim() : "";
        String newName = text.isEmpty() ? context.getString(2131952156) : text;
        item.folderName = newName;
        FolderPopup host = dialogHelper;
        host.host.onItemDismissed(item);

        TextView newLbl = new TextView(context);
        // The label shows the name lower-cased, while folderName keeps the case as typed.
        newLbl.setText(item.folderName.toLowerCase());
        newLbl.setTextSize(15); newLbl.setTextColor(iconCache.getBodyTextColor());
        newLbl.setTypeface(typeface.getBoldFont()); newLbl.setLetterSpacing(0.04f);
        newLbl.setMaxLines(1); newLbl.setEllipsize(android.text.TextUtils.TruncateAt.END);
        newLbl.setLayoutParams(input.getLayoutParams());
        newLbl.setOnLongClickListener(new LongClickHandler(host, item, labelViews, container, labelView, dialog, 0));

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is read while the editor is still attached. Once it is removed from the
        // container, the token would be null and the keyboard could not be hidden this way.
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        container.removeView(input);
        container.addView(newLbl, index);
        labelViews[0] = newLbl;
    }
}
