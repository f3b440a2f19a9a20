package app.anim;

/**
 * Return transition level. Ordinals match the pref values:
 *   0 = OFF (no animation)
 *   1 = QUICK
 *   2 = BOOT
 */
public enum TransitionLevel {
    /**
     * Declaration order fixes the ordinals, so reordering the constants breaks the pref mapping
     * described above.
     */
    OFF, QUICK, BOOT
}
