/*
 * Abstract BaseState with a position and paused flag that clearState zeroes together with
 * inherited flags.
 */
package app.core2;

import state.BaseState;

public abstract class ResettableState extends BaseState {
    
    public long position;
    
    public boolean paused;

    public ResettableState () {}

    public void clearState () {
        flags = 0;
        position = 0;
		paused = false;
    }

    public abstract void onClear ();
    
}
