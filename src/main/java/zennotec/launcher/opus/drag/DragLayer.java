/*
 * Routes a drag through its controller and session. onInterceptTouchEvent claims the gesture while
 * the controller reports dragging. onTouchEvent then sends each move to moveTo and the release or
 * cancel to drop. moveTo keeps the controller's current drop target and the session's overTarget
 * flag in step, and autoScroll arms a repeating page turn on the controller's handler.
 */
package zennotec.launcher.opus.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.drag.DragController;
import app.drag.DragSession;
import app.drag.DropTarget;
import app.drag.EdgeGlowView;

/**
 * Full-screen layer that hosts the drag preview and the edge glow. While its controller drags, it
 * takes the gesture: the preview follows the finger, drop targets hear enter, move and exit, an
 * edge hold turns the page, and the release drops on the target under the finger.
 */
public class DragLayer extends FrameLayout {
    public DragController dragController;
    public EdgeGlowView glowView;
    /**
     * The layer's own screen origin, refreshed before each use so raw screen coordinates can be
     * turned into layer coordinates.
     */
    public final int[] locationOnScreen = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        this.dragController = controller;
    }

    /** Shows the page-edge glow for a drag, or hides it. */
    public void setDragGlowActive(boolean active) {
        // The glow view is built once, on the first activation, and after that only shown or
        // hidden.
        if (active && glowView == null) {
            glowView = new EdgeGlowView(getContext());
            // 64 dp in pixels: at density 2.0 the strip is 128 px, the corner radius 256 px and
            // the fill width 8 px after integer division.
            glowView.glowWidth = Math.round(getResources().getDisplayMetrics().density * 64f);
            // The highlight's ellipse is half as wide as tall, so twice the strip's width fills it.
            glowView.cornerRadius = glowView.glowWidth * 2;
            glowView.fillWidth = glowView.glowWidth / 16;
            glowView.edgeColor = glowView.fillColor = app.theme.ThemeManager.getInstance(getContext()).getHighlightColor();
            glowView.glowColor = 255; // the gradients' peak alpha
            addView(glowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Each toggle, on show as well as hide, resets both sides to no glow.
        if (glowView != null) {
            glowView.leftIntensity = 0f;
            glowView.rightIntensity = 0f;
            glowView.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        getLocationOnScreen(locationOnScreen);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true while dragging takes the gesture from the child views, so the rest of it
        // reaches this layer's onTouchEvent.
        return dragController != null && dragController.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragController controller = dragController;
        // With no live drag session the event is not consumed and is handled as usual.
        if (controller == null || !controller.dragging || controller.session == null) {
            return false;
        }
        DragSession session = controller.session;
        // Raw coordinates are screen-relative, the same space findTargetAt and the edge checks in
        // autoScroll work in.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(controller, session, x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // The final position is applied first, so the drop lands on the target under the
                // release point.
                moveTo(controller, session, x, y);
                drop(controller, session, false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel skips the move and drops with cancelled set, so no target's onDrop
                // runs.
                drop(controller, session, true);
                return true;
            default:
                // Other actions, such as extra pointers, are consumed and ignored while dragging.
                return true;
        }
    }

    public void moveTo(DragController controller, DragSession session, int x, int y) {
        session.currentX = x;
        session.currentY = y;
        getLocationOnScreen(locationOnScreen);
        if (controller.dragView != null) {
            // Screen position minus the grab offset minus the layer's screen origin: a finger at x
            // 500 with offset 40 over a layer at 0 gives setX 460.
            controller.dragView.setX(x - session.touchOffsetX - locationOnScreen[0]);
            controller.dragView.setY(y - session.touchOffsetY - locationOnScreen[1]);
        }
        controller.updateEdgeGlow(x, y);
        autoScroll(controller, x);
        DropTarget target = controller.findTargetAt(x, y);
        // When the target changes, the old one hears exit and the new one enter. Then, as on every
        // move, the current target's acceptDrag refreshes overTarget and it hears onDragMove.
        if (target != controller.dropTarget) {
            if (controller.dropTarget != null) {
                controller.dropTarget.onDragExit(session);
            }
            controller.dropTarget = target;
            session.overTarget = target != null && target.acceptDrag(session);
            if (target != null) {
                target.onDragEnter(session);
            }
        }
        if (target != null) {
            session.overTarget = target.acceptDrag(session);
            target.onDragMove(session);
        }
    }

    /** Turns the page while the finger rests within the edge strip; 700 ms per page. */
    public void autoScroll(DragController controller, int x) {
        // The edge strips are 28 dp wide, measured against the display width. At density 3 on a
        // 1080 px screen, x ≤ 84 scrolls back and x ≥ 996 scrolls forward.
        int edge = Math.round(getResources().getDisplayMetrics().density * 28f);
        int width = getResources().getDisplayMetrics().widthPixels;
        int direction = x <= edge ? -1 : (x >= width - edge ? 1 : 0);
        // While the finger stays in the same zone the running timer is left alone; any change of
        // zone resets it first.
        if (direction == controller.scrollDirection) {
            return;
        }
        controller.resetAutoScroll();
        if (direction != 0 && controller.canScrollBy(direction)) {
            controller.scrollDirection = direction;
            controller.autoScrolling = true;
            // The first turn comes 700 ms after entering a strip, and the runnable re-posts
            // itself. It stops once autoScrolling is false or the pager can go no further that
            // way.
            controller.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controller.autoScrolling && controller.canScrollBy(controller.scrollDirection)) {
                        controller.pager.setCurrentItem(controller.pager.getCurrentItem() + controller.scrollDirection, true);
                        controller.handler.postDelayed(this, 700L);
                    }
                }
            }, 700L);
        }
    }

    public void drop(DragController controller, DragSession session, boolean cancelled) {
        DropTarget target = controller.dropTarget;
        // The target is cleared before any callback runs, so no later move or drop reuses it.
        controller.dropTarget = null;
        session.cancelled = cancelled;
        boolean success = false;
        if (target != null) {
            // A drop is tried only if the drag was not cancelled and the target still accepts; the
            // target hears exit either way.
            if (!cancelled && target.acceptDrag(session)) {
                success = target.onDrop(session);
            }
            target.onDragExit(session);
        }
        // endDrag runs before the session's listener, which gets the target (possibly null) and
        // the outcome.
        controller.endDrag(session, success);
        if (session.listener != null) {
            session.listener.onDragEnd(target, session, success);
        }
    }
}
