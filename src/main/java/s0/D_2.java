package s0;

/** The commands the player makes available, as a player listener is told of them. */
public class D_2 {
}
