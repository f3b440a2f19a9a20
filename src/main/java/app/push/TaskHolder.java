package app.push;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

/**
 * An intent handed to the messaging service and the task that completes once it is handled.
 */
public final class TaskHolder {
    public final Intent intent;
    public final CompletableFuture<Void> taskSource = new CompletableFuture<>();

    public TaskHolder(Intent intent) {
        this.intent = intent;
    }
}
