/*
 * Collects keyboard sheets so they can be released together: push skips null, and dismissAll
 * releases each sheet in insertion order, then empties the list.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Iterator;

public final class SheetStack {
    public final ArrayList<Object> sheets;

    public SheetStack(int kind) {
        switch (kind) {
            case 1:
                sheets = new ArrayList<>();
                return;
            default:
                sheets = new ArrayList<>();
                return;
        }
    }

    public void push(KeyboardSheet sheet) {
        if (sheet != null) sheets.add(sheet);
    }

    public void dismissAll() {
        Iterator<Object> it = sheets.iterator();
        while (it.hasNext()) {
            KeyboardSheet sheet = (KeyboardSheet) it.next();
            sheet.release();
        }
        sheets.clear();
    }
}
