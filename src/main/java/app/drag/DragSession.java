/*
 * Holds the state of one drag: the item, the listener to call at the end, where the touch began
 * and the grab offset inside the preview. endDrag reads the start and offset fields to send a
 * failed preview back.
 */
package app.drag;

import app.home.HomeGridItem;

public final class DragSession {

  public final HomeGridItem source;
  public final DragEndListener listener;
  public final int sourceWidth;
  public final int sourceHeight;
  public final int startX;
  public final int startY;
  public int currentX;
  public int currentY;
  public final int touchOffsetX;
  public final int touchOffsetY;
  public boolean cancelled;
  /** Set while the drop target under the finger accepts this drag. */
  public boolean overTarget;

  public DragSession(HomeGridItem source, DragEndListener listener, int startX, int startY, int touchOffsetX, int touchOffsetY) {
    this.source = source;
    this.listener = listener;
    // Filled from the item's cellX and cellY.
    this.sourceWidth = source.cellX;
    this.sourceHeight = source.cellY;
    this.startX = startX;
    this.startY = startY;
    // Start at the touch-down point; unlike the start fields they stay writable.
    this.currentX = startX;
    this.currentY = startY;
    this.touchOffsetX = touchOffsetX;
    this.touchOffsetY = touchOffsetY;
  }
}
