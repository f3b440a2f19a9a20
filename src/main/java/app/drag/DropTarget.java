/*
 * Contract a target implements so the controller can hit-test it; higher getPriority wins where
 * bounds overlap.
 */
package app.drag;

import android.graphics.Rect;

public interface DropTarget {

  boolean acceptDrag(DragSession session);

  default int getPriority() { return 0; }

  void onDragEnter(DragSession session);

  void onDragMove(DragSession session);

  void onDragExit(DragSession session);

  boolean onDrop(DragSession session);

  void getDropBounds(Rect outRect);
}
