/*
 * Handles clicks on an item editor's controls, with action choosing the behaviour. Action 0
 * toggles the pin. Action 1 converts the item between plain text (mode 1) and a checklist (mode
 * 2). Action 2 builds and shows a themed popup menu of colour choices and delete. Any other action
 * appends the subtitle field's text as a checklist row. Every branch works directly on the
 * ItemEditorSheet's item and views, so the sheet must already hold its item and views when a click
 * arrives.
 */
package app.calculator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;

import app.layout.motion.ButtonSelectListener;
import app.launcher.ui.ActionClickListener;
import app.launcher.ui.ItemInfo;
import app.launcher2.ChecklistItem;
import app.opus.launcher.InsetsListener;
import app.theme.FontManager;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class NoteMenuClickListener implements View.OnClickListener {


    /**
     * Chosen by the constructor's caller; values 0, 1 and 2 have fixed meanings and anything else
     * falls to the add-row branch.
     */
    public final int action;
    public final ItemEditorSheet fragment;


    public NoteMenuClickListener(ItemEditorSheet fragment, int acton) {
        this.action = acton;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ItemEditorSheet b = this.fragment;
                // The flag is flipped first and updatePinIcon runs after it, so the icon reflects
                // the new state.
                b.item.pinned = !b.item.pinned;
                b.updatePinIcon();
                return;
            }
            case 1: {
                ItemEditorSheet itemEditorSheet = this.fragment;
                // This runs before the switch, so the conversion works on whatever
                // saveBack stores into item.
                itemEditorSheet.saveBack();
                // Text to checklist. Each line of body is trimmed and blank lines are dropped, so
                // "milk\n  \neggs " becomes the rows "milk" and "eggs", and body is emptied. A
                // blank body keeps the existing rows, and only adds one empty row if there are
                // none, so the checklist always has a row to type into.
                if (itemEditorSheet.item.mode == 1) {
                    itemEditorSheet.item.mode = 2;
                    if (itemEditorSheet.item.body == null || itemEditorSheet.item.body.trim().isEmpty()) {
                        if (itemEditorSheet.item.items.isEmpty()) {
                            itemEditorSheet.item.items.add(new ChecklistItem(""));
                        }
                    } else {
                        String[] split = itemEditorSheet.item.body.split("\n");
                        // The old row list is replaced, not extended, so rows that existed before
                        // the conversion are discarded.
                        itemEditorSheet.item.items = new ArrayList();
                        for (String substring : split) {
                            String trim = substring.trim();
                            if (!trim.isEmpty()) {
                                itemEditorSheet.item.items.add(new ChecklistItem(trim));
                            }
                        }
                        itemEditorSheet.item.body = "";
                    }
                } else {
                    // Any mode other than 1 becomes text. Non-blank rows are trimmed and joined
                    // with newlines, so rows "a", " ", " b " give "a\nb". The items list itself is
                    // left in place.
                    itemEditorSheet.item.mode = 1;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ChecklistItem checklistItem : itemEditorSheet.item.items) {
                        if (checklistItem.text != null && !checklistItem.text.trim().isEmpty()) {
                            // The separator goes only before the second and later rows, so the
                            // body has no leading or trailing newline.
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append("\n");
                            }
                            stringBuilder.append(checklistItem.text.trim());
                        }
                    }
                    itemEditorSheet.item.body = stringBuilder.toString();
                }
                // Applies the new mode to the sheet's views once item holds the converted content.
                itemEditorSheet.setMode(itemEditorSheet.item.mode);
                return;
            }
            case 2: {
                // Popup menu below the clicked view: one entry per note colour, a divider and "delete note".
                String[] noteNames = new String[]{"default", "accent", "cyan", "amber", "red", "blue"};
                ItemEditorSheet consumedNotesFragment = fragment;
                {
                    Context context = consumedNotesFragment.requireContext();
                    ArrayList<ItemInfo> arrayList2 = new ArrayList<>();
                    ItemInfo item0;
                    for (int i = 0; i < noteNames.length; i++) {
                        // Colour entries get ids 100 to 105 in array order, so "cyan" is 102.
                        // Delete uses 200, and these ids, not list positions, reach the click
                        // handler.
                        item0 = new ItemInfo(i + 100, "colour: " + noteNames[i], false);
                        arrayList2.add(item0);
                    }
                    arrayList2.add(new ItemInfo());
                    arrayList2.add(new ItemInfo(200, "delete note", true));
                    // Each row's click is passed, with that row's id, to this listener and to
                    // listAdapter through ActionClickListener.
                    InsetsListener listener = new InsetsListener(23, consumedNotesFragment);

                    // listAdapter receives the popup only later, because the popup can be created
                    // only after the rows are built and measured.
                    final ButtonSelectListener listAdapter = new ButtonSelectListener(6);

                    ThemeManager themeManager = ThemeManager.getInstance(context);
                    FontManager fontManager = FontManager.getInstance(context);

                    // Sizes are in dp scaled to pixels. At density 2.75 the popup is at least 495
                    // px wide, each row is 121 px tall and the side padding is 55 px.
                    final float density = context.getResources().getDisplayMetrics().density;
                    final int popupWidth = Math.round(180 * density);
                    final int itemHeight = Math.round(44 * density);
                    final int paddingH = Math.round(20 * density);

                    final LinearLayout container = new LinearLayout(context);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setMinimumWidth(popupWidth);
                    final GradientDrawable bg = T_2.k(0);
                    bg.setCornerRadius(8 * density);
                    bg.setColor(themeManager.getSubtextColor());
                    // The popup has an 8 dp rounded background in the subtext colour and a 1 dp
                    // border in the background colour at 30% alpha.
                    bg.setStroke(Math.round(density), ButtonSelectListener.withAlpha(themeManager.getBackgroundColor(), 0.3f));
                    container.setBackground(bg);
                    // Clipping to the rounded outline keeps row press highlights inside the
                    // corners.
                    container.setClipToOutline(true);
                    final Iterator<ItemInfo> iterator = arrayList2.iterator();
                    while (iterator.hasNext()) {
                        final ItemInfo item = iterator.next();
                        // Kind 1 entries become a full-width divider one raw pixel tall rather
                        // than a clickable row.
                        if (item.kind == 1) {
                            final View divider = new View(context);
                            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                            divider.setBackgroundColor(ButtonSelectListener.withAlpha(themeManager.getBackgroundColor(), 0.15f));
                            container.addView(divider);
                        } else {
                            final TextView textView = new TextView(context);
                            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight));
                            textView.setText(item.label);
                            textView.setTextSize(13.0f);
                            textView.setTypeface(fontManager.getBoldFont());
                            // 16 is Gravity.CENTER_VERTICAL, which centres the label within the
                            // fixed row height.
                            textView.setGravity(16);
                            textView.setPaddingRelative(paddingH, 0, paddingH, 0);
                            int color;
                            // Flagged entries (here only "delete note") use the theme's danger
                            // colour, taken toward the body text so it reads on the popup.
                            if (item.flag) {
                                color = colors.ColorUtils.blend(themeManager.getBodyTextColor(), 0.6f, themeManager.theme.dangerColor);
                            } else {
                                color = themeManager.getBodyTextColor();
                            }
                            textView.setTextColor(color);
                            textView.setClickable(true);
                            textView.setFocusable(true);
                            final GradientDrawable pressedBg = new GradientDrawable();
                            pressedBg.setColor(ButtonSelectListener.withAlpha(themeManager.getBackgroundColor(), 0.08f));
                            final GradientDrawable normalBg = new GradientDrawable();
                            normalBg.setColor(0);
                            final StateListDrawable stateList = new StateListDrawable();
                            // A StateListDrawable uses the first state set that matches, so the
                            // specific state must be added before the empty set, which matches
                            // every state.
                            stateList.addState(new int[]{16842919}, pressedBg);
                            stateList.addState(new int[0], normalBg);
                            textView.setBackground(stateList);
                            textView.setOnClickListener(new ActionClickListener(listAdapter, listener, item.index, 0));
                            container.addView(textView);
                        }
                    }
                    // Both specs are UNSPECIFIED (mode 0), letting the container take its natural
                    // size before the wrap-content popup is built.
                    container.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                    // The popup is created focusable, so it takes input focus and the back key
                    // dismisses it.
                    final PopupWindow popup = new PopupWindow(container, -2, -2, true);
                    listAdapter.popup = popup;
                    popup.setOutsideTouchable(true);
                    popup.setElevation(8 * density);
                    // A transparent background drawable leaves only the container's own rounded
                    // background visible, while elevation still casts the shadow.
                    popup.setBackgroundDrawable(new ColorDrawable(0));
                    final int[] array = new int[2];
                    view.getLocationInWindow(array);
                    // Anchored below the clicked view with a 4 dp gap, without horizontal offset.
                    popup.showAsDropDown(view, 0, Math.round(4 * view.getResources().getDisplayMetrics().density));
                }
                return;
            }
            default: {
                ItemEditorSheet itemEditorSheet2 = this.fragment;
                // The trimmed text is added as a new last row even when it is empty, and the field
                // is then cleared.
                String trim2 = itemEditorSheet2.subtitleField.getText().toString().trim();
                itemEditorSheet2.addRow(trim2, itemEditorSheet2.item.items.size());
                itemEditorSheet2.subtitleField.setText("");
                return;
            }
        }
    }
}
