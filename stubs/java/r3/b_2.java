package r3;

import app.billing.PurchaseEvent;

/** Stand-in for Play billing's connection listener (r3, not served): o is told how the connection set up. */
public interface b_2 {
    void o(PurchaseEvent result);
}
