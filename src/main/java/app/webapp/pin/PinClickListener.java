/*
 * Handles taps in the pin-shortcut activity. Kind 0 gives view feedback and closes the activity.
 * Any other kind starts pinning once: it collects the ids of visible HOME pages and hands them,
 * with the shortcut icon, to a DispatchTask on the home-grid executor.
 */
package app.webapp.pin;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import zennotec.launcher.opus.webapp.PinShortcutActivity;

import app.wallpaper.ui.DispatchTask;

import app.home.HomeGridPersistence;

import feedback.ViewFeedback;

import app.agenda.NewsSection;
import app.agenda.AnimHolder;
import app.agenda.SectionType;

import java.util.ArrayList;

/** Click handling for the pin activity: kind 0 closes it, any other kind pins. */
public final class PinClickListener implements View.OnClickListener {

	public final int kind;
	public final PinShortcutActivity activity;

	public PinClickListener(PinShortcutActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind) {
			case 0:
				ViewFeedback.perform(view);
				activity.finish();
				break;
			default:
				ViewFeedback.perform(view);
				// Ignore further taps once pinning has started.
				if (!activity.pinning) {
					// Set before the work is queued and never cleared here, so repeat taps on this
					// activity do nothing.
					activity.pinning = true;
					ArrayList<String> homePageIds = new ArrayList<>();
					try {
						ArrayList<NewsSection> sections = AnimHolder.getInstance(activity).getPages();
						for (NewsSection section : sections) {
							if (section.type == SectionType.HOME && section.visible) {
								homePageIds.add(section.id);
							}
						}
					} catch (Exception e) {
						// On failure the list stays partly filled or empty, and the task is still
						// queued with it.
						Log.w("PinShortcutActivity", "could not read page config", e);
					}
					Drawable icon = activity.getShortcutIcon();
					HomeGridPersistence.EXECUTOR.execute(new DispatchTask(activity, homePageIds, icon, 2));
				}
				break;
		}
	}
}
