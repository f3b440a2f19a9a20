/*
 * Holds a HostActivity and a slot number, both fixed at construction and read as public fields.
 */
package app.wallpaper.ui;

import host.HostActivity;

public final class SlotBinding {
    public final int slot;
    public final HostActivity owner;

    public SlotBinding(HostActivity hostActivity, int slot) {
        this.slot = slot;
        this.owner = hostActivity;
    }
}
