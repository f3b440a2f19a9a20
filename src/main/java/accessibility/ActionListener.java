package accessibility;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/** An accessibility page action: performing it advances the pager shown in the view. */
public interface ActionListener extends AccessibilityViewCommand {
    boolean advancePage(View view);

    @Override
    default boolean perform(View view, CommandArguments arguments) {
        return advancePage(view);
    }
}
