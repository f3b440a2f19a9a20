/*
 * A note that is either free text (mode 1) or a checklist (mode 2), converted to and from JSON.
 * toJson writes the mode as "SIMPLE" or "CHECKLIST", and fromJson maps those names back, so a note
 * keeps its id, timestamps and items through a round trip. isEmpty decides by mode which fields
 * count.
 */
package app.launcher2;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TodoNote {
	public String title;
	public String body;
	public int colorIndex;
	public long createdAt;
	public long updatedAt;
	public boolean pinned;
	public String noteId;
	public int mode;
	public ArrayList<ChecklistItem> items;

	/**
	 * Each new note gets a random id, and its creation and update times share one timestamp.
	 */
	public TodoNote() {
		UUID uuid = UUID.randomUUID();
		long now = System.currentTimeMillis();
		this.noteId = uuid.toString();
		this.title = "";
		this.body = "";
		this.colorIndex = 0;
		this.createdAt = now;
		this.updatedAt = now;
		this.pinned = false;
		this.mode = 1;
		this.items = new ArrayList();
	}

	public static TodoNote fromJson(JSONObject jSONObject) {
		TodoNote todoNote = new TodoNote();
		todoNote.noteId = jSONObject.optString("id", UUID.randomUUID().toString());
		todoNote.title = jSONObject.optString("title", "");
		todoNote.body = jSONObject.optString("body", "");
		todoNote.colorIndex = jSONObject.optInt("colorIndex", 0);
		// Missing timestamps load as 0, replacing the current time set by the constructor, and a
		// missing id gets a fresh random one.
		todoNote.createdAt = jSONObject.optLong("createdAt", 0L);
		todoNote.updatedAt = jSONObject.optLong("updatedAt", 0L);
		todoNote.pinned = jSONObject.optBoolean("pinned", false);

		// "SIMPLE" gives mode 1 and "CHECKLIST" gives mode 2. Any other name throws inside the try
		// and falls back to mode 1.
		String modeName = jSONObject.optString("mode", "SIMPLE");
		int modeValue = 1;
		try {
			if (modeName == null) {
				throw new NullPointerException("Name is null");
			}
			if (!modeName.equals("SIMPLE")) {
				if (modeName.equals("CHECKLIST")) {
					modeValue = 2;
				} else {
					throw new IllegalArgumentException("No enum constant com.example.launcher.opus.utils.TodoManager.Mode.".concat(modeName));
				}
			}
			todoNote.mode = modeValue;
		} catch (IllegalArgumentException e) {
			todoNote.mode = 1;
		}
		todoNote.items = new ArrayList();
		JSONArray itemsArray = jSONObject.optJSONArray("items");
		if (itemsArray != null) {
			for (int i = 0; i < itemsArray.length(); i++) {
				try {
					// An entry that is not an object throws JSONException and is skipped, so the
					// remaining items still load.
					JSONObject itemObject = itemsArray.getJSONObject(i);
					ChecklistItem checklistItem = new ChecklistItem();
					checklistItem.itemId = itemObject.optString("id", UUID.randomUUID().toString());
					checklistItem.text = itemObject.optString("text", "");
					checklistItem.done = itemObject.optBoolean("done", false);
					todoNote.items.add(checklistItem);
				} catch (JSONException ignored) {
				}
			}
		}
		return todoNote;
	}

	/**
	 * A text note is empty when its title and body are blank after trimming. Any other note is
	 * empty when its title is blank and it has no items, counting blank items too.
	 */
	public final boolean isEmpty() {
		String title = this.title;
		boolean titleBlank = title == null || title.trim().isEmpty();
		if (this.mode == 1) {
			if (!titleBlank) {
				return false;
			}
			String body = this.body;
			if (body != null && !body.trim().isEmpty()) {
				return false;
			}
		} else if (!titleBlank || !this.items.isEmpty()) {
			return false;
		}
		return true;
	}

	public final JSONObject toJson() {
		try {
			JSONObject jSONObject = new JSONObject();
			jSONObject.put("id", this.noteId);
			String str = "";
			jSONObject.put("title", this.title != null ? this.title : "");
			if (this.body != null) {
				str = this.body;
			}
			jSONObject.put("body", str);
			int modeValue = this.mode;
			String modeName = "SIMPLE";
			if (modeValue != 1) {
				if (modeValue != 2) {
					// A mode other than 1 or 2 throws NullPointerException, which the outer catch
					// rethrows unchanged.
					throw null;
				}
				modeName = "CHECKLIST";
			}
			jSONObject.put("mode", modeName);
			jSONObject.put("colorIndex", this.colorIndex);
			jSONObject.put("createdAt", this.createdAt);
			jSONObject.put("updatedAt", this.updatedAt);
			jSONObject.put("pinned", this.pinned);
			JSONArray jSONArray = new JSONArray();
			for (Object item : this.items) {
				ChecklistItem checklistItem = (ChecklistItem) item;
				try {
					JSONObject itemObject = new JSONObject();
					itemObject.put("id", checklistItem.itemId);
					String text = checklistItem.text;
					if (text == null) {
						text = "";
					}
					itemObject.put("text", text);
					itemObject.put("done", checklistItem.done);
					jSONArray.put(itemObject);
				} catch (JSONException ignored) {
				}
			}
			jSONObject.put("items", jSONArray);
			return jSONObject;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased, so any throwable, checked or not, leaves unchanged without a throws
	 * clause. The RuntimeException return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
