package eventstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Supplier;

import app.feature.EventRecord;
import clock.Clock;
import metrics.DropReason;
import priorities.PriorityCodes;
import transport.event.Encoding;

/**
 * The SQLite store of transport events waiting for upload: transport contexts, events with their
 * payload chunks and metadata, and counts of dropped events. Work runs in one transaction through
 * e(), and stored events older than maxAgeMs are deleted by the clean-up job.
 */
public class SerialExecutor {
    /** The encoding of an event stored without one. */
    public static final Encoding B = new Encoding("proto");
    /** Events older than a week are dropped. */
    public static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private final SQLiteOpenHelper helper;
    /** Wall-clock time. */
    public final Clock clock;
    /** Monotonic time. */
    public final Clock x;
    public final StoreConfig z;
    /** Supplies the name of the app's package for the usage report. */
    public final Supplier<String> A;
    public final long maxAgeMs = MAX_AGE_MS;

    public SerialExecutor(Context context, Clock clock, Clock uptimeClock, StoreConfig config, Supplier<String> packageName) {
        this.helper = new SQLiteOpenHelper(context, "com.google.android.datatransport.events", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras BLOB)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, payload_encoding TEXT, inline BOOLEAN NOT NULL DEFAULT 1, product_id INTEGER, pseudonymous_id TEXT, experiment_ids_clear_blob BLOB, experiment_ids_encrypted_blob BLOB)");
                db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, PRIMARY KEY (sequence_num, event_id))");
                db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
                db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY (log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        this.clock = clock;
        this.x = uptimeClock;
        this.z = config;
        this.A = packageName;
    }

    public SQLiteDatabase a() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return a();
    }

    /** Runs the function on the database in one transaction and returns its result. */
    public Object e(StoreFunction function) {
        SQLiteDatabase db = a();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** The id of the record's transport context, or null when it has none yet. */
    public static Long c(SQLiteDatabase db, EventRecord record) {
        String[] args = {record.a, String.valueOf(PriorityCodes.a(record.c))};
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ?", args, null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    public void i(long count, DropReason reason, String transportName) {
        recordDroppedEvents(count, reason, transportName);
    }

    /** Adds count to the dropped events of this transport and reason. */
    public void recordDroppedEvents(long count, DropReason reason, String transportName) {
        SQLiteDatabase db = a();
        String[] args = {transportName, String.valueOf(reason.ordinal())};
        db.beginTransaction();
        try {
            try (Cursor cursor = db.rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", args)) {
                if (cursor.moveToNext()) {
                    db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                            new Object[]{count, transportName, reason.ordinal()});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("log_source", transportName);
                    values.put("reason", reason.ordinal());
                    values.put("events_dropped_count", count);
                    db.insert("log_event_dropped", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
