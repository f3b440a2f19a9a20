package app.drag;

/** Interface para receber notificação de fim do drag. */
public interface DragEndListener {
  /**
   * Receives the drop target and whether the drop succeeded.
   */
  void onDragEnd(DropTarget target, DragSession session, boolean success);
}
