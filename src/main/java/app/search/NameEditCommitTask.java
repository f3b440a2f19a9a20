/*
 * Commits an inline folder rename inside a dialog. It reads the edit field, stores the trimmed
 * name or a default, saves the layout and redraws the folder icon. The `EditText` is then swapped
 * for a styled `TextView` at the same position. The new title gets a long-click listener that
 * starts the rename again, so editing can repeat. Slot 0 of `views` is updated so code sharing the
 * array sees the current title view.
 */
package app.search;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.HomeGridItem;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

public final class NameEditCommitTask implements Runnable {
	public final HomeFragment owner;
	public final EditText nameInput;
	public final HomeGridItem item;
	public final Context context;
	public final ThemeManager theme;
	public final FontManager typeface;
	public final TextView[] views;
	public final LinearLayout layout;
	public final Dialog dialog;
	public final int index;

	public NameEditCommitTask(HomeFragment owner, EditText nameInput, HomeGridItem item, Context context, ThemeManager theme, FontManager typeface, TextView[] views, LinearLayout layout, Dialog dialog, int index) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.item = item;
		this.context = context;
		this.theme = theme;
		this.typeface = typeface;
		this.views = views;
		this.layout = layout;
		this.dialog = dialog;
		this.index = index;
	}

	@Override public void run() {
		EditText et = nameInput;
		// Whitespace-only input trims to empty and falls back to the "unnamed" string.
		String typed = et.getText() != null ? et.getText().toString().trim() : "";
		String newName = typed.isEmpty() ? owner.getString(R.string.label_unnamed) : typed;

		HomeGridItem folderItem = item;
		folderItem.folderName = newName;
		owner.saveLayout();
		owner.refreshFolderIcon(folderItem);

		Context ctx = context;
		TextView tv = new TextView(ctx);
		// The title shows the name lowercased, while the stored folder name keeps its case.
		tv.setText(folderItem.folderName.toLowerCase());
		tv.setTextSize(15);
		tv.setTextColor(theme.getBodyTextColor());
		tv.setTypeface(typeface.getBoldFont());
		tv.setLetterSpacing(0.04f);
		tv.setMaxLines(1);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		// Reusing the edit field's layout params gives the title the same size and margins.
		tv.setLayoutParams(et.getLayoutParams());
		tv.setOnLongClickListener(new ShortcutLongClickListener(owner, folderItem, views, layout, dialog, 1));
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the edit field's window token before the field is removed
		// from the layout.
		if (imm != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

		LinearLayout ll = layout;
		ll.removeView(et);
		// `index` must be the edit field's position in the layout, or the title will appear
		// elsewhere.
		ll.addView(tv, index);
		views[0] = tv;
	}
}
