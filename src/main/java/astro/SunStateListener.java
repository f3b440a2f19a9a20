package astro;

/** Told each new sun state. */
public interface SunStateListener {
    void onSunStateChanged(SunState state);
}
