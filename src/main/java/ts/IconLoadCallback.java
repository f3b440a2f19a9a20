package ts;

import sections.PmtReader;

/** The payload reader of a transport-stream PID that carries sections, handing them to its section reader. */
public final class IconLoadCallback {
    public final PmtReader reader;

    public IconLoadCallback(PmtReader reader) {
        this.reader = reader;
    }
}
