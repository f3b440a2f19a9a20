package r3;

import app.billing.PurchaseEvent;

/** Stand-in for Play billing's connection listener (a billing service: not rebuilt here): o is told how the connection set up. */
public interface b_2 {
    void o(PurchaseEvent result);
}
