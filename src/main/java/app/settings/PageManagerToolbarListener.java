/*
 * Handles clicks on the page manager toolbar, choosing the action by type. Type 0 closes the
 * screen. Type 1 opens an overflow menu whose only item, id 1, is answered by
 * PageManagerCallbacks.h. Any other type tries to add a page. Every branch first calls
 * ViewFeedback.perform on the clicked view.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Toast;

import app.agenda.AnimHolder;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import app.prime.flow.AppSettings;
import feedback.ViewFeedback;
import app.menu.PopupMenuBuilder;

// ── Listener del toolbar (back / overflow / edit) ──────────────────────────

public final class PageManagerToolbarListener implements View.OnClickListener {
    public final int type;
    public final PageManagerActivity activity;

    public PageManagerToolbarListener(PageManagerActivity pageManagerActivity, int i) {
        this.type = i;
        this.activity = pageManagerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final PageManagerActivity pageManagerActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = PageManagerActivity.DEFAULT_FLAGS;
                pageManagerActivity.getClass();
                ViewFeedback.perform(view);
                pageManagerActivity.finish();
                return;
            case 1:
                int i2 = PageManagerActivity.DEFAULT_FLAGS;
                ViewFeedback.perform(view);
                PopupMenuBuilder popupMenuBuilder = new PopupMenuBuilder(pageManagerActivity, view);
                popupMenuBuilder.addSelectableItem(1, R.drawable.ic_action_recycle, pageManagerActivity.getString(R.string.trash_title));
                // The callbacks' type is not read by h, so only the item id decides what happens
                // when an item is picked.
                popupMenuBuilder.state = new PageManagerCallbacks(pageManagerActivity, 2);
                popupMenuBuilder.build();
                return;
            default:
                int i3 = PageManagerActivity.DEFAULT_FLAGS;
                ViewFeedback.perform(view);
                AnimHolder animHolder = pageManagerActivity.pageStore;
                // A locked page store sends the user to the unlock screen and does not try to add
                // a page.
                if (animHolder.isLocked()) {
                    AppSettings.getInstance(pageManagerActivity).getClass();
                    AppSettings.openUnlockScreen(pageManagerActivity);
                    return;
                } else if (animHolder.tryAddPage()) {
                    return;
                } else {
                    // The toast shows the limit returned by getMaxPages in the pages_limit_reached
                    // text.
                    Toast.makeText(pageManagerActivity, pageManagerActivity.getString(R.string.pages_limit_reached, new Object[]{Integer.valueOf(animHolder.getMaxPages())}), 0).show();
                    // This is a damped shake through 0, -8, 8, -6, 6, -4, 4, 0 pixels over 320ms.
                    // Because it ends at 0, the button returns to where it started.
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(pageManagerActivity.editButton, "translationX", new float[]{0.0f, -8.0f, 8.0f, -6.0f, 6.0f, -4.0f, 4.0f, 0.0f});
                    ofFloat.setDuration(320L);
                    ofFloat.start();
                    return;
                }
        }
    }
}
