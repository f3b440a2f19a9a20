package app.drawer;

/**
 * Looks up a position for the given string.
 */
public interface PositionFinder {
    /**
     * Returns an int position for the string. The interface itself fixes no range.
     */
    int findPosition(String letter);
}
