package app.fragment;

import androidx.fragment.app.Fragment;

import i7.g;

/**
 * Exception liée à une instance de Fragment.
 */
public final class FragmentException extends RuntimeException {
    public final Fragment fragment;

    /**
     * Construit une nouvelle {@code FragmentException} avec le message spécifié.
     *
     * @param fragment le Fragment concerné.
     * @param message le message détaillé.
     */
    public FragmentException(Fragment fragment, String message) {
        super(message);
        // The message goes to RuntimeException; g.e checks the fragment under the name "fragment"
        // before it is stored.
        g.e(fragment, "fragment");
        this.fragment = fragment;
    }
}
