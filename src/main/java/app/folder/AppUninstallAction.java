package app.folder;

import android.content.Context;
import android.content.DialogInterface;

import app.home.HomeGridItem;
import app.menu.DialogResultListener;

/**
 * Answers to the folder window's dialogs, chosen by kind. Kind 0 takes the name typed in the
 * rename dialog (blank gives the default name). Kinds 1 (hub folder) and 2 (home folder) take the
 * drag menu's choice: option 12 takes the pressed app out of its folder.
 */
public final class AppUninstallAction implements TextCallback, DialogResultListener {
    private static final int OPTION_REMOVE = 12;

    public final Object host;
    public final Object item;
    public final Object second;
    public final Object third;
    public final int kind;

    public AppUninstallAction(Object host, Object item, Object second, Object third, int kind) {
        this.host = host;
        this.item = item;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onTextReady(String text) {
        FolderPopup popup = (FolderPopup) host;
        LauncherItem folder = (LauncherItem) item;
        String name = text == null ? "" : text.trim();
        folder.folderName = name.isEmpty() ? ((Context) second).getString(2131952156) : name;
        popup.host.onItemDismissed(folder);
        ((Runnable) third).run();
    }

    @Override
    public void h(int value) {
        if (value != OPTION_REMOVE) {
            return;
        }
        if (kind == 1) {
            FolderPopup popup = (FolderPopup) host;
            LauncherItem folder = (LauncherItem) item;
            folder.getFolderItems().remove(second);
            FolderPopup.sortFolderItems(folder);
            popup.host.onItemDismissed(folder);
        } else {
            ((HomeGridItem) item).folderItems.remove(second);
        }
        if (third != null) {
            ((DialogInterface) third).dismiss();
        }
    }
}
