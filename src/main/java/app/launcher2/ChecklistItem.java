/*
 * A checklist entry: its text, a done flag and a random UUID string id.
 */
package app.launcher2;

import java.util.UUID;

public final class ChecklistItem {
	public String text;
	public boolean done;
	public String itemId = UUID.randomUUID().toString();

	public ChecklistItem() {}

	public ChecklistItem(String text) {
		this.text = text;
		this.done = false;
	}
}
