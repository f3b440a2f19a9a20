package app.launcher.picker;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Creates a new empty list for every key it is applied to.
 */
public final class ListSupplier implements Function {
	public final int kind;

	public ListSupplier(int kind) {
		this.kind = kind;
	}

	@Override
	public Object apply(Object t) {
		// Both kinds return a new empty ArrayList, so no two keys ever share a list.
		switch (kind) {
			case 0:
				return new ArrayList<Object>();
			default:
				return new ArrayList<Object>();
		}
	}
}
