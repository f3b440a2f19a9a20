/*
 * Casts one stored object to whichever type the called method needs. As an insets listener it
 * passes the insets to a ChargingHudView. As a critical section it counts old events per
 * transport, reports them as dropped, and deletes them in one database transaction.
 */
package app.charging.hud;

import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import eventstore.EventStore;
import eventstore.SerialExecutor;

import metrics.DropReason;

import guard.CriticalSection;

/**
 * Depending on the wrapped object, either applies window insets to a {@link ChargingHudView}
 * or deletes events older than the store's maximum age, reporting them as dropped.
 */
public final class EventDeleter implements OnApplyWindowInsetsListener, CriticalSection {

    /**
     * Holds either a ChargingHudView or an EventStore; each method casts it, so calling the method
     * that does not match the stored type throws ClassCastException.
     */
    public final Object appContext;

    public EventDeleter(Object appContext) {
        this.appContext = appContext;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ChargingHudView layout = (ChargingHudView) appContext;
        layout.applyInsets(insets);
        // The insets are returned unchanged, so they are not consumed.
        return insets;
    }

    @Override
    public Object deleteOldEvents() {
        EventStore f = (EventStore) appContext;
        SerialExecutor store = (SerialExecutor) f;
        // For example, with a clock time of 1,000,000 and a maximum age of 600,000, rows with
        // timestamps under 400,000 are counted and deleted.
        long cutoff = store.clock.getTime() - store.maxAgeMs;
        SQLiteDatabase db = store.getDatabase();
        // The count and the delete use the same cutoff inside one transaction, so the reported
        // drops match the rows that are removed.
        db.beginTransaction();
        try {
            String[] selectionArgs = {String.valueOf(cutoff)};
            Cursor cursor = db.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                    selectionArgs);
            try {
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    String transport = cursor.getString(1);
                    store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transport);
                }
            } finally {
                cursor.close();
            }
            int deleted = db.delete("events", "timestamp_ms < ?", selectionArgs);
            // Marked successful only after the delete; if anything throws before this point,
            // endTransaction rolls back and nothing is deleted.
            db.setTransactionSuccessful();
            return deleted;
        } finally {
            db.endTransaction();
        }
    }
}
