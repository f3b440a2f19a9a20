package eventstore;

import app.feature.EventPayload;
import app.feature.EventRecord;

/** An event read back from the store with its row id (datatransport's PersistedEvent). */
public final class StoredEvent {
    public final long id;
    public final EventRecord record;
    public final EventPayload payload;

    public StoredEvent(long id, EventRecord record, EventPayload payload) {
        this.id = id;
        this.record = record;
        this.payload = payload;
    }
}
