package k;

/**
 * A menu of an app bar; {@link #k} gives the root menu it belongs to.
 */
public abstract class k_2 implements android.view.Menu {
    public abstract k_2 k();
}
