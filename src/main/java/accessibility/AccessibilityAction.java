package accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** An accessibility action by its framework id, with no custom label. */
public class AccessibilityAction extends AccessibilityNodeInfoCompat.AccessibilityActionCompat {
    public AccessibilityAction(int actionId) {
        super(actionId, null);
    }
}
