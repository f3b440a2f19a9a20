package itemtouch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A touch listener on a list's items, told of the events the list intercepts.
 */
public interface ItemTouchListener extends RecyclerView.OnItemTouchListener {

    void onTouchEvent(MotionEvent event);

    @Override
    default void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        onTouchEvent(event);
    }
}
