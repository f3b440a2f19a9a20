/*
 * Makes accessibility services read each menu row as one cell of a list, at the row's adapter
 * position.
 */
package c5;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.launcher.ui2.MenuAdapter;

/** Reports a navigation menu row's place in the list to accessibility services; subheaders are headings. */
public final class j_2 extends AccessibilityDelegateCompat {
    public final MenuAdapter adapter;
    public final int position;
    public final boolean heading;

    public j_2(MenuAdapter adapter, int position, boolean heading) {
        this.adapter = adapter;
        this.position = position;
        this.heading = heading;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Row index is position with row span 1, column index 1 and column span 1; heading is
        // fixed at construction, while selected is read from the host on each call.
        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                position, 1, 1, 1, heading, host.isSelected()));
    }
}
