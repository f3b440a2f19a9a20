package calc;

/** The calculator page's callbacks for its notes list: the fragment that owns the list. */
public final class KeypadCallbacks {
    public final Object fragment;

    public KeypadCallbacks(Object fragment) {
        this.fragment = fragment;
    }
}
