package app.database.callbacks;

import java.util.List;

/** The parameters of a purchase flow: the products to buy and how the flow runs. */
public final class BillingParams {
    /** Whether the product belongs to another app's package. */
    public boolean packageBased;
    public Object callbacks;
    public List oldPurchases;
    public Object productList;
}
