package app.dispatch;

/**
 * Supplies the secondary or tertiary {@code KeyboardLayout} selected by {@link #kind}.
 */
public final class ShiftLayoutFactory implements h7.a_2 {

    public ShiftLayoutFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object c() {
        // Only kind 0 gives the secondary layout. Every other value, negative ones included, gives
        // the tertiary layout.
        switch (kind) {
            case 0:
                return KeyboardLayouts.secondaryLayout.a();
            default:
                return KeyboardLayouts.tertiaryLayout.a();
        }
    }

    public final int kind;
}
