package app.accessibility;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/** The accessibility "dismiss" action of a swipe-dismissable view: performing it dismisses the view. */
public interface ViewCommand extends AccessibilityViewCommand {
    boolean dismissView(View view);

    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return dismissView(view);
    }
}
