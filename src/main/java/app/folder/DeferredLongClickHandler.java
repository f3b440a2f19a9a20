/*
 * Handles a long press in one of three ways, chosen by kind, and casts the five untyped slots to
 * match. Kind 0 and the default branch start a drag: they record drag state on the host (a
 * FolderPopup or a HomeFragment), store the screen centre of the pressed view, and build a
 * one-item popup menu whose result is kept on the host. Kinds 1 and 2 give feedback and hand the
 * app's identity to the fragment's app menu. Every branch returns true, which consumes the long
 * click. A slot whose type does not match the kind fails with a ClassCastException at its cast.
 */
package app.folder;

import android.app.Dialog;
import android.content.Context;
import android.os.UserHandle;
import android.view.View;
import android.widget.LinearLayout;

import app.drag.LongPressDetector;
import feedback.ViewFeedback;
import app.home.HomeGridItem;
import app.menu.PopupMenuBuilder;
import app.search.AppSearchFragment;
import app.search.HomeFragment;

/**
 * Long-click listener whose untyped slots are interpreted according to {@code kind}:
 *
 * <ul>
 *   <li>{@code 0} - starts a drag inside a {@link FolderPopup}.</li>
 *   <li>{@code 1} and {@code 2} - open the app menu of an {@link AppSearchFragment}
 *       (package name, class name, user and label).</li>
 *   <li>any other value - starts a drag inside a {@link HomeFragment}.</li>
 * </ul>
 */
public final class DeferredLongClickHandler implements View.OnLongClickListener {

    /**
     * Selects the branch and fixes how every other slot is cast, so callers must fill the slots in
     * the order that the chosen branch reads them.
     */
    public final int kind;
    public final Object host;
    public final Object first;
    public final Object second;
    /**
     * Despite its name, in kinds 1 and 2 this slot carries the UserHandle, not a Dialog.
     */
    public final Object dialog;
    /**
     * In kind 1 this holds a CharSequence label, and in kind 2 a String label.
     */
    public final Object layout;

    public DeferredLongClickHandler(Object host, Object first, Object second, Object dialog, Object layout, int kind) {
        this.kind = kind;
        this.host = host;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                FolderPopup fp = (FolderPopup) host;
                LauncherItem draggedItem = (LauncherItem) first;
                LauncherItem targetItem = (LauncherItem) second;
                Dialog dialog = (Dialog) this.dialog;
                LinearLayout contentLayout = (LinearLayout) layout;
                LongPressDetector.startDragging();
                ViewFeedback.perform(view);
                // Capture drag state in the outer popup dialog
                fp.dragActive = true;
                // Cleared so that each new drag starts with no drop pending.
                fp.dropPending = false;
                fp.draggedItem = draggedItem;
                fp.draggedView = view;
                fp.targetItem = targetItem;
                fp.folderDialog = dialog;
                fp.contentLayout = contentLayout;
                // Centre of the pressed view on screen
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                // Float division keeps half pixels: a view at x=100 with width 81 gives lastX =
                // 100 + 40.5 = 140.5.
                fp.lastX = loc[0] + view.getWidth() / 2f;
                fp.lastY = loc[1] + view.getHeight() / 2f;
                // Build the drag menu
                PopupMenuBuilder menu = new PopupMenuBuilder(fp.host.getContext(), view);
                menu.anchorView = view;
                menu.addSelectableItem(12, 2131231147, fp.host.getContext().getString(2131952161));
                // The action takes the target item before the dragged item, plus a discriminator
                // of 1 that the home-screen branch replaces with 2.
                menu.state = new AppUninstallAction(fp, targetItem, draggedItem, dialog, 1);
                // The built menu is kept on the popup under pendingIcon.
                fp.pendingIcon = menu.build();
                return true;
            }
            case 1: {
                AppSearchFragment fragment = (AppSearchFragment) host;
                String packageName = (String) first;
                String className = (String) second;
                UserHandle user = (UserHandle) this.dialog;
                CharSequence label = (CharSequence) layout;
                ViewFeedback.perform(view);
                fragment.showAppMenu(view, packageName, className, user, label);
                return true;
            }
            case 2: {
                AppSearchFragment fragment = (AppSearchFragment) host;
                String packageName = (String) first;
                String className = (String) second;
                UserHandle user = (UserHandle) this.dialog;
                // Only this cast differs from kind 1, so a label that is a CharSequence but not a
                // String fails here.
                String label = (String) layout;
                ViewFeedback.perform(view);
                fragment.showAppMenu(view, packageName, className, user, label);
                return true;
            }
            default: {
                HomeFragment fragment = (HomeFragment) host;
                HomeGridItem draggedItem = (HomeGridItem) first;
                HomeGridItem targetItem = (HomeGridItem) second;
                Dialog dialog = (Dialog) this.dialog;
                LinearLayout contentLayout = (LinearLayout) layout;
                LongPressDetector.startDragging();
                ViewFeedback.perform(view);
                // Capture drag state in the fragment
                fragment.dragActive = true;
                fragment.dropPending = false;
                fragment.draggedItem = draggedItem;
                fragment.draggedView = view;
                fragment.targetItem = targetItem;
                fragment.folderDialog = dialog;
                fragment.contentLayout = contentLayout;
                // Centre of the pressed view on screen
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                fragment.lastX = loc[0] + view.getWidth() / 2f;
                fragment.lastY = loc[1] + view.getHeight() / 2f;
                // Build the drag menu
                Context context = fragment.requireContext();
                PopupMenuBuilder menu = new PopupMenuBuilder(context, view);
                menu.anchorView = view;
                // Same item id and icon resource as the folder branch, but the title comes from a
                // different string resource.
                menu.addSelectableItem(12, 2131231147, fragment.getString(2131952140));
                // Discriminator 2 marks this action as started from the home fragment rather than
                // from a folder popup.
                menu.state = new AppUninstallAction(fragment, targetItem, draggedItem, dialog, 2);
                // Unlike the folder branch, the built menu is stored in the fragment's popupMenu
                // field.
                fragment.popupMenu = menu.build();
                return true;
            }
        }
    }
}
