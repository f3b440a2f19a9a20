package C1;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's name for {@link RecyclerView.LayoutParams}.
 */
public class W_2 extends RecyclerView.LayoutParams {
    public W_2(int width, int height) {
        super(width, height);
    }
}
