package app.billing;

import java.util.List;

/** Told about the billing connection and about purchases made or refused. */
public interface PurchaseListener {
    void onBillingSetupFinished(PurchaseEvent result);

    void onBillingServiceDisconnected();

    void onPurchasesUpdated(PurchaseEvent result, List purchases);
}
