/*
 * Runs one drag of a home-grid item at a time over a DragLayer. startDrag creates a DragSession,
 * stops the pager and parent views from taking the gesture, adds a floating preview ImageView and
 * notifies the registered listeners. While the drag runs, updateEdgeGlow turns the raw finger
 * position and the page bounds from canScrollBy into side intensities on the layer's EdgeGlowView,
 * and findTargetAt picks the drop target under a point. endDrag undoes the input locks, animates
 * or removes the preview, clears session and dragView, and notifies the same listeners. The
 * dragging flag keeps a second startDrag from starting until endDrag has run.
 */
package app.drag;

import animated.ViewAnimatorListener;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.viewpager2.widget.ViewPager2;
import app.folder.HubFragment;
import app.folder.TaggedValue;
import app.home.HomeGridItem;
import app.wallpaper.ui.SharedState;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.drag.DragLayer;
import app.gesture.Resolver;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public final class DragController {

  public final MainActivity activity;
  public final DragLayer dragLayer;
  public final ArrayList<DropTarget> dropTargets = new ArrayList<>();
  /**
   * Bound to the main looper; resetAutoScroll clears every callback and message posted here, not
   * one specific task.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  public ViewPager2 pager;
  public DragSession session;
  public ImageView dragView;
  public boolean autoScrolling;
  public int scrollDirection;
  public DropTarget dropTarget;
  public boolean dragging;

  /**
   * Page window that canScrollBy checks against; startDrag listeners of a non-zero kind can narrow
   * it on another controller.
   */
  public int minPage = 0;
  public int maxPage = Integer.MAX_VALUE;

  /**
   * Scratch array for getLocationOnScreen, reused by startDrag and endDrag so they avoid an
   * allocation on each call.
   */
  public final int[] location = new int[2];
  /**
   * Reused output rectangle for DropTarget.getDropBounds, overwritten for every target that
   * findTargetAt checks.
   */
  public final Rect hitRect = new Rect();

  // Listeners para eventos de drag
  public final ArrayList<TaggedValue> listeners = new ArrayList<>();

  public DragController(MainActivity activity, DragLayer dragLayer) {
    this.activity = activity;
    this.dragLayer = dragLayer;
    // Registers with the layer at construction, so the layer has its controller before any drag
    // can begin.
    dragLayer.setDragController(this);
  }

  /**
   * Maps distance from a screen edge to a glow strength. It returns 0 when no page lies that way,
   * 1 inside the sensitive band, 0.28 at or past glowWidth, and in between a linear ramp from 0.28
   * up to 1. Example: glowWidth 100, band 28, distance 64 gives proximity (100-64)/100 = 0.36, so
   * 0.36*0.72+0.28 = 0.5392; the ramp reaches only about 0.83 just outside the band, then jumps to
   * 1 inside it.
   */
  public static float edgeFactor(
      int distanceFromEdge,
      int glowWidth,
      int sensitiveEdgeWidth,
      boolean hasTargetPage
  ) {
    if (!hasTargetPage) return 0f;

    if (distanceFromEdge <= sensitiveEdgeWidth) {
      return 1f;
    }

    if (distanceFromEdge >= glowWidth) {
      return 0.28f;
    }

    float proximity = (float) (glowWidth - distanceFromEdge) / (float) glowWidth;
    return proximity * 0.72f + 0.28f;
  }

  public void addDropTarget(DropTarget target) {
    // Duplicates are skipped through equals, so registering the same target twice leaves it in the
    // list once.
    if (!dropTargets.contains(target)) {
      dropTargets.add(target);
    }
  }

  /**
   * True when the page delta steps would reach lies inside both [max(0,minPage), min(maxPage,
   * pageCount-1)]. Example: current page 2, 5 pages, minPage 1: delta -1 gives 1, inside [1,4], so
   * true. A missing adapter counts as 0 pages, so the upper bound is -1 and the result is false.
   */
  public boolean canScrollBy(int delta) {
    if (pager == null) return false;
    int current = pager.getCurrentItem();
    int next = current + delta;
    int pageCount = (pager.getAdapter() != null) ? pager.getAdapter().getItemCount() : 0;
    int lowerBound = Math.max(0, minPage);
    int upperBound = Math.min(maxPage, pageCount - 1);
    return next >= lowerBound && next <= upperBound;
  }

  public void resetAutoScroll() {
    handler.removeCallbacksAndMessages(null);
    autoScrolling = false;
    scrollDirection = 0;
  }

  public DropTarget findTargetAt(int x, int y) {
    DropTarget best = null;
    int bestPriority = Integer.MIN_VALUE;

    // Walks the list from the end, and only a strictly higher priority replaces the current best.
    // Among overlapping targets of equal priority, the one registered last therefore wins. Returns
    // null when no bounds contain the point.
    for (int i = dropTargets.size() - 1; i >= 0; i--) {
      DropTarget target = dropTargets.get(i);
      target.getDropBounds(hitRect);
      if (!hitRect.contains(x, y)) continue;

      int priority = target.getPriority();
      if (best == null || priority > bestPriority) {
        best = target;
        bestPriority = priority;
      }
    }

    return best;
  }

  public void endDrag(DragSession finishedSession, boolean success) {
    dragging = false;
    // Called before the glow and pager are restored, so no pending auto-scroll callback runs after
    // the drag is over.
    resetAutoScroll();

    dragLayer.setDragGlowActive(false);
    if (pager != null) pager.setUserInputEnabled(true);

    // Permite que onInterceptTouchEvent volte a funcionar em novos gestos
    if (dragLayer.getParent() != null) {
      dragLayer.getParent().requestDisallowInterceptTouchEvent(false);
    }

    // Kept in a local because dragView is nulled below while the animations still need the view.
    ImageView localDrag = dragView;

    if (localDrag != null) {
      boolean wallpaperActive = SharedState.getInstance(activity).active;
      // With the wallpaper state active the preview is removed at once and not animated. startDrag
      // also skips the glow and the scale-up in that state.
      if (wallpaperActive) {
        dragLayer.removeView(localDrag);
      } else if (success) {
        localDrag.animate()
            .scaleX(1f).scaleY(1f).alpha(0f)
            .setDuration(80)
            .setListener(new ViewAnimatorListener(this, localDrag))
            .start();
      } else {
        // On failure the preview flies back to where startDrag placed it, using the same formula:
        // start point minus grab offset minus the layer's screen origin.
        dragLayer.getLocationOnScreen(location);

        float targetX = finishedSession.startX - finishedSession.touchOffsetX - location[0];
        float targetY = finishedSession.startY - finishedSession.touchOffsetY - location[1];

        localDrag.animate()
            .x(targetX)
            .y(targetY)
            .scaleX(1f).scaleY(1f).alpha(0f)
            .setDuration(180)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(new ViewAnimatorListener(this, localDrag))
            .start();
      }
    }

    dragView = null;
    session = null;

    // Notificar listeners sobre fim do drag
    ArrayList<TaggedValue> listenerSnapshot = new ArrayList<>(listeners);
    for (TaggedValue entry : listenerSnapshot) {
      switch (entry.kind) {
        case 0:
          HubFragment frag = (HubFragment) entry.value;
          frag.clearSwapPreview();
          frag.setHoverPosition(-1);
          frag.setScaledPosition(-1);
          frag.setBadgesVisible(false);
          break;
        default:
          break;
      }
    }
  }

  public void startDrag(DragEndListener listener, HomeGridItem source, Bitmap previewBitmap, int screenX, int screenY, int grabX, int grabY) {
    // Ignores a new drag while one is running; endDrag is the only place that clears the flag.
    if (dragging) return;
    dragging = true;

    session = new DragSession(source, listener, screenX, screenY, grabX, grabY);

    // bloqueia o pager para não competir com o drag
    if (pager != null) pager.setUserInputEnabled(false);

    // Garante que DragLayer pode interceptar TODOS os eventos subsequentes do gesto atual
    dragLayer.requestDisallowInterceptTouchEvent(false);
    if (dragLayer.getParent() != null) {
      dragLayer.getParent().requestDisallowInterceptTouchEvent(true);
    }

    dragLayer.getLocationOnScreen(location);

    if (!SharedState.getInstance(activity).active) {
      dragLayer.setDragGlowActive(true);
    }

    ImageView dragImageView = new ImageView(activity);
    dragImageView.setImageBitmap(previewBitmap);
    dragImageView.setLayoutParams(new FrameLayout.LayoutParams(previewBitmap.getWidth(), previewBitmap.getHeight()));
    dragImageView.setAlpha(0.92f);
    dragImageView.setElevation(32f);
    // Converts screen coordinates to layer coordinates so the grabbed point stays under the
    // finger. Example: screenX 500, grabX 40, layer at screen x 0 gives x 460.
    dragImageView.setX(screenX - grabX - location[0]);
    dragImageView.setY(screenY - grabY - location[1]);
    dragLayer.addView(dragImageView);
    dragView = dragImageView;

    if (!SharedState.getInstance(activity).active) {
      // Previews no larger than 250 px on both sides scale up a little more, by 8% and not 5%.
      boolean isSmallView = previewBitmap.getWidth() <= 250 && previewBitmap.getHeight() <= 250;
      float scaleFactor = isSmallView ? 1.08f : 1.05f;
      T_2.u(dragImageView.animate()
          .scaleX(scaleFactor).scaleY(scaleFactor)
          .setDuration(100));
    }

    // Notificar listeners sobre início do drag
    ArrayList<TaggedValue> listenerSnapshot = new ArrayList<>(listeners);
    for (TaggedValue entry : listenerSnapshot) {
      DragSession currentSession = session;
      switch (entry.kind) {
        case 0:
          // Kind 0 entries are treated as HubFragment and only show badges when the dragged item's
          // type passes Resolver.isAppType.
          if (Resolver.isAppType(currentSession.source.type)) {
            HubFragment frag = (HubFragment) entry.value;
            frag.setBadgesVisible(true);
          }
          break;
        default:
          MainActivity act = (MainActivity) entry.value;
          if (act.dragController == null) break;
          int itemCount = (act.pagesAdapter != null) ? act.pagesAdapter.getItemCount() : 0;
          DragController controller = act.dragController;
          // Other kinds are treated as MainActivity: they limit that activity's controller to
          // pages 1..max(1, count-1). Example: 5 pages give minPage 1, maxPage 4; 1 page gives
          // 1..1.
          int newMax = Math.max(1, itemCount - 1);
          controller.minPage = 1;
          controller.maxPage = newMax;
          break;
      }
    }

    // Called once with the start position, so the glow shows its first state before any move event
    // arrives.
    updateEdgeGlow(screenX, screenY);
  }

  public void updateEdgeGlow(int rawX, int rawY) {
    int visibleGlowWidth = 0;
    EdgeGlowView currentGlow = dragLayer.glowView;
    if (currentGlow != null && currentGlow.getVisibility() == View.VISIBLE) {
      visibleGlowWidth = dragLayer.glowView.glowWidth;
    }
    // Nothing to draw unless the glow view is visible with a positive width, which also keeps
    // edgeFactor from dividing by zero.
    if (visibleGlowWidth <= 0) return;

    android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    int screenWidthPx = metrics.widthPixels;
    // Width of the full-strength band, 28 dp in pixels; at density 2.75 that is 77 px.
    int sensitiveEdgeWidthPx = Math.round(metrics.density * 28f);

    float leftFactor = edgeFactor(rawX, visibleGlowWidth, sensitiveEdgeWidthPx, canScrollBy(-1));
    float rightFactor = edgeFactor(screenWidthPx - rawX, visibleGlowWidth, sensitiveEdgeWidthPx, canScrollBy(1));

    if (dragLayer.glowView != null && dragLayer.glowView.getVisibility() == View.VISIBLE) {
      EdgeGlowView glow = dragLayer.glowView;
      float clampedLeft = Math.min(Math.max(leftFactor, 0f), 1f);
      float clampedRight = Math.min(Math.max(rightFactor, 0f), 1f);
      int relativeY = rawY - dragLayer.locationOnScreen[1];

      // The glow is redrawn only when a side changes by more than 0.02 or the finger moves more
      // than 2 px vertically, which keeps small move events from forcing a repaint.
      boolean leftChanged = Math.abs(clampedLeft - glow.leftIntensity) > 0.02f;
      boolean rightChanged = Math.abs(clampedRight - glow.rightIntensity) > 0.02f;
      boolean yChanged = Math.abs(relativeY - glow.offsetY) > 2;

      if (leftChanged || rightChanged || yChanged) {
        glow.leftIntensity = clampedLeft;
        glow.rightIntensity = clampedRight;
        glow.offsetY = relativeY;

        int viewWidth = glow.getWidth();
        int viewHeight = glow.getHeight();
        // Only the strip of the side that changed is invalidated; a vertical move alone repaints a
        // side only if it is lit.
        if (leftChanged || (yChanged && clampedLeft > 0f)) {
          glow.invalidate(0, 0, glow.glowWidth, viewHeight);
        }
        if (rightChanged || (yChanged && clampedRight > 0f)) {
          glow.invalidate(viewWidth - glow.glowWidth, 0, viewWidth, viewHeight);
        }
      }
    }
  }
}
