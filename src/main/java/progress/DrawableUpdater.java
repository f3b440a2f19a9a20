/*
 * Runs drawable callbacks against an owner view, with kind choosing the behaviour. Kinds 0 and 1
 * treat the owner as a d. Kind 2 in applyTint, and any other kind in applyDrawable, treat it as a
 * MaterialCheckBox. onDrawableReady does nothing.
 */
package progress;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

import progress.d;

public final class DrawableUpdater {
    public final View owner;
    /**
     * Must match the owner's real type, or the casts in applyTint and applyDrawable throw
     * ClassCastException.
     */
    public final int kind;

    /**
     * Only kind 2 has an effect; it sets one resolved colour, whereas applyDrawable's checkbox
     * branch sets the whole list.
     */
    public void applyTint(Drawable drawable) {
        switch(kind){
            case 2:
                MaterialCheckBox checkBox = (MaterialCheckBox) owner;
                final ColorStateList tintList = checkBox.getButtonIconTintList();
                if (tintList != null) {
                    // Uses the colour for the box's drawable state, falling back to the list's default
                    // colour.
                    final int enabledColor = tintList.getColorForState(checkBox.getDrawableState(), tintList.getDefaultColor());
                    drawable.setTint(enabledColor);
                }
                break;
        }
    }

    public Object developerOptionsOnLockedScreenChangedListener;

    public DrawableUpdater(View owner,int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void applyDrawable(Drawable drawable) {
        switch(kind){
            case 0:
                // Kind 0 leaves indeterminate mode, then calls b with the owner's own x value.
                final d progressParent = (d) owner;
                progressParent.setIndeterminate(false);
                progressParent.b(progressParent.x);

                break;
            case 1:
                final d indicator = (d) owner;
                // Kind 1 sets the owner's visibility to C unless B is true.
                if(!indicator.B) {
                    indicator.setVisibility(indicator.C);
                }
                break;
            default:
                MaterialCheckBox checkBox = (MaterialCheckBox) owner;
                final ColorStateList tintList = checkBox.getButtonIconTintList();
                // A null tint list leaves the drawable's current tint untouched.
                if (tintList != null) {
                    drawable.setTintList(tintList);
                }
                break;
        }
    }

    public final void onDrawableReady(Drawable drawable) {
    }
}
