package menus;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

/** A menu of the app's action bars and popups. */
public class MenuNode extends MenuBuilder {

    public MenuNode(Context context) {
        super(context);
    }
}
