package k;

/**
 * Told when a menu closes ({@link #a}) or a submenu opens ({@link #o}).
 */
public interface v_2 {
    void a(k_2 menu, boolean closeAll);

    boolean o(k_2 menu);
}
