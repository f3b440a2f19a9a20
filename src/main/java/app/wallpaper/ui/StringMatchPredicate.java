/*
 * Tests objects against one stored string, with the mode choosing the test. Mode 0 matches a home
 * grid item's package name exactly, mode 1 a note id exactly, and any other mode checks whether a
 * string starts with the value.
 */
package app.wallpaper.ui;

import zennotec.launcher.opus.MainActivity;

import app.home.HomeGridItem;
import app.launcher2.TodoNote;

import java.util.function.Predicate;

public final class StringMatchPredicate implements Predicate {
	public final int mode;
	public final String value;

	@Override
	public final boolean test(Object app) {
		// An argument of the wrong type for the mode throws ClassCastException.
		switch (mode) {
			case 0: {
				String string = this.value;
				HomeGridItem item = (HomeGridItem) app;
				boolean flag = MainActivity.returnedFromApp;
				return string.equals(
								item.packageName
						);
			}
			case 1: {
				String string = this.value;
				return ((TodoNote) app).noteId.equals(string);
			}
			default: {
				String string = this.value;
				return ((String) app).startsWith(string);
			}
		}
	}

	public StringMatchPredicate(String packageName, int i) {
		this.mode = i;
		this.value = packageName;
	}
}
