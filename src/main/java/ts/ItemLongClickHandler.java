package ts;

import android.util.SparseArray;

/** The transport-stream reader state: a payload reader per PID and the PMTs still awaited. */
public final class ItemLongClickHandler {
    public final SparseArray payloadReaders = new SparseArray();
    public int remainingPmts;
}
