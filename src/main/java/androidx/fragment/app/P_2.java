package androidx.fragment.app;

/**
 * The app's name for {@link FragmentManager}: the child fragment manager of every {@link y_2}, with the
 * lookups the callers use under short names.
 */
public class P_2 extends FragmentManager {

    /** The fragment store, looked up by a fragment's internal id through {@link #m}. */
    public final P_2 c = this;

    /** Fragments whose results are awaited, oldest first. */
    public final java.util.ArrayDeque<?> F = mLaunchedFragments;

    /** Items that must be gone when the manager is checked. */
    public final java.util.ArrayList<Object> n = new java.util.ArrayList<>();

    /** findFragmentByTag. */
    public final y_2 E(String tag) {
        return (y_2) findFragmentByTag(tag);
    }

    /** findFragmentById. */
    public final y_2 D(int id) {
        return (y_2) findFragmentById(id);
    }

    /** The fragment with the given internal id. */
    public final y_2 m(String who) {
        return (y_2) findFragmentByWho(who);
    }

    /** The added fragments. */
    public final java.util.List<Fragment> p() {
        return getFragments();
    }

    /** Enqueues an operation (such as a back-stack pop). */
    public final void y(OpGenerator action, boolean allowStateLoss) {
        enqueueAction(action, allowStateLoss);
    }

    /** The back-stack record of a running back transition (fragment 1.6.2 starts none, so it stays null). */
    public a_2 h;

    /** Set while a cancelled back transition's record is executed. */
    public boolean i;

    /** execPendingActions. */
    public final boolean A(boolean allowStateLoss) {
        return execPendingActions(allowStateLoss);
    }

    /** Runs postponed (and pending) transactions. */
    public final void F() {
        executePendingTransactions();
    }
}
