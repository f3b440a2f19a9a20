package sections;

import ts.ItemLongClickHandler;

/** The reader of one program map table of a transport stream: the stream's reader state and the table's PID. */
public final class PmtReader {
    public final ItemLongClickHandler extractor;
    public final int pid;

    public PmtReader(ItemLongClickHandler extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
