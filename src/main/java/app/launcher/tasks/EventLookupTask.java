/*
 * Runs one of two lookups for an event record against the event store held in owner.c, and kind
 * picks the lookup when f() is called. Kind 0 returns a Boolean that says whether the record's
 * transport context has any stored event. Any other kind returns the Iterable that the store's e
 * method produces from an AppSetupCallback.
 */
package app.launcher.tasks;

import app.feature.EventRecord;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.opus.launcher.AppSetupCallback;


import d4.b_2;

public final class EventLookupTask implements b_2 {
    /**
     * 0 selects the stored-event check, and every other value selects the AppSetupCallback lookup.
     */
    public final int kind;
    public final SyncContext owner;
    public final EventRecord input;

    public EventLookupTask(SyncContext owner, EventRecord input, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
    }

    public final Object f() {
        Object obj;
        switch (this.kind) {
            case 0:
                EventRecord eventRecord = this.input;
                eventstore.SerialExecutor store = (eventstore.SerialExecutor) this.owner.c;
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                try {
                    Long contextId = eventstore.SerialExecutor.c(database, eventRecord);
                    // Without a context id no event can match, so the answer is false and no query
                    // runs against events; the transaction is still marked successful.
                    if (contextId == null) {
                        obj = Boolean.FALSE;
                    } else {
                        Cursor cursor = store.a().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            obj = Boolean.valueOf(cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                    return obj;
                } finally {
                    // Runs in finally so the transaction closes even when a query throws; if
                    // setTransactionSuccessful was not reached first, the work is rolled back.
                    database.endTransaction();
                }
            default:
                EventRecord eventRecord2 = this.input;
                eventstore.SerialExecutor store2 = (eventstore.SerialExecutor) this.owner.c;
                store2.getClass();
                Iterable result = (Iterable) store2.e(new AppSetupCallback(store2, 23, eventRecord2));
                return result;
        }
    }
}
