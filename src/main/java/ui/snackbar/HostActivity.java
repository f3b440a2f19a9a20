package ui.snackbar;

import com.google.android.material.snackbar.ContentViewCallback;

/**
 * The content view of a snackbar, animated in and out with it.
 */
public interface HostActivity extends ContentViewCallback {
}
