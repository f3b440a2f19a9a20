package app.api.client;

/** Gives a service client access to the signed-in account; handed to RequestQueue.attach. */
public interface ClientAccessor {
}
