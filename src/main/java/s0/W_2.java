package s0;

/** The tracks of the current media item that a player listener is told about. */
public class W_2 {
}
