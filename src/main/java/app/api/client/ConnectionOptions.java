package app.api.client;

/** The options a service client connects with; handed to RequestQueue.setOptions. */
public interface ConnectionOptions {
}
