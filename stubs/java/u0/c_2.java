package u0;

/** Stand-in for the media player's group of text cues (an internal of the served media library, under the name the merged code uses), as a player listener is told of it. */
public class c_2 {
}
