package androidx.fragment.app;

/** A fragment transaction on the given manager, under the short names the callers use. */
public class a_2 {

    private final FragmentTransaction transaction;

    /** Animations of the operations added from now on: enter, exit, pop enter, pop exit (0 for none). */
    public int b;
    public int c;
    public int d_2;
    public int e;

    /** Whether the record counts as committed; cleared when its back transition is cancelled. */
    public boolean s;

    /** Runnables run once the transaction is committed through {@link #f}. */
    public java.util.ArrayList<Runnable> q;

    public a_2(FragmentManager manager) {
        transaction = manager.beginTransaction();
    }

    /** Adds the fragment into the container under the tag, as the given operation (1 add). */
    public final void i(int containerViewId, Fragment fragment, String tag, int operation) {
        transaction.setCustomAnimations(b, c, d_2, e);
        transaction.doAddOp(containerViewId, fragment, tag, operation);
    }

    /** Replaces the container's fragments with the fragment under the tag. */
    public final void m(int containerViewId, Fragment fragment, String tag) {
        transaction.setCustomAnimations(b, c, d_2, e);
        transaction.replace(containerViewId, fragment, tag);
    }

    /** Hides the fragment. */
    public final void k(Fragment fragment) {
        transaction.setCustomAnimations(b, c, d_2, e);
        transaction.hide(fragment);
    }

    /** Shows the fragment. */
    public final void o(Fragment fragment) {
        transaction.setCustomAnimations(b, c, d_2, e);
        transaction.show(fragment);
    }

    /** Puts the transaction on the back stack. */
    public final void c() {
        transaction.addToBackStack(null);
    }

    /** Commits the transaction. */
    public final int f() {
        transaction.mCommitRunnables = q;
        return transaction.commit();
    }

    /** Commits the transaction at once. */
    public final void h() {
        transaction.commitNow();
    }

    /** Collapses the record's operations. */
    public final void e() {
        ((BackStackRecord) transaction).collapseOps();
    }
}
