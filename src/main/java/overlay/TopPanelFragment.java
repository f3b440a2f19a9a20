package overlay;

import androidx.fragment.app.Fragment;

/** A fragment shown in the home top panel; it follows the panel's pull progress (0 closed, 1 open). */
public abstract class TopPanelFragment extends Fragment {
    public float progress;

    public abstract void applyProgress(float progress);
}
