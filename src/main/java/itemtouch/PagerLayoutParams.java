package itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout parameters of a list item.
 */
public class PagerLayoutParams extends RecyclerView.LayoutParams {

    public PagerLayoutParams(int width, int height) {
        super(width, height);
    }
}
