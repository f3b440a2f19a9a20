/*
 * Small tasks that AppSearchFragment runs later, with the action chosen by the mode set at
 * construction. They clear the popup reference, hide the keyboard, or focus the search field and
 * raise a keyboard. They also hide the clear button, refresh results, or prepare the keyboard
 * assist. The keyboard-related modes act only when the fragment's H() check passes.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchFocusRunnable implements Runnable {
    public final int mode;
    public final AppSearchFragment owner;
    public SearchFocusRunnable(AppSearchFragment owner, int mode) {
        this.mode= mode;
        this.owner = owner;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.owner.popupMenu = null;
                break;
            case 1:
                AppSearchFragment fragment2 = this.owner;
                {
                    if (fragment2.H()) {
                        fragment2.hideKeyboard();
                    }
                    break;
                }
            case 2:
                AppSearchFragment fragment = this.owner;
                {
                    if (fragment.H() && fragment.searchInput != null) {
                        try {
                            fragment.searchInput.requestFocus();
                            // When ensureKeyboardAssist returns true the fragment's own keyboard
                            // assist is animated in. Otherwise the system soft input is requested
                            // for the field.
                            if (fragment.ensureKeyboardAssist()) {
                                    fragment.keyboardAssist.showAnimated();
                                } else  {
                                InputMethodManager imm = (InputMethodManager) fragment.f0().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) imm.showSoftInput(fragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        } catch (Throwable ignored) {}
                    }
                    break;
                }
            case 3:
                this.owner.clearButton.setVisibility(View.GONE);
                break;
            case 4:
                this.owner.updateResults();
                break;
            default:
                AppSearchFragment fragment22 = this.owner;
                {
                    if (fragment22.H()) {
                        fragment22.ensureKeyboardAssist();
                    }
                    break;
                }
        }
    }
}
