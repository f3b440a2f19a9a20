/*
 * Gives every item the same flags, repeated in the upper 16 bits: flags 3 gives 0x30003.
 */
package itemtouch;

public abstract class FixedMovementCallback extends SwipeTouchCallback {
    public final int flags;

    public FixedMovementCallback(int flags) {
        this.flags = flags;
    }

    @Override
    public final int getMovementFlags(ItemView itemView) {
        return this.flags | (this.flags << 16);
    }
}
