/*
 * Handles touches for several kinds of views, chosen by kind. Kinds 0 to 2 give press feedback on
 * a thumbnail or card unless SharedState is active, kind 4 starts an item-touch drag on the down
 * event, and kind 5 styles a pin pad key while it is held. Kind 3 and the default kind run one
 * state machine over a folder's icons: once dragActive is set and the pointer passes a 12 dp slop,
 * the icon is lifted, and later moves either take it out of the folder or choose a neighbour to
 * swap with on release. Kind 6 drives home grid drags, handing them to a DragController when a
 * snapshot bitmap can be made.
 */
package app.countrypicker;

import app.folder.LauncherItem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.ui.vault.OpusPinPad;

import app.settings.PageViewHolder;

import app.search.HomeFragment;

import app.drag.DragController;
import app.drag.DragSession;

import app.home.HomeGridItem;

import app.launcher.ui2.CategoryAdapter;

import app.wallpaper.ui.SharedState;

import java.util.ArrayList;

import app.layout.LayoutFactory;

/**
 * Touch listener whose behaviour is selected by {@code kind}: press feedback
 * for cards and pin pad keys, starting item drags, and dragging items inside
 * folders and on the home grid.
 */
public final class DragTouchListener implements android.view.View.OnTouchListener {

    /**
     * Selects the onTouch branch. The two-argument constructor always sets 1, and any value
     * outside 0 to 6 reaches the default branch.
     */
    public final int kind;
    /**
     * Second object, whose type depends on kind: a Context for kinds 0 to 3 and the default, a
     * PageViewHolder for 4, a ThemeManager for 5 and a GestureDetector for 6.
     */
    public final Object ctor1;
    /**
     * Object acted on, cast per kind to HeroViewHolder, View, ItemView, FolderPopup,
     * CategoryAdapter, OpusPinPad or HomeFragment. Pairing a kind with the wrong type throws
     * ClassCastException on the first touch.
     */
    public final Object ctor0;

    /**
     * Shortcut for the card feedback branch. The context goes to ctor1 and the view to ctor0,
     * matching the casts in kind 1.
     */
    public DragTouchListener(android.content.Context context, android.view.View view) {
        this.kind = 1;
        this.ctor1 = context;
        this.ctor0 = view;
    }

    /**
     * The argument order differs from the field order: ctor0 comes first, then kind, then ctor1.
     */
    public DragTouchListener(Object ctor0, int kind, Object ctor1) {
        this.kind = kind;
        this.ctor0 = ctor0;
        this.ctor1 = ctor1;
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        switch (this.kind) {
            case 0: {
                HeroViewHolder _self = (HeroViewHolder)this.ctor0;
                android.content.Context ctx = (android.content.Context)this.ctor1;
                android.view.View thumb = _self.thumbnail;

                // While SharedState is active, no feedback is given. Every path returns false, so
                // the view's own touch and click handling still receives the event.
                if (SharedState.getInstance(ctx).active) return false;

                int action = event.getAction();
                // Only getAction is compared, so down and up of the primary pointer match.
                // Secondary pointer events carry an index and fall through.
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    // Dims to 85% over 60 ms on press and restores over 100 ms on release or
                    // cancel.
                    thumb.animate().alpha(0.85f).setDuration(60).start();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    thumb.animate().alpha(1.0f).setDuration(100).start();
                }
                return false;
            }
            case 1: {
                android.content.Context ctx = (android.content.Context)this.ctor1;
                android.view.View card = (android.view.View)this.ctor0;

                if (SharedState.getInstance(ctx).active) return false;

                int action = event.getAction();
                // Cancel restores the scale as well, so a gesture taken over by a parent does not
                // leave the card shrunk at 98%.
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    card.animate().scaleX(0.98f).scaleY(0.98f).setDuration(60).start();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                }
                return false;
            }
            case 2: {
                // Same feedback as kind 1, applied to the ItemView's itemView.
                itemtouch.ItemView _self = (itemtouch.ItemView)this.ctor0;
                android.content.Context ctx = (android.content.Context)this.ctor1;
                android.view.View card = _self.itemView;

                if (SharedState.getInstance(ctx).active) return false;

                int action = event.getAction();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    card.animate().scaleX(0.98f).scaleY(0.98f).setDuration(60).start();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                }
                return false;
            }
            case 3: {
                app.folder.FolderPopup _self = (app.folder.FolderPopup)this.ctor0;
                android.content.Context mContext = (android.content.Context)this.ctor1;

                app.folder.TooltipHost host = _self.host;
                
                // density converts the 12 dp lift slop into pixels, for example 36 px at density
                // 3. The slop is compared squared (1296) against dx² + dy², which avoids a square
                // root.
                float density = mContext.getResources().getDisplayMetrics().density;
                // LongPressDetector sees every event first. Until its dragStarted flag is set, the
                // start point is refreshed on each event, so the slop is measured from the last
                // position before the drag began.
                app.drag.LongPressDetector.handleTouch(v, event);
                if (!app.drag.LongPressDetector.dragStarted) {
                    _self.downX = event.getRawX();
                    _self.downY = event.getRawY();
                }
                int action = event.getActionMasked();
                switch (action) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        // The T_2 call is skipped while a drop is pending. Returning false lets
                        // the view keep receiving the gesture.
                        if (!_self.dropPending) T_2.u(T_2.m(v, 0.93f, 0.93f, 100L));
                        return false;
                    case android.view.MotionEvent.ACTION_MOVE: {
                        // Lift phase: only the registered draggedView, with dragActive set and no
                        // drop pending, can be lifted.
                        if (_self.dragActive && !_self.dropPending && v == _self.draggedView) {
                            float dx = event.getRawX() - _self.downX;
                            float dy = event.getRawY() - _self.downY;
                            float slop = 12 * density;
                            // Passing the slop switches from dragActive to dropPending. This block
                            // therefore runs at most once per drag, and later moves go only to the
                            // positioning block below.
                            if (dx * dx + dy * dy > slop * slop && _self.draggedView != null) {
                                _self.dragActive = false;
                                _self.dropPending = true;
                                // A popup shown for the pressed icon is hidden and cleared before
                                // the icon starts moving.
                                if (_self.pendingIcon != null) { _self.pendingIcon.hidePopup(); _self.pendingIcon = null; }
                                com.bumptech.glide.d.v(_self.draggedView, 1);
                                View dragged = _self.draggedView;
                                // bringToFront and a 12 dp elevation keep the lifted icon drawn
                                // above its neighbours while it moves.
                                dragged.bringToFront();
                                dragged.setElevation(12 * host.getContext().getResources()
                                    .getDisplayMetrics().density);
                                T_2.u(dragged.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120));
                            }
                        }
                        // Positioning phase. It also runs on the same event that lifted the icon.
                        if (_self.dropPending && v == _self.draggedView) {
                            float rawX = event.getRawX();
                            float rawY = event.getRawY();
                            if (_self.draggedView == null) return true;

                            boolean inside = false;
                            // The bounds test runs only while hovering is false. Leaving the
                            // content area's 24 dp margin without the item being removed sets
                            // hovering, which turns the test off for later moves.
                            if (!_self.hovering && _self.contentLayout != null) {
                                int[] dialogLoc = new int[2];
                                _self.contentLayout.getLocationOnScreen(dialogLoc);
                                float margin = 24 * _self.contentLayout.getResources()
                                    .getDisplayMetrics().density;
                                // Example: content at x 100 with width 600 at density 2 gives a 48
                                // px margin, so rawX below 52 or above 748 counts as outside.
                                boolean outside = rawX < dialogLoc[0] - margin
                                    || rawX > dialogLoc[0] + _self.contentLayout.getWidth() + margin
                                    || rawY < dialogLoc[1] - margin
                                    || rawY > dialogLoc[1] + _self.contentLayout.getHeight() + margin;
                                if (outside) {
                                    if (_self.draggedItem != null && _self.targetItem != null) {
                                        LauncherItem folder = _self.targetItem;
                                        android.app.Dialog dlg = _self.folderDialog;
                                        // The item leaves the folder only when the host reports it
                                        // active. The event is then consumed, reset is called and
                                        // the dialog is closed if it is showing.
                                        if (host.isItemActive(_self.draggedItem)) {
                                            // The list is cast to ArrayList and changed in place,
                                            // so the folder itself loses the item. getFolderItems
                                            // must return an ArrayList here.
                                            ArrayList<LauncherItem> parentList = (ArrayList<LauncherItem>) folder.getFolderItems();
                                            parentList.remove(_self.draggedItem);
                                            app.folder.FolderPopup.sortFolderItems(folder);
                                            host.onItemDismissed(folder);
                                            _self.reset();
                                            if (dlg != null && dlg.isShowing()) dlg.dismiss();
                                            return true;
                                        }
                                    }
                                    inside = true;
                                }
                            }
                            if (inside) _self.hovering = true;
                            
                            // The translation is the pointer's distance from lastX/lastY, so it is
                            // zero when the pointer is at that stored point.
                            _self.draggedView.setTranslationX(rawX - _self.lastX);
                            _self.draggedView.setTranslationY(rawY - _self.lastY);

                            // Finds the icon under the pointer. contentLayout is walked as rows of
                            // cells, and the first child of each cell is tested. Non-ViewGroup
                            // children, empty cells and the dragged view are skipped.
                            View newAnchor = null;
                            if (_self.contentLayout != null) {
                                outerLoop:
                                for (int i = 0; i < _self.contentLayout.getChildCount(); i++) {
                                    View child = _self.contentLayout.getChildAt(i);
                                    if (!(child instanceof ViewGroup)) continue;
                                    ViewGroup rowGroup = (ViewGroup) child;
                                    for (int j = 0; j < rowGroup.getChildCount(); j++) {
                                        View inner = rowGroup.getChildAt(j);
                                        if (!(inner instanceof ViewGroup)) continue;
                                        ViewGroup cellGroup = (ViewGroup) inner;
                                        if (cellGroup.getChildCount() == 0) continue;
                                        View cand = cellGroup.getChildAt(0);
                                        if (cand == _self.draggedView) continue;
                                        int[] loc = new int[2];
                                        cand.getLocationOnScreen(loc);
                                        // Subtracting the candidate's current translation tests
                                        // against its resting slot. A neighbour already animated
                                        // aside still counts as hit at its original cell.
                                        float vx = loc[0] - cand.getTranslationX();
                                        float vy = loc[1] - cand.getTranslationY();
                                        if (rawX >= vx && rawX < vx + cand.getWidth() &&
                                            rawY >= vy && rawY < vy + cand.getHeight()) {
                                            newAnchor = cand;
                                            break outerLoop;
                                        }
                                    }
                                }
                            }
                            // Work happens only when the anchor changes. The previous anchor is
                            // animated back to zero translation before the new one is taken.
                            if (newAnchor != _self.anchorView) {
                                if (_self.anchorView != null) {
                                    app.folder.FolderPopup.animateTranslation(_self.anchorView, 0, 0);
                                }
                                _self.anchorView = newAnchor;
                                _self.pendingItem = null;
                                if (_self.anchorView != null && _self.anchorView != _self.draggedView) {
                                    LauncherItem tag = null;
                                    // The anchor view is matched to a folder item by comparing
                                    // buildItemKey with the view's tag, skipping the dragged item.
                                    // This relies on targetItem being set.
                                    for (LauncherItem cand : (java.util.List<LauncherItem>) _self.targetItem.getFolderItems()) {
                                        if (cand == _self.draggedItem) continue;
                                        if (app.folder.FolderPopup.buildItemKey(cand).equals(_self.anchorView.getTag())) {
                                            tag = cand;
                                            break;
                                        }
                                    }
                                    // If no item matches, the anchor is dropped and the event
                                    // consumed. The next move then searches again, because a found
                                    // view differs from the null anchor.
                                    if (tag == null) {
                                        _self.anchorView = null;
                                        return true;
                                    }
                                    _self.pendingItem = tag;
                                    // The neighbour moves toward lastX/lastY minus half the
                                    // dragged view's size, relative to its own screen position.
                                    // Example: a last point (300, 500), a 100×120 icon and an
                                    // anchor at (400, 200) give a translation of (-150, 240).
                                    float from =
                                        _self.lastX - _self.draggedView.getWidth() / 2f;
                                    float toX =
                                        _self.lastY - _self.draggedView.getHeight() / 2f;
                                    int[] anchorLoc = new int[2];
                                    _self.anchorView.getLocationOnScreen(anchorLoc);
                                    app.folder.FolderPopup.animateTranslation(_self.anchorView, from - anchorLoc[0], toX - anchorLoc[1]);
                                } else {
                                    _self.anchorView = null;
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                    case android.view.MotionEvent.ACTION_UP:
                    case android.view.MotionEvent.ACTION_CANCEL: {
                        // A release without a committed drag calls T_2.m with 1.0 values and
                        // clears a lift that never passed the slop. Returning false leaves the
                        // view to handle the click.
                        if (!_self.dropPending || v != _self.draggedView) {
                            T_2.u(T_2.m(v, 1.0f, 1.0f, 120L));
                            if (_self.dragActive && v == _self.draggedView) _self.dragActive = false;
                            return false;
                        }
                        // The items and dialog are captured before reset is called, so the swap
                        // below does not depend on what reset leaves in those fields.
                        LauncherItem dragged  = _self.draggedItem;
                        LauncherItem target   = _self.pendingItem;
                        LauncherItem folder   = _self.targetItem;
                        android.app.Dialog    dlg      = _self.folderDialog;
                        _self.reset();
                        // A swap needs a neighbour chosen on the last move; releasing over no icon
                        // just ends the drag. The two items exchange position values (for example,
                        // 2 and 5 become 5 and 2), the folder is re-sorted, and the dialog is
                        // dismissed and shown again.
                        if (folder != null && dragged != null && target != null) {
                            int tp = dragged.position;
                            dragged.position = target.position;
                            target.position  = tp;
                            app.folder.FolderPopup.sortFolderItems(folder);
                            host.onItemDismissed(folder);
                            if (dlg != null) dlg.dismiss();
                            _self.showFolderDialog(folder);
                        }
                        return true;
                    }
                }
            // Other masked actions, such as a second pointer going down, are not consumed.
            return false;
                                    }
            case 4: {
                CategoryAdapter manager = (CategoryAdapter)this.ctor0;
                PageViewHolder holder = (PageViewHolder)this.ctor1;

                // The drag starts on the down event itself, with no long press. A null payload
                // makes the touch do nothing, and false lets the event continue.
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                    itemtouch.ItemCallback touchHelper = (itemtouch.ItemCallback)manager.payload;
                    if (touchHelper != null) touchHelper.startDrag(holder);
                }
                return false;
            }
            case 5: {
                OpusPinPad _self = (OpusPinPad)this.ctor0;
                app.theme.ThemeManager theme = (app.theme.ThemeManager)this.ctor1;

                // A locked pad gives no feedback and still returns false.
                if (_self.locked) return false;
                int action = event.getAction();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    // The pressed background has 12 dp corners (36 px at density 3) and a color
                    // from K.a_2.g applied to the theme background with 31. It is set on the
                    // touched key v, not on the pad.
                    GradientDrawable pressed = T_2.k(0);
                    pressed.setCornerRadius(android.util.TypedValue.applyDimension(
                        android.util.TypedValue.COMPLEX_UNIT_DIP, 12,
                        _self.getContext().getResources().getDisplayMetrics()));
                    pressed.setColor(K.a_2.g(theme.getBackgroundColor(), 31));
                    v.setBackground(pressed);
                    v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80).start();
                    com.bumptech.glide.d.v(v, 3);
                } else if (action == android.view.MotionEvent.ACTION_UP
                        || action == android.view.MotionEvent.ACTION_CANCEL) {
                    // Clearing the background removes the pressed drawable. The overshoot
                    // interpolator springs the key slightly past full size on its way back to 1.
                    v.setBackground(null);
                    v.animate().scaleX(1f).scaleY(1f).setDuration(150)
                        .setInterpolator(new android.view.animation.OvershootInterpolator(1.5f)).start();
                }
                return false;
            }
            case 6: {
                HomeFragment _self = (HomeFragment)this.ctor0;
                android.view.GestureDetector emptyCellGesture = (android.view.GestureDetector)this.ctor1;

                int action = event.getActionMasked();
                // A new touch ends any drag session that is still running
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    DragController dc = _self.getDragController();
                    if (dc != null && dc.dragging && dc.session != null) {
                        DragSession _s = dc.session;
                        // Order: one last onDragMove to the current target, the target is cleared,
                        // the listener's onDragEnd is called with a null target, and then endDrag
                        // is called.
                        if (dc.dropTarget != null) dc.dropTarget.onDragMove(_s);
                        dc.dropTarget = null;
                        if (_s.listener != null) _s.listener.onDragEnd(null, _s, false);
                        dc.endDrag(_s, false);
                    }
                }
                // While a long press is pending, every event is consumed here, and the drag and
                // gesture code below is skipped.
                if (_self.hasLongPress) {
                    action = event.getActionMasked();
                    if (action == android.view.MotionEvent.ACTION_MOVE) {
                        float dx = event.getRawX() - _self.pressDownX;
                        float dy = event.getRawY() - _self.pressDownY;
                        float slop = _self.f0().getResources().getDisplayMetrics().density * 12;
                        // Only movement past 12 dp from the press point turns the long press into
                        // a drag. At density 2.5 the slop is 30 px, so a move of (20, 25) gives
                        // 1025, which is over 900, and starts it.
                        if ((dx * dx + dy * dy) > slop * slop) {
                            // The item and view are kept in locals and the long-press fields
                            // cleared. Dropping hasLongPress sends later events to the drag
                            // branch.
                            final HomeGridItem item = _self.longPressItem;
                            final View          hv   = _self.longPressView;
                            _self.longPressItem = null;
                            _self.longPressView = null;
                            if (_self.gridLayout != null)
                                com.bumptech.glide.d.v(_self.gridLayout,
                                    1);
                            if (_self.activePopup != null) { _self.activePopup.onDismiss = null; _self.activePopup.hidePopup(); }
                            _self.activePopup = null;
                            _self.hasLongPress = false;

                            if (_self.gridLayout != null && item != null && hv != null) {
                                _self.dragInProgress = true;
                                _self.dragView       = hv;
                                _self.dragItem       = item;
                                // The drop cell starts at the item's own cell. The drag centre is
                                // the view's centre in its parent's coordinates; for example, left
                                // 200 and width 120 give 260.
                                _self.dropCellX      = item.cellX;
                                _self.dropCellY      = item.cellY;
                                _self.dragCenterX    = hv.getLeft() + hv.getWidth()  * 0.5f;
                                _self.dragCenterY    = hv.getTop()  + hv.getHeight() * 0.5f;

                                // Grid interception is switched on and parent pagers are disabled.
                                // The long-press release branch below turns both back if the slop
                                // is never passed.
                                _self.gridLayout.setInterceptTouches(true);
                                _self.disableParentPagers();

                                // Start a DragController session with a snapshot of the view
                                DragController dc = _self.getDragController();
                                Bitmap ghost = null;
                                // A snapshot is drawn only when a controller exists and the view
                                // has non-zero size, because createBitmap rejects zero dimensions.
                                if (dc != null && hv.getWidth() > 0 && hv.getHeight() > 0) {
                                    ghost = Bitmap.createBitmap(hv.getWidth(), hv.getHeight(), Bitmap.Config.ARGB_8888);
                                    hv.draw(new Canvas(ghost));
                                }
                                // With a snapshot, the controller owns the drag: the real view is
                                // hidden and kept in hiddenDragView, and dropInProgress makes this
                                // listener swallow later events. The last two arguments are the
                                // touch offset inside the view; a touch at 540 with the view at
                                // 480 gives 60.
                                if (dc != null && ghost != null) {
                                    _self.dropInProgress = true;
                                    int[] loc = new int[2];
                                    hv.getLocationOnScreen(loc);
                                    hv.setVisibility(View.INVISIBLE);
                                    _self.hiddenDragView = hv;
                                    dc.startDrag(
                                        _self, item, ghost,
                                        (int) _self.rawTouchX, (int) _self.rawTouchY,
                                        (int)(_self.rawTouchX - loc[0]), (int)(_self.rawTouchY - loc[1]));
                                } else {
                                    // Fallback: drag the view itself
                                    _self.dropInProgress = false;
                                    hv.bringToFront();
                                    // When SharedState is active, the lift is applied at once
                                    // instead of being animated.
                                    if (!SharedState.getInstance(_self.f0()).active) {
                                        T_2.u(hv.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120));
                                    } else {
                                        hv.setScaleX(1.08f); hv.setScaleY(1.08f); hv.setAlpha(0.9f);
                                    }
                                    hv.setElevation(_self.dpToPx(8));
                                }
                            }
                            // Runs on the move that starts the drag, even if no item or view was
                            // available. It uses view-local coordinates from getX and getY.
                            _self.updateDragPosition(event.getX(), event.getY());
                        }
                        return true;
                    } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                        // Releasing before the slop is passed cancels the long press and restores
                        // interception and the pagers. gridLayout must be non-null here.
                        _self.hasLongPress = false;
                        _self.longPressItem = null;
                        _self.longPressView = null;
                        _self.gridLayout.setInterceptTouches(false);
                        _self.enableParentPagers();
                    }
                    return true;
                }
                // During a drag, a controller-driven drop swallows every event. Otherwise moves
                // update the position, up drops at the release point and cancel aborts.
                if (_self.dragInProgress) {
                    if (_self.dropInProgress) return true;
                    action = event.getActionMasked();
                    if (action == android.view.MotionEvent.ACTION_MOVE) _self.updateDragPosition(event.getX(), event.getY());
                    else if (action == android.view.MotionEvent.ACTION_UP) _self.finishDrop(event.getX(), event.getY());
                    else if (action == android.view.MotionEvent.ACTION_CANCEL) _self.cancelDrag();
                    return true;
                }
                // With no long press or drag, events go to the empty-cell GestureDetector, and all
                // of them are consumed.
                emptyCellGesture.onTouchEvent(event);
                    return true;
            }
            default: {
                HomeFragment _self = (HomeFragment)this.ctor0;
                android.content.Context mContext = (android.content.Context)this.ctor1;

                // Same flow as kind 3 for a folder opened from the home grid. touchStartX/Y are
                // the slop origin, dragCommitted marks the lifted state and pendingDragView is the
                // moving icon.
                float density = mContext.getResources().getDisplayMetrics().density;
                app.drag.LongPressDetector.handleTouch(v, event);
                // Until LongPressDetector reports a started drag, the slop origin follows each
                // event, as in kind 3.
                if (!app.drag.LongPressDetector.dragStarted) {
                    _self.touchStartX = event.getRawX();
                    _self.touchStartY = event.getRawY();
                }
                int action = event.getActionMasked();
                switch (action) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        // The T_2 call is skipped once a drag is committed. Returning false keeps
                        // the event flowing to the view.
                        if (!_self.dragCommitted) T_2.u(T_2.m(v, 0.93f, 0.93f, 100L));
                        return false;
                    case android.view.MotionEvent.ACTION_MOVE: {
                        if (_self.dragActive && !_self.dragCommitted && v == _self.pendingDragView) {
                            float dx = event.getRawX() - _self.touchStartX;
                            float dy = event.getRawY() - _self.touchStartY;
                            float slop = 12 * density;
                            // Passing the slop moves from dragActive to dragCommitted, so the lift
                            // happens at most once per drag.
                            if (dx * dx + dy * dy > slop * slop && _self.pendingDragView != null) {
                                _self.dragActive = false;
                                _self.dragCommitted = true;
                                if (_self.folderPopup != null) { _self.folderPopup.hidePopup(); _self.folderPopup = null; }
                                com.bumptech.glide.d.v(_self.pendingDragView, 1);
                                View dragged = _self.pendingDragView;
                                dragged.bringToFront();
                                dragged.setElevation(_self.dpToPx(8));
                                // When SharedState is active, the lift is set directly instead of
                                // being animated.
                                if (!SharedState.getInstance(_self.f0()).active) {
                                    T_2.u(dragged.animate()
                                        .scaleX(1.08f).scaleY(1.08f)
                                        .alpha(0.9f).setDuration(120));
                                } else {
                                    dragged.setScaleX(1.08f);
                                    dragged.setScaleY(1.08f);
                                    dragged.setAlpha(0.9f);
                                }
                            }
                        }
                        if (_self.dragCommitted && v == _self.pendingDragView) {
                            float rawX = event.getRawX();
                            float rawY = event.getRawY();
                            if (_self.pendingDragView == null) return true;

                            boolean inside = false;
                            // The outside test runs only while awaitingWidgetBind is false. The
                            // first time the pointer leaves the 24 dp band without the item being
                            // placed, that flag is set and the test stops.
                            if (!_self.awaitingWidgetBind) {
                                if (_self.folderContainer != null) {
                                    int[] dialogLoc = new int[2];
                                    _self.folderContainer.getLocationOnScreen(dialogLoc);
                                    float margin = 24 * _self.C()
                                        .getDisplayMetrics().density;
                                    boolean outside = rawX < dialogLoc[0] - margin
                                        || rawX > dialogLoc[0] + _self.folderContainer.getWidth() + margin
                                        || rawY < dialogLoc[1] - margin
                                        || rawY > dialogLoc[1] + _self.folderContainer.getHeight() + margin;
                                    if (outside) {
                                        if (_self.pendingStackItem != null && _self.pendingAppItem != null) {
                                            HomeGridItem appFolder   = _self.pendingAppItem;
                                            HomeGridItem widgetStack = _self.pendingStackItem;
                                            android.app.Dialog dlg = _self.folderDialog;
                                            // Leaving the folder places the item on the home grid
                                            // only when the grid exists and gridLoaded is set, at
                                            // the free 1×1 spot nearest the folder's cell.
                                            if (_self.gridLayout != null && _self.gridLoaded) {
                                                int[] spot = _self.gridLayout
                                                    .findNearestFreeSpot(appFolder.cellX, appFolder.cellY, 1, 1);
                                                if (spot == null) {
                                                    // No free cell on the grid
                                                    LayoutFactory.showToast(_self, 2131952376, _self.f0(), 0);
                                                } else {
                                                    // Remove the item from the folder, then place it on the grid
                                                    java.util.ArrayList<HomeGridItem> inner = (java.util.ArrayList<HomeGridItem>) appFolder.getFolderItems();
                                                    // The item is removed and the drag state cleared
                                                    // before the grid add. A failed addItem therefore
                                                    // puts it back at the end of the list and arranges
                                                    // the folder again.
                                                    inner.remove(widgetStack);
                                                    _self.arrangeFolderItems(appFolder);
                                                    _self.clearDragState();
                                                    // The item is forced to one cell, matching the 1×1
                                                    // spot that was searched for.
                                                    widgetStack.cellX = spot[0];
                                                    widgetStack.cellY = spot[1];
                                                    widgetStack.cellSpanX = 1;
                                                    widgetStack.cellSpanY = 1;
                                                    // Only after a successful addItem are the view
                                                    // added, the layout saved and the folder icon
                                                    // refreshed, in that order. The event is then
                                                    // consumed.
                                                    if (_self.gridLayout.addItem(widgetStack)) {
                                                        _self.addItemView(widgetStack);
                                                        _self.saveLayout();
                                                        _self.refreshFolderIcon(appFolder);
                                                        if (dlg != null && dlg.isShowing()) dlg.dismiss();
                                                        return true;
                                                    } else {
                                                        // Addition failed — restore original state
                                                        inner.add(widgetStack);
                                                        _self.arrangeFolderItems(appFolder);
                                                    }
                                                }
                                            }
                                        }
                                        inside = true;
                                    }
                                }
                                if (inside) _self.awaitingWidgetBind = true;
                            }
                            _self.pendingDragView.setTranslationX(rawX - _self.lastDragX);
                            _self.pendingDragView.setTranslationY(rawY - _self.lastTouchX);

                            // Same row-then-cell search as kind 3, over folderContainer, skipping
                            // the dragged view.
                            View newAnchor = null;
                            if (_self.folderContainer != null) {
                                outerLoop:
                                for (int i = 0; i < _self.folderContainer.getChildCount(); i++) {
                                    View child = _self.folderContainer.getChildAt(i);
                                    if (!(child instanceof ViewGroup)) continue;
                                    ViewGroup rowGroup = (ViewGroup) child;
                                    for (int j = 0; j < rowGroup.getChildCount(); j++) {
                                        View inner = rowGroup.getChildAt(j);
                                        if (!(inner instanceof ViewGroup)) continue;
                                        ViewGroup cellGroup = (ViewGroup) inner;
                                        if (cellGroup.getChildCount() == 0) continue;
                                        View cand = cellGroup.getChildAt(0);
                                        if (cand == _self.pendingDragView) continue;
                                        int[] loc = new int[2];
                                        cand.getLocationOnScreen(loc);
                                        float vx = loc[0] - cand.getTranslationX();
                                        float vy = loc[1] - cand.getTranslationY();
                                        if (rawX >= vx && rawX < vx + cand.getWidth() &&
                                            rawY >= vy && rawY < vy + cand.getHeight()) {
                                            newAnchor = cand;
                                            break outerLoop;
                                        }
                                    }
                                }
                            }
                            if (newAnchor != _self.pendingView) {
                                if (_self.pendingView != null) {
                                    _self.animateViewTo(_self.pendingView, 0, 0);
                                }
                                _self.pendingView = newAnchor;
                                _self.pendingWidgetItem = null;
                                if (_self.pendingView != null && _self.pendingView != _self.pendingDragView) {
                                    HomeGridItem tag = null;
                                    // Anchors are matched by comparing each item's id with the
                                    // view's tag, skipping the dragged item. This relies on
                                    // pendingAppItem being set.
                                    for (HomeGridItem cand : _self.pendingAppItem.getFolderItems()) {
                                        if (cand == _self.pendingStackItem) continue;
                                        if (cand.id.equals(_self.pendingView.getTag())) {
                                            tag = cand;
                                            break;
                                        }
                                    }
                                    // With no matching item, the anchor is cleared and the next
                                    // move searches again.
                                    if (tag == null) {
                                        _self.pendingView = null;
                                        return true;
                                    }
                                    _self.pendingWidgetItem = tag;
                                    int[] dragLoc = new int[2];
                                    _self.pendingDragView.getLocationOnScreen(dragLoc);
                                    float from =
                                        _self.lastDragX - _self.pendingDragView.getWidth() / 2f;
                                    float toX =
                                        _self.lastTouchX - _self.pendingDragView.getHeight() / 2f;
                                    int[] anchorLoc = new int[2];
                                    _self.pendingView.getLocationOnScreen(anchorLoc);
                                    _self.animateViewTo(_self.pendingView, from - anchorLoc[0], toX - anchorLoc[1]);
                                } else {
                                    _self.pendingView = null;
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                    case android.view.MotionEvent.ACTION_UP:
                    case android.view.MotionEvent.ACTION_CANCEL: {
                        // As in kind 3, a release without a committed drag calls T_2.m with 1.0
                        // values and returns false.
                        if (!_self.dragCommitted || v != _self.pendingDragView) {
                            T_2.u(T_2.m(v, 1.0f, 1.0f, 120L));
                            if (_self.dragActive && v == _self.pendingDragView) _self.dragActive = false;
                            return false;
                        }
                        HomeGridItem draggedItem  = _self.pendingStackItem;
                        HomeGridItem replaceItem  = _self.pendingWidgetItem;
                        HomeGridItem appFolder    = _self.pendingAppItem;
                        android.app.Dialog dlg = _self.folderDialog;
                        _self.clearDragState();
                        // The items and dialog are captured before clearDragState. A swap needs a
                        // neighbour chosen on the last move.
                        if (appFolder != null && draggedItem != null && replaceItem != null) {
                            // Swap grid cells
                            int dx = draggedItem.cellX;
                            int dy = draggedItem.cellY;
                            int rx = replaceItem.cellX;
                            int ry = replaceItem.cellY;
                            // The cells are exchanged; for example, (0, 1) and (2, 3) become (2,
                            // 3) and (0, 1). Spans are left unchanged. The layout is then saved,
                            // the folder icon refreshed, and the dialog dismissed and shown again.
                            draggedItem.cellX = rx;
                            draggedItem.cellY = ry;
                            replaceItem.cellX = dx;
                            replaceItem.cellY = dy;
                            _self.saveLayout();
                            _self.refreshFolderIcon(appFolder);
                            if (dlg != null) dlg.dismiss();
                            _self.showFolderDialog(appFolder);
                        }
                        return true;
                    }
                }
            // Other masked actions are not consumed.
            return false;
                                    }
        }
    }
}
