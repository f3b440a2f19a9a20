package palette;

/** The colours of a theme scheme: {@link #valueA} the background, {@link #secondaryValue} the foreground. */
public final class ColorPair {

    /** The background colour. */
    public final int valueA;

    /** The foreground colour. */
    public final int secondaryValue;

    /** Set only for the scheme that keeps the theme's default colours. */
    public final boolean flagC;

    public ColorPair(int background, int foreground, boolean flag) {
        valueA = background;
        secondaryValue = foreground;
        flagC = flag;
    }
}
