package app.api.client;

/** Stand-in for the Play services account accessor (Play services is not served) that a client is attached with. */
public interface ClientAccessor {
}
