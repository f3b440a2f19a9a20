package s0;

/** The metadata of a media item or playlist that a player listener is told about. */
public class B_2 {
}
