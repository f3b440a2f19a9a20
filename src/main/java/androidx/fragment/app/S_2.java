package androidx.fragment.app;

/** The view model that keeps a fragment manager's retained state. */
public class S_2 extends androidx.lifecycle.S_2 {

    /** Whether the state is saved automatically. */
    public final boolean stateAutomaticallySaved;

    public S_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
