package astro;

/**
 * The kinds of sun state a view can subscribe to in the sun-state registry.
 */
public enum SunStateKind {
    ASTRO
}
