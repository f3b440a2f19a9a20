/*
 * Callback that receives the new on or off state after a toggle.
 */
package app.settings;

public interface OnToggleListener {
        void onChanged(boolean on);
    }
