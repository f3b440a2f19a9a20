package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the edge effects of a list.
 */
public abstract class EdgeEffectFactoryBase extends RecyclerView.EdgeEffectFactory {
}
