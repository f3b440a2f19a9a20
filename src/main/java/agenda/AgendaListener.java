package agenda;

import java.util.ArrayList;

/** Told when the agenda panel has loaded the events of its query. */
public interface AgendaListener {
    void onEventsLoaded(ArrayList events);
}
