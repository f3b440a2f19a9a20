package b2;

/**
 * The battery-not-low tracker; its state is a Boolean.
 */
public abstract class a_2 extends e_2 {
}
