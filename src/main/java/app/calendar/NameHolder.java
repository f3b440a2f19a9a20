package app.calendar;

/**
 * Simple immutable holder for a single string value.
 */
public final class NameHolder {
    public final String value;

    /**
     * The name is stored exactly as passed; null is accepted.
     */
    public NameHolder(String name) {
        this.value = name;
    }
}
